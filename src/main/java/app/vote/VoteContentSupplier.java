package app.vote;

import ce.a_2;

import com.cymerio.bbs.pages.votes.frags.VoteFragment;

/**
 * Supplies the default-sort vote fragment through b().
 */
public final class VoteContentSupplier implements a_2 {
    @Override
    public Object b() {
        return VoteFragment.createDefultSortFrag();
    }

    public static String concat(String str, String str2) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(str2);
        return sb2.toString();
    }
}
