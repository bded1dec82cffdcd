/*
 * A topic thread list fragment that asks the shared topic base class for sort value 1, which sets
 * it apart from the hot list's 3. createFragment stores the topic id in the arguments under "id".
 * Every other override returns false or zero or does nothing, so items in this list can't be
 * selected, favorited, praised or animated.
 */
package com.cymerio.bbs.pages.topic;

import android.widget.ImageView;

import app.text.FragmentArgs;
import ui.holder.BaseFragmentHolder;

import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;

public class NewTopicThreadFragment extends ThreadListOfTopicBaseFragment {

    public static final NewTopicThreadFragment createFragment(int topicId) {
        NewTopicThreadFragment fragment = new NewTopicThreadFragment();
        FragmentArgs.putInt(topicId, fragment, "id");
        return fragment;
    }

    @Override
    public int getFilter_sort() {
        // The sort value sent for this list; HotTopicThreadFragment returns 3 instead.
        return 1;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem item) {
        // Always false, so no row is ever shown as selected.
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem item, boolean isSelected) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo item) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder holder, ImageView iv, ImageView tv, MyThreadItemInfo item) {

    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView ivAnim, ImageView tvAnim, IListThreadItem item) {
    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView ivAnim, ImageView tvAnim, MyThreadItemInfo item) {
    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView ivAnim, ImageView tvAnim, MyThreadItemInfo item) {
    }
}
