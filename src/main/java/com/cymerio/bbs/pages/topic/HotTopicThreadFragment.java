/*
 * A topic thread list fragment that asks the shared topic base class for sort value 3 and turns
 * off its selection, favorite, praise and animation hooks. createFragment stores the topic id in
 * the fragment's arguments under the key "id". The other overrides return false or zero or do
 * nothing, and getTechReportPage only defers to the superclass.
 */
package com.cymerio.bbs.pages.topic;

import android.widget.ImageView;

import app.tracking.PageRoute;
import app.text.FragmentArgs;
import ui.holder.BaseFragmentHolder;

import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;

public class HotTopicThreadFragment extends ThreadListOfTopicBaseFragment {

    /**
     * Use this factory rather than the bare constructor, so that the topic id is already in the
     * arguments.
     */
    public static final HotTopicThreadFragment createFragment(int topicId) {
        HotTopicThreadFragment fragment = new HotTopicThreadFragment();
        FragmentArgs.putInt(topicId, fragment, "id");
        return fragment;
    }

    @Override
    public int getFilter_sort() {
        // This sort value is what sets this list apart from NewTopicThreadFragment, which returns
        // 1.
        return 3;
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
    public PageRoute getTechReportPage() {
        // Overridden without change; the page route comes from the superclass.
        return super.getTechReportPage();
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem item) {
        // No item is ever reported as selected, so selection state never shows.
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
