/*
 * Data holder for one product trial's detail. It holds its text, price and status fields, plus the
 * enrollment and two recruiting rounds with their timestamps, counts and chosen people. It also
 * carries images, collections, a task map, a link and receiving info.
 */
package com.leaf.net.response.beans;

import java.util.List;
import java.util.Map;

public class NewProductDetail {
    public int id;
    public String rule;
    public String content;
    public int views;
    public String title;
    public boolean is_show;
    public String price;
    public String product_type;
    public String show_result;
    public String status;
    public String enroll_start_at;
    public String first_round_at;
    public String second_round_at;
    public int first_recruit;
    public int second_recruit;
    public int enrolls;
    public String result;
    public String my_enroll_status;
    public List<NewProductTrialImage> trial_image;
    public List<NewProductCollection> collection;
    public List<NewProdcutPeople> first_people;
    public List<NewProdcutPeople> second_people;
    /**
     * Maps task keys to string values; nothing here constrains the keys beyond String to String.
     */
    public Map<String, String> tasks;
    public String extend;
    public int invite_total;
    public int recruit;
    public int link_type;
    public String link_title;
    public String link_address;
    public boolean can_save_address;
    public ReceiveInfo receiving_info;
}
