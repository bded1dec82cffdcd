/*
 * Flat data holder returned after an upload. It describes the stored file, its size and
 * dimensions, several image URLs, a username and live video fields.
 */
package com.leaf.net.response.beans;

public class UploadResult {

    public int id;
    public String typeId;
    public String filePath;
    public String fileName;
    public String fileType;
    /**
     * fileSize is a long and the dimensions are ints. isRemote and isApproved arrive as strings
     * rather than booleans, so callers must interpret the text themselves.
     */
    public long fileSize;
    public String isRemote;
    public int fileWidth;
    public int fileHeight;
    public int type;
    public String extension;
    public String updatedAt;
    public String createdAt;
    public String attachment;
    public String isApproved;
    public int order;
    public String avatarUrl;
    public String originalBackGroundUrl;

    public String url;
    public String thumbUrl;
    public String backgroundUrl;
    public String username;
    //视频直播相关
    public String liveUrl;
    public boolean isLive;


}
