/*
 * Records, in the sp_report file, one boolean flag per name built from the running version and a
 * given version, and keeps a JSON list of those names.
 */
package com.leaf.data_safe_save.sp;

import app.res.AppContext;
import app.api.JsonUtils;
import app.text.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class SpReport extends BaseSpAgent {

    /**
     * Built once when the class loads; version code 57 gives qr_install_version_57_1.
     */
    public static final String qrInstallVersionKey = "qr_install_version_" + AppContext.getVersionCode() + "_1";
    public static final String KEY_INSTALL_REPORTED = qrInstallVersionKey;
    private static final String qrVersionUserKeysForReport = "qr_version_user_keys";

    public SpReport() {
        super("sp_report");
    }


    /**
     * 保存每一个程序版本下对应的 安装 及其 使用情况
     */
    public final void addQrVersionUser(int tempVersionCode) {
        if (tempVersionCode <= 0) {
            return;
        }
        List<String> list = null;
        final String record = getString(qrVersionUserKeysForReport, null);
        if (!StringUtils.isEmptyString(record)) {
            list = JsonUtils.fromJson(record, new TypeToken<List<String>>() {
            }.getType());
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // Current version 57 and argument 42 give qr_version_user_57_1_42; the name is appended
        // even if already listed, and the list is saved before the flag.
        final String temp = "qr_version_user_" + AppContext.getVersionCode() + "_1_" + tempVersionCode;
        list.add(temp);
        putString(qrVersionUserKeysForReport, JsonUtils.toJson(list, false));
        putBoolean(temp, true);
    }


}
