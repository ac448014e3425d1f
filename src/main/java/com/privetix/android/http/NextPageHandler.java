/*
 * Response handler for the requests PageFetcher.loadNextPage() sends. It forwards to the fetcher's
 * listener exactly as FirstPageHandler does, so the listener cannot tell which page a given
 * response belongs to.
 */
package com.privetix.android.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 处理获取后面页面文本内容请求的处理类
 * 
 *
 */
class NextPageHandler extends AsyncHttpResponseHandler {

    final PageFetcher pageFetcher;

    NextPageHandler(PageFetcher pageFetcher) {

        this.pageFetcher = pageFetcher;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        super.onSuccess(statusCode, headers, content);

        // callback
        if (pageFetcher.listener != null) {
            // The fetcher's current listener is read at callback time; when it is null the result
            // is silently discarded.
            pageFetcher.listener.onSuccess(statusCode, headers, content);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);

        // callback
        if (pageFetcher.listener != null) {
            pageFetcher.listener.onFailure(error, content);
        }
    }

}
