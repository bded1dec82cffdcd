/*
 * Configures the share dialog opened after a card upload: report, select and edit are on and
 * favourite is off. The refresh, link-option and share-info update hooks do nothing. Share content
 * comes from the fragment's uploaded card info, and dismissing the dialog calls the fragment's
 * save.
 */
package com.cymerio.bbs.new_2024.six_year;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.UploadSixthAnnverCardInfo;

public final class SixthShareCallback implements ShareNewUtils.ShareDialogCallback
{

	public final SixthAnniversCreateCardFragment.CreatedResultPart owner;

	public SixthShareCallback(SixthAnniversCreateCardFragment.CreatedResultPart part)
	{
		owner = part;
	}

	@Override
	public final boolean isReportable()
	{
		return true;
	}

	@Override
	public final boolean isSelectable()
	{
		return true;
	}

	@Override
	public final boolean isFavorite()
	{
		return false;
	}

	@Override
	public final void dismiss()
	{
		owner.fragment.save();
	}

	@Override
	public final boolean isEditable()
	{
		return true;
	}

	@Override
	public final void refreshOptions()
	{
	}

	@Override
	public final void prepareLinkOption()
	{
	}

	@Override
	public final void updateShareInfo(ShareNewUtils.ShareInfo info, boolean selected)
	{
	}

	@Override
	public final ShareNewUtils.ShareInfo getShareInfo()
	{
		UploadSixthAnnverCardInfo cardInfo = owner.fragment.mUploadSixthAnnverCardInfo;
		// Before any upload info exists there is nothing to share, so no share info is returned.
		if (cardInfo == null)
		{
			return null;
		}
		// Builds the share content from only two values: the card's aiUrl and its userId.
		return ShareNewUtils.ShareInfo.createFromSixthAnn(cardInfo.aiUrl, cardInfo.userId);
	}

}
