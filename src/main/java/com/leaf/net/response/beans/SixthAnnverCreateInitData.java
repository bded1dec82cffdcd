/*
 * Initial data for card creation: an image list, a card count and the users who shared cards, each
 * with avatar, name, id, url and time.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

import java.util.List;

public class SixthAnnverCreateInitData {

    public List<Image> images;
    public int cardCount;
    public List<CardShareUser> cardShare;

    public static class CardShareUser implements INoProguard {
        public String createdAt;
        public String url;
        public String avatar;
        public String nickname;
        public int userId;
    }
}
