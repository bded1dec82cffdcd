/*
 * Status of one AI image request: the task id, the uploaded and generated image URLs, the
 * completion, failure and deletion flags, the processing status and the queue position.
 */
package com.leaf.net.response.beans;

public class UploadSixthAnnverResult {
    public int id;

    /**
     * Task identifier kept as text, separate from the numeric record id.
     */
    public String taskId;

    /**
     * id
     */
    public int userId;

    /**
     * 用户上传图
     */
    public String url;

    /**
     * ai 生成图
     */
    public String aiUrl;

    /**
     * 完成情况
     */
    public boolean isFinished;

    /**
     * 生成失败
     */
    public boolean isCleared;

    /**
     * 删除
     */
    public boolean isDeleted;

    public String createdAt;
    public String updatedAt;

    //AI处理
    public String aiImageStatus;

    //等待队列：等待数量为 5 时，说明排在 5 位之前等待处理
    public int queueAhead;
}
