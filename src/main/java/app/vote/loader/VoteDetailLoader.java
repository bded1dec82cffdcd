/*
 * Supplies the vote detail fragment through get and, as an event, calls onPlaybackEvent on a
 * PlaybackListener.
 */
package app.vote.loader;

import analytics.PlaybackListener;

import com.cymerio.bbs.pages.votes.VoteDetailMainFragment;

import common.EventListeners;

import supplier.Provider;

public final class VoteDetailLoader implements Provider, EventListeners.Event {

    public VoteDetailLoader() {}

    /**
     * The event time is ignored, so both constructors yield identical objects.
     */
    public VoteDetailLoader(PlaybackListener.EventTime eventTime) {}

    @Override
    public Object get() {
        return VoteDetailMainFragment.newDetailInstance();
    }

    @Override
    public final void invoke(Object listener) {
        ((PlaybackListener) listener).onPlaybackEvent();
    }
}
