/*
 * Supplies the share dialog with data and options for a vote. Share info is built from the account
 * id and the vote, and the dialog offers selection and favorite but not report or edit. The
 * remaining callbacks do nothing.
 */
package ui.view;

import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.UserOfMine;

public final class VoteShareProvider implements ShareNewUtils.ShareDialogCallback {
  /**
   * Holds the current user's account; getShareInfo reads its id, so it must be non-null by then.
   */
  public final UserOfMine isTextOnly;
  public final VoteDetailBean vote;

  public VoteShareProvider(VoteDetailBean vote, UserOfMine myAccount) {
    this.isTextOnly = myAccount;
    this.vote = vote;
  }

  @Override
  public final ShareNewUtils.ShareInfo getShareInfo() {
    return ShareNewUtils.ShareInfo.createVote(isTextOnly.getId(), vote);
  }

  @Override
  public final boolean isSelectable() {
    return true;
  }

  @Override
  public final boolean isFavorite() {
    return true;
  }

  @Override
  public final boolean isReportable() {
    return false;
  }

  @Override
  public final boolean isEditable() {
    return false;
  }

  /**
   * These four callbacks have empty bodies, so the dialog's requests to update, refresh, dismiss
   * or prepare a link have no effect here.
   */
  @Override
  public final void updateShareInfo(ShareNewUtils.ShareInfo shareInfo, boolean isWeibo) {
  }

  @Override
  public final void refreshOptions() {
  }

  @Override
  public final void dismiss() {
  }

  @Override
  public final void prepareLinkOption() {
  }
}
