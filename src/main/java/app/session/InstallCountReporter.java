/*
 * Handles the install-count report response: a zero code stores KEY_INSTALL_REPORTED as true in
 * the report preferences, and onFinish clears UserActivationReporter.installReporting so a later
 * report can start.
 */
package app.session;

import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.data_safe_save.sp.SpReport;
import com.leaf.net.response.beans.base.SimpleResponse;

import app.api.ResponseUtils;
import app.http.HttpResult;
import logging.AppLogger;
import app.net.ResponseCallback;

public final class InstallCountReporter extends ResponseCallback<SimpleResponse> {

    @Override
    public void onSuccess(HttpResult<SimpleResponse> result) {
        AppLogger.log("reportInstallCount---------->onSuccess");
        if (ResponseUtils.getCode(result.value) == 0) {
            SpManager.getReport().putBoolean(SpReport.KEY_INSTALL_REPORTED, true);
        }
    }

    @Override
    public void onFinish() {
        UserActivationReporter.installReporting = false;
    }
}
