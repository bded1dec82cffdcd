/*
 * Describes something to share: text, a target url, an image given by url or raw bytes, and a
 * path.
 */
package com.leaf.net.response.beans;

public class ShareData {

    public String id;
    public String title;
    public String desc;
    public String url;
    public String imageUrl;
    public String path;
    public boolean centerInside;
    public byte[] imageBit;

    /**
     * Prints id, title, desc, imageUrl and url only; path, centerInside and the image bytes are
     * left out.
     */
    @Override
    public String toString() {
        return "ShareData{" +
                "id='" + id +
                "'title='" + title +
                "'desc='" + desc +
                "', imageUrl='" + imageUrl +
                "', url='" + url + '\'' +
                '}';
    }

    public ShareData() {
    }

    /**
     * Fills only the four given fields; url, path and imageBit stay null and centerInside stays
     * false.
     */
    public ShareData(
            String id,
            String title,
            String desc,
            String imageUrl) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

}
