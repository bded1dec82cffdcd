/*
 * Sends the user into family-management pages of the account app, such as creating, binding a
 * phone to or deleting a child account, or opening the family group list. Each method builds an
 * intent with an action, the DEFAULT category, the account app package and a role extra. On pad or
 * fold devices, the intent goes through AccountUtils.cancelBreak whenever an Activity is
 * available. The paths that expect a result need an Activity and use startActivityForResult. The
 * legacy create path and the family-list path also accept a plain Context by adding task flags.
 * isAccountSupportNewCreate picks which create-child path runs.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.common.absinterface.AccountFamilyRouterInterface;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.VALog;

/**
 * 描述：主动跳转到account
 */
public class AccountFamilyRouterPresenter implements AccountFamilyRouterInterface {

    public static final String PKG_BBKACCOUNT = "com.evmerel.account";

    /**
     * 创建子女账号
     */
    public static final String CREATE_CHILD = "com.evmerel.account.CREATE_CHILD";
    public static final String META_DATA_KEY_NEW_CREATE_KID = "familycare_support_new_create";
    public static final String TAG = "JumpToAccountImp";
    public static final String CHILD_BIND_PHONE = "com.evmerel.account.CHILD_BIND_PHONE";
    public static final String CHILD_DELETE = "com.evmerel.account.CHILD_DELETE";
    public static final String ROLE = "role";

    /**
     * 是否支持新的创建子女流程
     * 元数据值为 1 表示支持
     */
    public static boolean isAccountSupportNewCreate() {
        // Reads an integer meta-data value through the library-wide context. Only the value 1
        // enables the new create flow; any other value, including whatever getAccountMetaInt
        // yields for a missing key, selects the legacy flow.
        int value = AccountUtils.getAccountMetaInt(AccountBaseLib.getContext(), META_DATA_KEY_NEW_CREATE_KID);

        VALog.i(TAG, "isAccountSupportNewCreate:" + (1 == value));
        return 1 == value;
    }

    @Override
    public void jumpToCreateChildAccountActivity(Context context, int role, String deviceInfo, int requestCode) {
        Intent intent = new Intent(CREATE_CHILD);
        if (isAccountSupportNewCreate()) {
            // The new flow returns a result through startActivityForResult, so a non-Activity
            // context returns without launching anything and without logging.
            if (!(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) context;
            intent.setPackage(PKG_BBKACCOUNT);
            intent.addCategory("android.intent.category.DEFAULT");//为隐式Intent加入android.intent.category.DEFAULT
            intent.putExtra(ROLE, role);
            intent.putExtra("deviceInfo", deviceInfo);
            // fromType is put here as an int 7, whereas the bind-phone and delete intents put
            // fromType as a String.
            intent.putExtra("fromType", 7);
            if (AccountUtils.isPadOrFoldDevice()) {
                AccountUtils.cancelBreak(activity, intent);
            }
            // A failed launch is caught and logged, so the caller simply gets no result for
            // requestCode.
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                VALog.e(TAG, "", e);
            }
            return;
        }

        // The legacy flow ignores requestCode and uses startActivity. A non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity, and CLEAR_TOP removes activities above an
        // existing instance of the target in that task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (AccountUtils.isPadOrFoldDevice()) {
                AccountUtils.cancelBreak((Activity) context, intent);
            }
        }
        intent.setPackage(PKG_BBKACCOUNT);
        intent.addCategory("android.intent.category.DEFAULT");//为隐式Intent加入android.intent.category.DEFAULT
        // Unlike the new flow, this launch is not wrapped in try/catch, so a missing target
        // activity throws to the caller.
        context.startActivity(intent);
    }

    @Override
    public void jumpToFamilyListActivity(Context context, int role) {
        Intent intent = new Intent("com.evmerel.account.FAMILY_GROUP_LIST");
        intent.putExtra(ROLE, role);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (AccountUtils.isPadOrFoldDevice()) {
                AccountUtils.cancelBreak((Activity) context, intent);
            }
        }
        intent.setPackage(PKG_BBKACCOUNT);
        intent.addCategory("android.intent.category.DEFAULT");
        // A failure here is only logged; the method has no return value to signal it.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
    }

    @Override
    public void jumpToChildBindPhone(final Context context, int role, String childOpenid, String childVivoId, String childNickName, String spaceId, boolean hasChildSpace, int requestCode) {
        VALog.i(TAG, "jumpToChildBindPhone");
        // Without an Activity there is nothing to receive the result, so the method logs and
        // returns without launching.
        if (!(context instanceof Activity)) {
            VALog.e(TAG, "context is not a Activity");
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent(CHILD_BIND_PHONE);
        Bundle bundle = new Bundle();
        bundle.putString("childOpenid", childOpenid);
        bundle.putString("childVivoId", childVivoId);
        bundle.putString("childNickName", childNickName);
        bundle.putString("spaceId", spaceId);
        // The flag travels as the string "1" or "0", not as a boolean extra.
        bundle.putString("hasChildSpace", hasChildSpace ? "1" : "0");
        bundle.putInt(ROLE, role);
        bundle.putString("fromType", "2");
        bundle.putString("bindType", "2");
        intent.putExtras(bundle);
        intent.setPackage(PKG_BBKACCOUNT);
        intent.addCategory("android.intent.category.DEFAULT");//为隐式Intent加入android.intent.category.DEFAULT
        if (AccountUtils.isPadOrFoldDevice()) {
            AccountUtils.cancelBreak(activity, intent);
        }
        // Not guarded by try/catch, so if the account app cannot resolve this action, the
        // exception reaches the caller.
        activity.startActivityForResult(intent, requestCode);
        return;
    }

    @Override
    public void jumpToDeleteChildAccount(Context context, int role, String childOpenid, String childVivoId, String spaceId, int requestCode) {
        VALog.i(TAG, "jumpToDeleteChildAccount");
        if (!(context instanceof Activity)) {
            VALog.e(TAG, "context is not instanceof activity");
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent(CHILD_DELETE);
        Bundle bundle = new Bundle();
        bundle.putString("childOpenid", childOpenid);
        bundle.putString("childVivoId", childVivoId);
        bundle.putString("spaceId", spaceId);
        // requestCode is put both into the extras and into startActivityForResult, so the target
        // page can also read it.
        bundle.putInt("requestCode", requestCode);
        bundle.putInt(ROLE, role);
        bundle.putString("fromType", "1");
        bundle.putString("pageTypeFrom", "2");
        intent.putExtras(bundle);
        intent.setPackage(PKG_BBKACCOUNT);
        intent.addCategory("android.intent.category.DEFAULT");//为隐式Intent加入android.intent.category.DEFAULT
        if (AccountUtils.isPadOrFoldDevice()) {
            AccountUtils.cancelBreak(activity, intent);
        }
        // As in the bind-phone path, a launch failure is not caught here.
        activity.startActivityForResult(intent, requestCode);
        return;
    }
}
