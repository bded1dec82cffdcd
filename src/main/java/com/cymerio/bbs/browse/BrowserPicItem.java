/*
 * Read-only view of one browsable picture: its image, URLs for each size, and its position.
 */
package com.cymerio.bbs.browse;

import com.leaf.net.response.beans.Image;

public interface BrowserPicItem {
    Image getImage();
    String getThumbUrl();
    String getOriginalUrl();
    String getWatermarkurl();
    boolean hasThumbUrl();
    int getPosition();
}
