/*
 * One goods image record with file, size, approval, transcoding and aigc fields; Keep stops the
 * shrinker from stripping it.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

@Keep
public class GoodsImage {
    public int id;
    public int order;
    public String fileName;
    public int fileSize;
    public String fileType;
    public int fileWidth;
    /**
     * A String while fileWidth is an int, so parse the height before computing sizes or ratios.
     */
    public String fileHeight;
    public String imgurl;
    public String createdAt;
    public String updatedAt;
    public int userId;
    public int type;
    public int typeId;
    public int isApproved;
    public String uuid; //"1b3b502bacda1b9fb198274c5fd695f7",
    public String transcodeUrl; //"",
    public boolean isTranscode;
    public int status; //2,
    public int aigcStatus; //0,
    public String aigcMeta; //null

}
