/*
 * Sorts medals newest first: each getTime string is parsed as an int, 0 when unparsable, and
 * larger values come first. A null medal sorts after any non-null one; the untyped compare casts
 * and delegates.
 */
package com.cymerio.bbs.pages.mine;

import com.leaf.net.response.beans.AllMedalData;

import java.util.Comparator;

import convert.BoolUtils;

public final class MedalTimeComparator implements Comparator {
    public MedalTimeComparator() {
    }

    public int compare(AllMedalData.AllMedal o1, AllMedalData.AllMedal o2) {
        if (o1 == null) {
            return 1;
        } else {
            return o2 == null ? -1 : Integer.compare(BoolUtils.parseIntOrDefault(o2.getTime, 0), BoolUtils.parseIntOrDefault(o1.getTime, 0));
        }
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compare((AllMedalData.AllMedal) first, (AllMedalData.AllMedal) second);
    }
}
