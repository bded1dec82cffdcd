/*
 * Supplies the vote result fragment through get and, as an event, calls onMediaItemInfoChanged on
 * a PlaybackListener.
 */
package app.vote.loader;

import analytics.PlaybackListener;

import com.cymerio.bbs.pages.votes.VoteDetailMainFragment;

import common.EventListeners;

import player.MediaItemInfo;

import supplier.Provider;

public final class VoteResultLoader implements Provider, EventListeners.Event {

    public VoteResultLoader() {}

    /**
     * Both arguments are ignored, so both constructors yield identical objects.
     */
    public VoteResultLoader(PlaybackListener.EventTime eventTime, MediaItemInfo mediaItemInfo) {}

    @Override
    public Object get() {
        return VoteDetailMainFragment.newResultInstance();
    }

    /**
     * A listener of any other type makes the cast throw ClassCastException.
     */
    @Override
    public final void invoke(Object listener) {
        ((PlaybackListener) listener).onMediaItemInfoChanged();
    }
}
