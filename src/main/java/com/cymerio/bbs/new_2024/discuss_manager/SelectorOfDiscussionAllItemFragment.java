/*
 * Sets up the shared discussion selector base class for the unfiltered list. Among the filter
 * switches only isFilterAll returns true; hot, essence, site, own and favourite filters are off,
 * and there is no top index or special state. The praise and favourite animation and action hooks
 * are overridden with empty bodies, so this class adds no behaviour for them.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.widget.ImageView;

import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;

import ui.holder.BaseFragmentHolder;

public class SelectorOfDiscussionAllItemFragment extends BaseSelectorOfDiscussionItemFragment {
    /**
     * No arguments are set on the new instance, since every setting comes from the overrides
     * below.
     */
    public static SelectorOfDiscussionAllItemFragment createFragment() {
        SelectorOfDiscussionAllItemFragment frag = new SelectorOfDiscussionAllItemFragment();
        return frag;
    }

    @Override
    public boolean needShowTopCheckShowIndex() { return false; }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    /**
     * Returned alongside needSpecialState being false.
     */
    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public boolean isFilterHot() {
        return false;
    }

    @Override
    public boolean isFilterEssence() {
        return false;
    }

    /**
     * The only filter flag that returns true here.
     */
    @Override
    public boolean isFilterAll() {
        return true;
    }

    @Override
    public boolean isFilteSite() {
        return false;
    }

    @Override
    public boolean isMine() {
        return false;
    }

    @Override
    public boolean isFavoriteMine() {
        return false;
    }

    /**
     * Empty overrides: this selector neither animates nor acts on praise and favourite taps
     * itself.
     */
    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView animalView, ImageView exImageView, MyThreadItemInfo item) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder holder, ImageView animalView, ImageView exImageView, MyThreadItemInfo item) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder holder, ImageView infoPraiseImageView, ImageView infoPraiseNumText, IListThreadItem entry) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder holder, ImageView animalView, ImageView exImageView, MyThreadItemInfo item) {

    }

    @Override
    public void onThreadItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo info) {

    }

}
