/*
 * Turns a choice in the discussion operation panel into a call on DiscussionItemCallback for the
 * row and entry captured when the panel was opened. The panel is dismissed first, then the
 * operation's enum position picks the call: edit goes to onDiscussionAvatarClicked, end to
 * onDiscussionClicked and delete to onDiscussionLongPressed.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import com.leaf.net.response.beans.ConsultantDiscussionData;

import ui.holder.BaseFragmentHolder;

import app.panel.ItemSelectListener;
import app.panel.ListItem;
import app.panel.PopupItemView;
import app.panel.ThreadOperationPanel;

import app.popup.PopupUtils;

/**
 * {@link ThreadOperationPanel}选项的回调
 */
public final class PopupActionListener implements ItemSelectListener<ListItem<ThreadOperationPanel.ThreadOperation>> {

    public final DiscussionItemCallback callback;
    public final BaseFragmentHolder holder;
    public final ConsultantDiscussionData.Discussion discussion;

    public PopupActionListener(DiscussionItemCallback agent, BaseFragmentHolder holder, ConsultantDiscussionData.Discussion discussion) {
        callback = agent;
        this.holder = holder;
        this.discussion = discussion;
    }

    @Override public final void onItemSelected(PopupItemView view, ListItem<ThreadOperationPanel.ThreadOperation> item, int pos) {
        // 点击了列表选项，选择结束后取消弹窗，同时取消View的选择状态
        PopupUtils.dismiss(view);
        DiscussionItemCallback callback = this.callback;
        // With no callback the choice only closes the panel.
        if (null == callback) return;
        // Dispatch is by enum position, so reordering the ThreadOperation constants changes which
        // action runs; positions above 2 do nothing.
        int ordinal = item.data.ordinal();
        ConsultantDiscussionData.Discussion discussion = this.discussion;
        // 0 编辑标题，1 结束，2 删除
        switch (ordinal) {
            case 0: {
                callback.onDiscussionAvatarClicked(holder, discussion);
                break;
            }
            case 1: {
                callback.onDiscussionClicked(discussion);
                break;
            }
            case 2: {
                callback.onDiscussionLongPressed(discussion);
                break;
            }
        }
    }
}
