/*
 * Configures a discussion-list fragment whose mode queries report only the hot filter as set.
 * Every other flag is false and specialMode is 0, and the praise, favorite and animation hooks are
 * empty, so it adds no list request or display logic of its own.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.widget.ImageView;

import ui.holder.BaseFragmentHolder;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;

public class SelectorOfDiscussionHotItemFragment extends BaseSelectorOfDiscussionItemFragment {

    /**
     * Takes no arguments because every mode answer in this class is a constant.
     */
    public static SelectorOfDiscussionHotItemFragment createFragment() {
        return new SelectorOfDiscussionHotItemFragment();
    }

    @Override
    public boolean isFavoriteMine() {
        return false;
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public boolean isFilterAll() {
        return false;
    }

    @Override
    public boolean isFilterHot() {
        // The one flag this subclass sets; the Essence and Recommend fragments differ from this
        // one only in which filter method returns true.
        return true;
    }

    @Override
    public boolean isFilteSite() {
        return false;
    }

    @Override
    public boolean isFilterEssence() {
        return false;
    }

    @Override
    public boolean isMine() {
        return false;
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    /**
     * Empty override: praise taps, favorite taps and the animator hooks below cause no change from
     * this fragment.
     */
    @Override
    public void onThreadItemPraise(BaseFragmentHolder fragmentHolder, ImageView praiseIconView, ImageView praiseNumberView, MyThreadItemInfo vo) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder fragmentHolder, MyThreadItemInfo vo) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder fragmentHolder, ImageView targetView, ImageView numberView, MyThreadItemInfo vo) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder fragmentHolder, ImageView targetView, ImageView numberView, MyThreadItemInfo vo) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder fragmentHolder, ImageView targetView, ImageView numberView, IListThreadItem vo) {

    }
}
