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

    public static String concat(String str, String str2) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(str2);
        return sb2.toString();
    }
}
