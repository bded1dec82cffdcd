/*
 * Image bean that can be parsed from JSON or built with the create factories, serialized whole,
 * and sorted by order; getThumbUrl picks between the two url fields.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * An image of a thread or feedback. Attachments carry url; images of the body carry imgurl.
 * A live photo also has the url of its video in liveUrl. Images sort by order.
 */
@Keep
public class Image implements Serializable, Comparable<Image> {
    public String id;
    public int order;
    public String url;
    public String imgurl;
    public String liveUrl;
    public boolean isLive;
    public int width;
    public int height;

    /**
     * An image of the given source, held both as url and imgurl.
     */
    public static Image create(String src, int id, int order) {
        Image image = new Image();
        image.url = src;
        image.imgurl = src;
        // The int id is stored as its decimal String, so create(src, 7, 0) gives id "7".
        image.id = String.valueOf(id);
        image.order = order;
        return image;
    }

    /**
     * A live photo when liveUrl is not empty.
     */
    public static Image create(String src, String liveUrl, int id, int order) {
        Image image = create(src, id, order);
        image.liveUrl = liveUrl;
        // A null or empty liveUrl leaves isLive false; liveUrl itself is stored as given.
        image.isLive = liveUrl != null && liveUrl.length() > 0;
        return image;
    }

    /**
     * The url to show in lists: imgurl when set, else url when fallbackToUrl.
     */
    public String getThumbUrl(boolean fallbackToUrl) {
        if (imgurl != null && imgurl.length() > 0) {
            return imgurl;
        }
        // When imgurl is null or empty and fallbackToUrl is false, imgurl itself comes back, null
        // or empty as it was.
        return fallbackToUrl ? url : imgurl;
    }

    @Override
    public int compareTo(Image other) {
        // Integer.compare avoids the overflow a subtraction would hit with extreme order values;
        // equal orders compare as 0.
        return Integer.compare(order, other.order);
    }
}
