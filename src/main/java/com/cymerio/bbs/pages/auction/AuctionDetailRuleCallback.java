/*
 * Dialog listener with no overrides, passed to the auction rule dialog.
 */
package com.cymerio.bbs.pages.auction;

import app.remind.DialogListener;

public final class AuctionDetailRuleCallback extends DialogListener.SimpleDialogListener {
}
