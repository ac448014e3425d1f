package com.privetix.android.http;

import com.c.a.a.a;
import com.c.a.a.f;
import com.c.a.a.i;

/**
 * 网络请求工具箱
 * 
 *
 */
public class HttpHelper {

    /**
     * Shared static client; all calls in the app go through this one instance.
     */
    public static final String[] mimeTypes = new String[] { "image/png", "image/jpeg",
            "image/gif", "text/html" };

    private static a client = new a();

    /**
     * 根据地址和参数得到文本
     * 
     * @param url 地址
     * @param params 请求参数
     */
    public static String fetchText(String url, i params) {
        // Runs on the calling thread and returns the response text.
        return client.a(url, params);
    }

    /**
     * 开启异步请求
     * 
     * @param url 地址
     * @param params 请求参数
     * @param handler 请求完成后的回调类
     */
    public static void fetchAsync(String url, i params, f handler) {

        client.a(url, params, /* responseHandler */handler);

    }

}
