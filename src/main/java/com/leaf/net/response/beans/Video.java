/*
 * Video attachment bean whose static create builds an instance from a single URL.
 */
package com.leaf.net.response.beans;

public class Video {


    public int id;
    public int type_id;
    public String filePath;
    public String fileName;
    public String fileType;
    public long fileSize;
    public String isRemote;
    public int fileWidth;
    public int fileHeight;
    public int type;
    public String attachment;
    public String isApproved;
    public int order;


    public String url;

    public String extension;

    public String ossVideoUrl;

    /**
     * Sets both url and ossVideoUrl to the same value and leaves every other field at its default.
     * As a result, id, sizes and dimensions are 0 and the other strings are null.
     */
    public static Video create(String url){
        Video v=new Video();
        v.url=url;
        v.ossVideoUrl=url;
        return v;
    }

}
