/*
 * Receives a PageFetcher page result: status, headers and body on success, or the error and body
 * on failure.
 */
package com.privetix.android.http;

import org.apache.http.Header;

/**
 * 分页请求结果回调
 */
public interface PageCallback {

    void onSuccess(int statusCode, Header[] headers, String content);

    void onFailure(Throwable error, String content);

}
