/*
 * Relays a collected free vote from the free-vote dialog by posting a new FlagHolder event on the
 * default EventBus.
 */
package com.cymerio.bbs.pages.votes.frags

import app.flag.FlagHolder
import app.vote.dialog.FreeVoteDialog
import org.greenrobot.eventbus.EventBus

class FreeDialogListener : FreeVoteDialog.OnFreeVoteCollectedListener {
 override fun onCollected() {
  EventBus.getDefault().post(FlagHolder())
 }
}
