/*
 * Gives callers the activity, context and fragment of a screen through a Source that can be
 * replaced or cleared. Holder and CommentCallback read their source field on every call, so a new
 * Source takes effect at once and a null one makes them return null.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Hands dialogs, adapters and views the screen they work for without holding it: its activity,
 * its context and, for a fragment, the fragment. An activity gives out a Holder, a fragment a
 * CommentCallback; both read the screen from their Source when asked.
 */
public abstract class ActivityProvider {

    public abstract Activity getActivity();

    /**
     * Null when the screen is an activity.
     */
    public Fragment getFragment() {
        return null;
    }

    /**
     * The context is the activity itself, so it is null whenever getActivity is.
     */
    public Context getContext() {
        return getActivity();
    }

    /**
     * The screen a provider reads from.
     */
    public static abstract class Source {

        public abstract Activity getActivity();

        public Fragment getFragment() {
            return null;
        }
    }

    /**
     * The provider of an activity.
     */
    public static class Holder extends ActivityProvider {

        public Source source;

        @Override
        public Activity getActivity() {
            return source == null ? null : source.getActivity();
        }
    }

    /**
     * The provider of a fragment.
     */
    public static class CommentCallback extends ActivityProvider {

        public Source source;

        @Override
        public Activity getActivity() {
            return source == null ? null : source.getActivity();
        }

        @Override
        public Fragment getFragment() {
            // Unlike Holder, this forwards the fragment from its source; a Source that does not
            // override getFragment still gives null.
            return source == null ? null : source.getFragment();
        }
    }
}
