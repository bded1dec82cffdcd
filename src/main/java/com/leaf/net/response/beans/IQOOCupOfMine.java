/*
 * Gson bean for the user's cup card; type selects the cup, and the nested user carries only an id,
 * as a String.
 */
package com.leaf.net.response.beans;

/**
 * The user's own cup card: cup type, card image url and the card user.
 */
public class IQOOCupOfMine {
    public int type;
    public String url;
    public boolean isClosed;
    public String storeListUrl;
    public User user;

    public static class User {
        public String id;
    }
}
