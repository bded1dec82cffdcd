/*
 * Child tab that lists every auction record. The factory stores the tab type under "tab_type". The
 * overrides set the empty message, turn search mode off with an empty keyword, and ignore
 * selection confirmation.
 */
package com.cymerio.bbs.pages.auction;

import app.text.FragmentArgs;
import app.tracking.PageRoute;

public class AuctionTabItemAllFragment extends BaseAuctionTabItemFragment {

    public static AuctionTabItemAllFragment createFragment(int type) {
        AuctionTabItemAllFragment fragment = new AuctionTabItemAllFragment();
        FragmentArgs.putIntArg(type, fragment, "tab_type");
        return fragment;
    }

    @Override
    public String getEmptyContent() {
        // Shown when the user has not yet taken part in any auction.
        return "您还未参与过竞拍活动";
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
