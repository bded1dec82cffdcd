package com.evmerel.account.base.net;

/**
 * HTTP code, body and failure of one request.
 */
public class HttpResponseData {
    public int mHttpResponseCode = -1;
    public String mHttpResponse;
    public Exception mException;

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public void setHttpResponseCode(int httpResponseCode) {
        mHttpResponseCode = httpResponseCode;
    }

    public String getHttpResponse() {
        return mHttpResponse;
    }

    public void setHttpResponse(String httpResponse) {
        mHttpResponse = httpResponse;
    }

    public Exception getException() {
        return mException;
    }

    public void setException(Exception exception) {
        mException = exception;
    }
}
