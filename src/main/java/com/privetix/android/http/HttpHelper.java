package com.privetix.android.http;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.privetix.android.util.AppLogger;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 网络请求工具箱
 * 
 *
 */
public class HttpHelper {

    public static final String[] mimeTypes = new String[] { "image/png", "image/jpeg",
            "image/gif", "text/html" };

    /**
     * Shared static client; every asynchronous call in the app goes through this one instance.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // loopj 1.4.4 holds a response handler only weakly once its request has run, so a handler
        // that nothing else holds could be collected before the main thread handles its result; each
        // request (which holds its handler) stays reachable until the main thread got past its messages
        client.setThreadPool(new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>()) {
            @Override
            public Future<?> submit(final Runnable request) {
                return super.submit(new Runnable() {
                    @Override
                    public void run() {
                        request.run();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppLogger.log("HttpHelper", "delivered " + request);
                            }
                        });
                    }
                });
            }
        });
    }

    private static SyncHttpClient syncClient = new SyncHttpClient();

    /**
     * 把返回内容解析为JSON数组的回调；请求失败或内容不是JSON数组时调用onFailure()
     */
    public static class JsonCallback extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            JSONArray array;
            try {
                array = new JSONArray(content == null ? "" : content);
            } catch (JSONException e) {
                onFailure();
                return;
            }
            onSuccess(array);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            onFailure();
        }

        public void onSuccess(JSONArray response) {
        }

        public void onFailure() {
        }
    }

    /**
     * 根据地址和参数得到文本
     * 
     * @param url 地址
     * @param params 请求参数
     */
    public static String fetchText(String url, RequestParams params) {
        // Runs on the calling thread and returns the response text.
        final String[] text = new String[1];
        syncClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                text[0] = content;
            }
        });
        return text[0];
    }

    /**
     * Fetches the text on a thread of its own, so the main thread never waits on the network, and
     * logs it under tag.
     */
    public static void logText(final String tag, final String url, final RequestParams params) {
        new Thread() {
            @Override
            public void run() {
                AppLogger.log(tag, fetchText(url, params));
            }
        }.start();
    }

    /**
     * 开启异步请求
     * 
     * @param url 地址
     * @param params 请求参数
     * @param handler 请求完成后的回调类
     */
    public static void fetchAsync(String url, RequestParams params, AsyncHttpResponseHandler handler) {

        client.get(url, params, /* responseHandler */handler);

    }

}
