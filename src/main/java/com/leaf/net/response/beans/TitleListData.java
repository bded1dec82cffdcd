/*
 * List of titles, each with an id and a title_name.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class TitleListData {

    public List<TitleData> list;

    public static class TitleData {

        public int id;
        public String title_name;
    }
}
