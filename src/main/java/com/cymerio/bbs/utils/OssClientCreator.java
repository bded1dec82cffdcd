/*
 * Builds an OSS client from the endpoint and the temporary STS credentials in the upload manager's
 * prepare info. It returns that client through the manager's onSdkInited, not through this class's
 * own empty callback. The prepare info must already be loaded when initSdk runs, because each
 * field is read from it without checks.
 */
package com.cymerio.bbs.utils;

import android.app.Application;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.leaf.alibaba_upload.beans.VideoUploadPrepareInfo;

import app.res.AppContext;
import okhttp3.OkHttpClient;
import video.upload.SdkInitCallback;
import video.upload.UploadManager;

import java.util.ArrayList;
import java.util.List;

public final class OssClientCreator implements SdkInitCallback {

    public final UploadManager callback;

    public OssClientCreator(UploadManager callback) {
        this.callback = callback;
    }

    @Override
    public void initSdk() {
        VideoUploadPrepareInfo prepareInfo = callback.getPrepareInfo();
        Application context = (Application) AppContext.context;
        String endPoint = prepareInfo.endpoint;
        String accessKeyId = prepareInfo.accessKeyId;
        String accessKeySecret = prepareInfo.accessKeySecret;
        String securityToken = prepareInfo.securityToken;

        // In numbers: requests are capped at 3 concurrent, with 3 retries. Both timeouts are 50 *
        // 1000 = 50000 ms, and the log limit is 3 * 1024 * 1024 = 3145728 bytes.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setMaxConcurrentRequest(3); // 最大并发请求数
        conf.setSocketTimeout(50 * 1000); // socket超时
        conf.setConnectionTimeout(50 * 1000); // 连接超时
        conf.setMaxLogSize(3 * 1024 * 1024); // 设置本地日志的大小
        conf.setMaxErrorRetry(3); // 失败后最大重试次数
        // Hosts in this list are left out of custom CNAME handling by the SDK.
        List<String> customCnameExcludeList = new ArrayList<>();
        customCnameExcludeList.add("cname");
        conf.setCustomCnameExcludeList(customCnameExcludeList);
        conf.setProxyHost("yourProxyHost");
        conf.setProxyPort(8080);
        conf.setUserAgentMark("yourUserAgent");
        conf.setHttpDnsEnable(true);
        conf.setCheckCRC64(true);
        conf.setFollowRedirectsEnable(true);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A fresh OkHttp client with the builder's default settings is handed to the SDK.
        conf.setOkHttpClient(builder.build());

        // The STS provider signs each request with the key id, secret and security token together.
        OSSClient ossClient = new OSSClient(context, endPoint, new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken), conf);

        callback.onSdkInited(ossClient);
    }

    @Override
    public void onSdkInited(OSSClient ossClient) {

    }

    @Override
    public void beforeSdkInit() {

    }
}
