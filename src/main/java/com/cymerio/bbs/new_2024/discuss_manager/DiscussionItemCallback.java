/*
 * Declares the events a discussion list item reports to its host: a tap, a long press, an item
 * action with its view data and view, and an avatar tap. It also declares two queries, one for
 * multi-select mode and one for whether an item can be selected. The nested delegating class
 * implements the same interface by passing each call to a swappable delegate. Items can be wired
 * to that one fixed callback object while the real handler is attached, changed or cleared later.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.view.View;

import app.bbs.viewholder.DiscussionViewData;
import com.leaf.net.response.beans.ConsultantDiscussionData;
import ui.holder.BaseFragmentHolder;

public interface DiscussionItemCallback
{
    void onDiscussionClicked(ConsultantDiscussionData.Discussion discussion);

    boolean isMultiSelectMode();
    boolean isDiscussionSelectable(ConsultantDiscussionData.Discussion discussion);
    void onDiscussionLongPressed(ConsultantDiscussionData.Discussion discussion);

    void onDiscussionItemAction(DiscussionViewData viewData, View view, ConsultantDiscussionData.Discussion discussion);

    void onDiscussionAvatarClicked(BaseFragmentHolder holder, ConsultantDiscussionData.Discussion discussion);

    /**
     * Forwarder that tolerates a missing handler: with no delegate, each void event is dropped and
     * both boolean queries answer false, so items behave as not selectable and not in multi-select
     * mode.
     */
    final class DelegatingDiscussionItemCallback implements DiscussionItemCallback
    {
        /**
         * Public and reassignable at any time; each method reads it once into a local so the null
         * check and the call use the same reference.
         */
        public DiscussionItemCallback delegate;

        @Override
        public final void onDiscussionClicked(ConsultantDiscussionData.Discussion discussion) {
            DiscussionItemCallback delegate = this.delegate;
            if (delegate == null)
            {
                return;
            }
            delegate.onDiscussionClicked(discussion);
        }
        @Override
        public final boolean isMultiSelectMode()
        {
            final DiscussionItemCallback delegate = this.delegate;
            if(delegate == null)
                return false;
            else
                return delegate.isMultiSelectMode();

        }
        @Override
        public final boolean isDiscussionSelectable(ConsultantDiscussionData.Discussion discussion)
        {
            final DiscussionItemCallback delegate = this.delegate;
            if(delegate == null)
                return false;
            else
                return delegate.isDiscussionSelectable(discussion);
        }

        @Override
        public final void onDiscussionLongPressed(ConsultantDiscussionData.Discussion discussion)
        {
            final DiscussionItemCallback delegate = this.delegate;
            if(delegate == null)
                return;
            else
                delegate.onDiscussionLongPressed(discussion);
        }

        @Override
        public final void onDiscussionItemAction(DiscussionViewData viewData, View view, ConsultantDiscussionData.Discussion discussion)
        {
            final DiscussionItemCallback delegate = this.delegate;
            if(delegate == null)
                return;
            else
                delegate.onDiscussionItemAction(viewData, view, discussion);
        }

        @Override
        public final void onDiscussionAvatarClicked(BaseFragmentHolder fragmentHolder, ConsultantDiscussionData.Discussion discussion)
        {
            final DiscussionItemCallback delegate = this.delegate;
            if(delegate == null)
                return;
            else
                delegate.onDiscussionAvatarClicked(fragmentHolder, discussion);
        }

    }
}
