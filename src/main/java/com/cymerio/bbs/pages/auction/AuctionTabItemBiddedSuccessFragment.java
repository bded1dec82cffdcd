package com.cymerio.bbs.pages.auction;

import app.text.FragmentArgs;
import app.tracking.PageRoute;

/**
 * Child tab for successful bids, used as type 1 by the auction pager. The factory stores the type
 * under "tab_type". The overrides set the empty message, turn search mode off, and leave selection
 * confirmation empty.
 */
public class AuctionTabItemBiddedSuccessFragment extends BaseAuctionTabItemFragment {

    public static AuctionTabItemBiddedSuccessFragment createFragment(int type) {
        AuctionTabItemBiddedSuccessFragment fragment = new AuctionTabItemBiddedSuccessFragment();
        FragmentArgs.putIntArg(type, fragment, "tab_type");
        return fragment;
    }

    @Override
    public String getEmptyContent() {
        // Shown when there is no record of a winning bid.
        return "没有中拍记录";
    }

    @Override
    public String getSearchKeyword() {
        return "";
    }

    @Override
    public boolean isSearchMode() {
        return false;
    }

    @Override
    public void onSureSelected(boolean select, boolean all) {

    }


    @Override
    public PageRoute getTechReportPage() {
        return super.getTechReportPage();
    }

}
