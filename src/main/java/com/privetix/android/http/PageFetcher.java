/*
 * Loads numbered pages of one URL asynchronously and sends the page number as the "page" request
 * parameter. loadFirstPage() resets the counter to 1, and loadNextPage() advances it before each
 * request. Results reach the listener through FirstPageHandler or NextPageHandler.
 */
package com.privetix.android.http;

import com.privetix.android.common.Marker;
import com.loopj.android.http.RequestParams;

/**
 * 分页操作异步方式加载数据
 *
 */
public class PageFetcher implements Marker {

    private int page = 1;
    private String url;

    /**
     * Package-private so both handlers can read it when a response arrives; it may be null, and
     * then results are dropped.
     */
    PageCallback listener;

    public PageFetcher(String url) {
        this.url = url;
    }

    /**
     * 加载第1页
     */
    public void loadFirstPage() {

        page = 1;

        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        // Each load issues the request twice: once off the main thread for logging, then
        // asynchronously for the listener.
        HttpHelper.logText("PageFetcher", this.url, params);

        // 异步获取字符串
        HttpHelper.fetchAsync(this.url, params, new FirstPageHandler(this));
    }

    public void setListener(PageCallback listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void loadNextPage() {

        // The counter moves forward before the request and is never rolled back on failure, so
        // after a failed page 3 the next call asks for page 4; calling this before loadFirstPage()
        // requests page 2.
        page += 1;

        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        HttpHelper.logText("PageFetcher", this.url, params);

        // 异步获取字符串
        HttpHelper.fetchAsync(this.url, params, new NextPageHandler(this));

    }

}
