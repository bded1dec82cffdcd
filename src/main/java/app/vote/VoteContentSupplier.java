/*
 * Each invoke() builds a new VoteDefultSortFragment with argument 0, so every call returns a
 * separate instance.
 */
package app.vote;

import kotlin.jvm.functions.Function0;

import com.cymerio.bbs.pages.votes.frags.items.VoteDefultSortFragment;

/**
 * Supplies the default-sort vote fragment through invoke().
 */
public final class VoteContentSupplier implements Function0<Object> {
    @Override
    public Object invoke() {
        return new VoteDefultSortFragment(0);
    }

    /**
     * Throws NullPointerException for a null prefix; a null suffix is appended as the text "null".
     */
    public static String concat(String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(suffix);
        return sb.toString();
    }
}
