/*
 * Determines the marketed name of the current device by matching Build.MODEL against a product
 * list. The list comes from shared preferences if it was saved less than five minutes ago, and
 * otherwise from the "products.list" API. saveMachineType stores the matching product name under
 * machine_type.
 */
package com.cymerio.bbs.utils;

import android.app.Application;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.Products;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.res.AppContext;
import app.api.JsonUtils;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备工具类
 */
public final class MachineUtil {

    /**
     * 获取手机型号
     */
    public static void loadMachineTypes(final MachineTypeCallback callback) {
        long current = DateUtils.currentTimeMillis();
        long updateTime = SpManager.getIqooAgents().getLong("machine_type_update_time");
        List<Products> typedList = (List<Products>) JsonUtils.fromJson(SpManager.getIqooAgents().getString("machine_type_list", ""), new TypeToken<List<Products>>() {
        }.getType());
        // 300000 ms is five minutes. For a fresh, non-empty cache, callback.onSuccess runs
        // synchronously with the cached list, so callback must be non-null. Otherwise
        // MachineTypeRequestCallback handles the asynchronous response.
        if (Math.abs(current - updateTime) < 300000L && !CollectionUtils.isEmptyCollection(typedList)) {
            List<Products> copy = new ArrayList<>();
            copy.addAll(typedList);
            saveMachineType(copy);
            callback.onSuccess(typedList);
        } else {
            Application context = (Application) AppContext.appContext;
            MachineTypeRequestCallback requestCallback = new MachineTypeRequestCallback(callback);
            String baseUrl = WhiteHostManager.apiHost;
            ForumApi.sendPagedGetRequest(
                    context,
                    WhiteHostManager.buildUrl("products.list", new HashMap<>()),
                    requestCallback);
        }
    }

    public static void saveMachineType(List<Products> machineTypeList) {
        SpManager.getIqooAgents().refresh();
        if (CollectionUtils.isEmptyCollection(machineTypeList)) {
            return;
        }
        // Every product whose model equals Build.MODEL writes its name, so when there are several
        // matches the last one wins. The preferences are refreshed even when the list is empty.
        for (Products products : machineTypeList) {
            if (StringUtils.equalsNullSafe(products.model, Build.MODEL)) {
                String productsName = products.name;
                StringUtils.toStringSafe(productsName);
                SpManager.getIqooAgents().putString("machine_type", productsName);
            }
        }
    }

    public interface MachineTypeCallback {
        void onSuccess(List<Products> machineTypeList);

        void onFailure();
    }

}
