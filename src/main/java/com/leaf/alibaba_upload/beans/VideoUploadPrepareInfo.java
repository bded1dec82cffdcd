/*
 * Public-field holder for upload credentials, callback settings and the target path, with endpoint
 * and bucket defaults that callers may overwrite.
 */
package com.leaf.alibaba_upload.beans;

public class VideoUploadPrepareInfo {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;

    public String callbackBodyType;
    public String callbackUrl;
    public String callbackBody;

    public String filePath;
    public String fileName;

    public String endpoint = "oss-cn-hangzhou.aliyuncs.com";
    public String bucket = "example-static";

    public int statusCode;

    /**
     * Joins the two parts with one slash, so "videos" and "a.mp4" give "videos/a.mp4". A null part
     * appears as the text "null".
     */
    public String getObjectKey() {
        return filePath + "/" + fileName;
    }
}
