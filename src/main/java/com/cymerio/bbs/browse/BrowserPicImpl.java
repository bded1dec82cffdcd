/*
 * Builds the image entries handed to the picture browser from lists of URLs. Each entry holds a
 * screen-sized thumbnail URL, the original URL, its list position and an Image record. All
 * construction goes through the private factory, which fills a default Image whose url and imgurl
 * both equal the original URL. The _Image variant then swaps in a matching Image from the caller's
 * list when one exists.
 */
package com.cymerio.bbs.browse;

import com.leaf.base.INoProguard;
import com.leaf.net.response.beans.Image;

import app.text.CollectionUtils;
import app.text.StringUtils;
import imageurl.ImageUrlBuilder;
import screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BrowserPicImpl implements INoProguard, BrowserPicItem {

    /**
     * 原始图片链接
     */
    private String originalUrl;
    /**
     * 缩略图链接
     */
    private String thumbUrl;
    /**
     * 带有水印的图片链接
     */
    private String watermarkurl;
    private long imageFileSize;
    private int position;
    private boolean empty;
    private Image image;

    public static BrowserPicImpl createBrowserPic(String originalUrl, int position) {
        // The thumbnail is derived from the original URL for the current screen width and height;
        // the watermark is empty, the size is 0 and no live URL is given, so the default Image is
        // not live.
        String thumbnailUrl = ImageUrlBuilder.build(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), originalUrl);
        return createBrowserPic(thumbnailUrl, originalUrl, "", 0, null, position);
    }

    private static BrowserPicImpl createBrowserPic(String thumbUrl, String imageUrl,
                                                   String watermarkPicUrl, long imageFileSize,
                                                   String actualImageUrl, int position) {
        BrowserPicImpl imp = new BrowserPicImpl();
        imp.thumbUrl = thumbUrl;
        imp.watermarkurl = watermarkPicUrl;
        imp.originalUrl = imageUrl;
        imp.imageFileSize = imageFileSize;
        imp.position = position;

        Image image = new Image();
        image.imgurl = imageUrl;
        image.url = imageUrl;
        image.liveUrl = actualImageUrl;
        // An Image is marked live only when a non-empty actual URL is passed.
        image.isLive = !StringUtils.isEmptyString(actualImageUrl);
        imp.image = image;

        return imp;
    }

    public static List<BrowserPicImpl> createBrowserPicListDatas_Image(List<String> thumbUrlList, List<Image> picInfoList) {
        final List<BrowserPicImpl> picInfoList2 = new ArrayList<>();
        final int imageCount = CollectionUtils.sizeOf(thumbUrlList);
        for (int i = 0; i < imageCount; i++) {
            // Each string in thumbUrlList is used as the original URL, with its index as the
            // position.
            String imageUrl = thumbUrlList.get(i);
            BrowserPicImpl image = BrowserPicImpl.createBrowserPic(imageUrl, i);

            final int size = CollectionUtils.sizeOf(picInfoList);

            for (int j = 0; j < size; ++j) {
                Image detail = picInfoList.get(j);
                // The search stops at the first null entry, so entries after a null are never
                // matched. Example: URLs [a, b] with infos [X(url=b), null] give a its default
                // Image and b the object X; with [null, X], neither URL matches.
                if (detail == null) {
                    break;
                }

                // A match on either url or imgurl takes the first such entry, and later duplicates
                // are ignored.
                if (StringUtils.equalsNullSafe(imageUrl, detail.url) ||
                        StringUtils.equalsNullSafe(imageUrl, detail.imgurl)) {
                    image.image = detail;
                    break;
                }
            }
            picInfoList2.add(image);
        }

        return picInfoList2;
    }


    public static List<BrowserPicImpl> createBrowserPicListDatas_Url(List<String> imageUrlList) {
        final List<BrowserPicImpl> picInfoList = new ArrayList<>();
        final int cnt = CollectionUtils.sizeOf(imageUrlList);
        for (int i = 0; i < cnt; ++i) {
            String imageUrl = imageUrlList.get(i);
            BrowserPicImpl image = BrowserPicImpl.createBrowserPic(imageUrl, i);
            picInfoList.add(image);
        }

        return picInfoList;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    public long getImageFileSize() {
        return imageFileSize;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean hasThumbUrl() {
        // False when the thumbnail is empty or equals the original URL, for example when the built
        // thumbnail URL comes back unchanged.
        return !StringUtils.isEmptyString(thumbUrl) && !StringUtils.equalsNullSafe(thumbUrl, originalUrl);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public String getWatermarkurl() {
        return watermarkurl;
    }


}
