package com.cymerio.bbs.pages.topic;

import com.cymerio.bbs.utils.ShareNewUtils;

    /**
     * Share dialog options for a topic: favorite and selectable are on, while report and edit are
     * off.
     */
    public final class TopicThreadFragment$TabActionClickListener$ShareInfoCallback implements ShareNewUtils.ShareDialogCallback {

       public final TopicThreadFragment$TabActionClickListener listener;


        @Override
        public final boolean isFavorite() {
            return true;
        }

        @Override
        public final boolean isReportable() {
            return false;
        }

        @Override
        public final boolean isSelectable() {
            return true;
        }

        @Override
        public final void dismiss() {
        }

        @Override
        public final void prepareLinkOption() {
        }

        @Override
        public final void refreshOptions() {
        }


        @Override
        public final boolean isEditable() {
            return false;
        }

        public TopicThreadFragment$TabActionClickListener$ShareInfoCallback( TopicThreadFragment$TabActionClickListener tabActionClickListener) {
            listener = tabActionClickListener;
        }

        @Override
        public final ShareNewUtils.ShareInfo getShareInfo() {
            // This reads owner.data without a check; the listener shows the dialog only when data
            // is non-null, but getShareInfo runs later and will throw if data has been cleared by
            // then.
            return ShareNewUtils.ShareInfo.createFromTopic(listener.owner.data.getTopicId(), listener.owner.data.content, listener.owner.data.description, listener.owner.data.cover);
        }

        @Override
        public final void updateShareInfo(ShareNewUtils.ShareInfo info, boolean isFavorite) {

        }
    }
