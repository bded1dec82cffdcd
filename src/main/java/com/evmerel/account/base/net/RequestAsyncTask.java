/*
 * Runs one HTTP request off the main thread and hands the result back on the main thread to a
 * RequestCallBack. One constructor builds a request with a given method. The other builds a POST
 * that carries a file. doInBackground uploads the file when one is set and otherwise makes a plain
 * connect; both use the same retry count. onPostExecute sends only status 200 to onResponse, and
 * every other code goes to onFailure with the stored exception.
 */
package com.evmerel.account.base.net;

import android.os.AsyncTask;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.passport.net.Method;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;

public class RequestAsyncTask extends AsyncTask<Void, Void, HttpResponseData> {

    public static final String TAG = "RequestAsyncTask";

    public RequestCallBack mRequestCallBack;
    public HashMap<String, String> mParams;
    public boolean mAppendCommonParams;
    public String mUrl;
    public Method mMethod = Method.GET;
    public File mFile;

    /**
     * Retry count passed to HttpConnect for both file uploads and plain requests.
     */
    public static final int DEFAULT_RETRY_TIMES = 1;

    public RequestAsyncTask(Method method, String url, HashMap<String, String> params, boolean appendCommParam, RequestCallBack requestCallBack) {
        this.mRequestCallBack = requestCallBack;
        this.mMethod = method;
        this.mParams = params;
        this.mAppendCommonParams = appendCommParam;
        this.mUrl = url;
    }

    /**
     * File-upload constructor; the method is set to POST, but doInBackground chooses uploadFile
     * from mFile alone and does not look at mMethod.
     */
    public RequestAsyncTask(String url, File file, HashMap<String, String> params, boolean appendCommParam, RequestCallBack requestCallBack) {
        this.mMethod = Method.POST;
        this.mRequestCallBack = requestCallBack;
        this.mFile = file;
        this.mParams = params;
        this.mAppendCommonParams = appendCommParam;
        this.mUrl = url;
    }

    @Override
    public HttpResponseData doInBackground(Void... params) {
        HttpConnect httpConnect = new HttpConnect(AccountBaseLib.getContext());
        // The file takes precedence, so a task built by the first constructor (mFile null) always
        // goes through connect.
        if (mFile != null) {
            return httpConnect.uploadFile(mUrl, mFile, mParams, mAppendCommonParams, DEFAULT_RETRY_TIMES);
        }

        return httpConnect.connect(mMethod, mUrl, mParams, mAppendCommonParams, DEFAULT_RETRY_TIMES);
    }

    @Override
    public void onPostExecute(HttpResponseData responseData) {
        super.onPostExecute(responseData);
        // Any status other than HTTP_OK, including other 2xx codes, is reported through onFailure;
        // with a null callback the result is dropped.
        if (responseData.getHttpResponseCode() == HttpURLConnection.HTTP_OK) {
            if (mRequestCallBack != null) {
                mRequestCallBack.onResponse(responseData.getHttpResponseCode(), responseData.getHttpResponse());
            }
        } else {
            if (mRequestCallBack != null) {
                mRequestCallBack.onFailure(responseData.getHttpResponseCode(), responseData.getException());
            }
        }
    }


}
