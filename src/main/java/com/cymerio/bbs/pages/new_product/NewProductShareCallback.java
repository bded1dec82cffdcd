/*
 * Supplies share settings for one new-product trial item to the share dialog: a fixed set of
 * option flags plus share info built from the item.
 */
package com.cymerio.bbs.pages.new_product;

import app.text.CollectionUtils;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.NewProductItemInfo;

public final class NewProductShareCallback implements ShareNewUtils.ShareDialogCallback
{
    public final NewProductItemInfo itemInfo;

    public NewProductShareCallback(NewProductItemInfo info)
    {
        itemInfo = info;
    }

    @Override
    public final boolean isEditable()
    {
        return false;
    }

    @Override
    public final void dismiss()
    {

    }

    @Override
    public final ShareNewUtils.ShareInfo getShareInfo()
    {
        NewProductItemInfo info = itemInfo;
        // The product type goes in brackets before the item title; type Phone and title Trial give
        // "[Phone] Trial".
        String title = "[" + info.productType + "] " + info.title;
        // The icon is the first trial image's URL, or an empty string when there are no trial
        // images.
        String icon = CollectionUtils.isEmptyCollection(info.trialImage) ? ""
                : (info.trialImage.get(0).getImgUrl());
        // The same title string is passed for both text arguments.
        return ShareNewUtils.ShareInfo.createNewProductTrialDetailPage(info.id, title, title, icon);
    }

    @Override
    public final boolean isFavorite()
    {
        // This reports a favorite even though isReportable returns false.
        return true;
    }

    @Override
    public final void prepareLinkOption()
    {

    }

    @Override
    public final void refreshOptions()
    {

    }

    @Override
    public final boolean isReportable()
    {
        return false;
    }

    @Override
    public final void updateShareInfo(ShareNewUtils.ShareInfo info, boolean success)
    {

    }

    @Override
    public final boolean isSelectable()
    {
        return true;
    }
}//class
