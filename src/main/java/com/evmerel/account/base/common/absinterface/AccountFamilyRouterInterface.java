/*
 * Routes to the family account screens. Every jump takes a context and a role, and the ones that
 * return a result also take a requestCode to tell the answers apart.
 */
package com.evmerel.account.base.common.absinterface;

import android.content.Context;

public interface AccountFamilyRouterInterface {
    void jumpToCreateChildAccountActivity(Context context, int role, String deviceInfo, int requestCode);

    void jumpToFamilyListActivity(Context context, int role);

    void jumpToChildBindPhone(Context context, int role, String childOpenid, String childVivoId, String childNickName,
            String spaceId, boolean hasChildSpace, int requestCode);

    void jumpToDeleteChildAccount(Context context, int role, String childOpenid, String childVivoId, String spaceId,
            int requestCode);
}
