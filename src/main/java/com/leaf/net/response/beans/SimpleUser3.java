/*
 * Extends SimpleUser2 with follow state and an alternate userId, and resolves which id and which
 * official flag apply.
 */
package com.leaf.net.response.beans;

import convert.BoolUtils;

public class SimpleUser3 extends SimpleUser2 {

    public int userId;
    public boolean isFollow;
    public boolean isMutual;
    public String isDisplayOfficial;// bool

    @Override
    public int getAccessUserId() {
        // Prefers id when it is positive, else userId: id 0 with userId 42 returns 42.
        return id > 0 ? id : userId;
    }

    public boolean isDisplayOfficial() {
        // A present group decides alone, even when the isDisplayOfficial text says true; the text
        // is read only when group is null.
        if (this.group != null) {
            return this.group.isDisplayOfficial;
        }

        return BoolUtils.isTrueText(this.isDisplayOfficial);
    }
}
