package com.leaf.net.response.beans;

/**
 * The two samples differ: the remote one has no filePath, while the local one carries filePath and
 * isApproved.
 */
public class Cover {

    /**
     * id : 95518
     * type_id : 147228
     * type : 2
     * isRemote : yes
     * fileName :
     * fileType : image/png
     * fileSize : 1692
     * fileWidth : 100
     * fileHeight : 50
     * order : 1
     * extension : png
     * typeId : 147228
     */
    public int id;
    public int type_id;
    public int type;
    public String isRemote;
    public String fileName;
    public String fileType;
    public int fileSize;
    public int fileWidth;
    public int fileHeight;
    public String url;
    public String thumbUrl;
    public int order;
    public String extension;
    public String attachment;
    public int typeId;


    /**
     * id : 58324
     * type_id : 3692696
     * type : 2
     * isRemote : no
     * fileName :
     * fileType : image/jpeg
     * fileSize : 651631
     * fileWidth : 902
     * fileHeight : 561
     * filePath : /auto_upload/4de5d7705248f6bb4087f47c7dd49ecd
     * isApproved : 1
     * order : 6604
     * extension : jpg
     * typeId : 3692696
     */

    public String filePath;
    public int isApproved;


    /**
     * Sets only url, so sizes, ids and order stay 0 and the other strings stay null.
     */
    public static Cover create(String url) {
        Cover cover = new Cover();
        cover.url = url;
        return cover;
    }

}
