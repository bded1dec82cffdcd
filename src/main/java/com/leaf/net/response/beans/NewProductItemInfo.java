/*
 * Data holder for a product trial entry in camelCase form, with round timestamps, recruit counts,
 * people lists, images and link fields.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class NewProductItemInfo {
    public String content;
    public String enrollStartAt;
    public String extend;
    public String firstRoundAt;
    public String inviteTotal;
    public String linkTitle;
    public String myEnrollStatus;
    public String price;
    public String productType;
    public String result;
    public String rule;
    public String secondRoundAt;
    public String showResult;
    public String title;
    public int enrolls;
    public int firstRecruit;
    public int id;
    /**
     * linkAddress and status are ints here, whereas NewProductDetail keeps link_address and status
     * as Strings.
     */
    public int linkAddress;
    public int linkType;
    public int recoveryScoreTotal;
    public int recruit;
    public int secondRecruit;
    public int status;
    public int views;
    public boolean isShow;
    public List<NewProductTrialImage> trialImage;
    public List<NewProdcutPeople> firstPeople;
    public List<NewProdcutPeople> secondPeople;
}
