package com.leaf.net.response.beans;

/**
 * Permission flags for one user on one item. A new instance holds false for every flag, so a flag
 * missing from the payload means the action is not allowed.
 */
public class Ability {

    /**
     * canHot : true
     * canReply : true
     * canEdit : true
     * canDelete : true
     * canHidden : true
     * canStick : true
     * canEssence : true
     * canSite : true
     * canSink : true
     * canViewVideo : true
     * canViewAttachment : true
     * canDisplay : true
     * canHide : true
     * canViewPost : true
     * canDownloadAttachment : true
     */

    public boolean canHot;
    public boolean canReply;
    public boolean canEdit;
    public boolean canDelete;
    public boolean canHidden;
    public boolean canStick;
    public boolean canEssence;
    public boolean canSite;
    public boolean canSink;
    public boolean canViewVideo;
    public boolean canViewAttachment;
    public boolean canDisplay;
    public boolean canHide;
    public boolean canViewPost;
    // 下载资源->下载附件
    public boolean canDownloadAttachment;
    /**
     * Not in the sample above. Like the other flags, it reads false when the payload leaves it
     * out.
     */
    public boolean canFreeViewPost;
    //禁言
    public boolean canProhibitedComment;
}
