/*
 * Supplies a fresh vote fragment through get and, as an event, calls onPlaybackError on a
 * PlaybackListener.
 */
package app.vote.loader;

import analytics.PlaybackListener;

import com.cymerio.bbs.pages.votes.VoteInvMainFragment;

import common.EventListeners;

import supplier.Provider;

public final class VoteInvMainLoader implements Provider, EventListeners.Event {

    public VoteInvMainLoader() {}

    /**
     * Both arguments are ignored, so both constructors yield identical objects.
     */
    public VoteInvMainLoader(PlaybackListener.EventTime eventTime, Exception error) {}

    @Override
    public final Object get() {
        return new VoteInvMainFragment();
    }

    @Override
    public final void invoke(Object listener) {
        ((PlaybackListener) listener).onPlaybackError();
    }
}
