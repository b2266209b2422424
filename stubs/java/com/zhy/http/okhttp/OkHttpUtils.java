// Stand-in for OkHttpUtils of the unserved library com.zhy:okhttputils: a small HTTP client on the
// served OkHttp 3, with only the members the app calls. Callbacks are delivered on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpClient client;

    /**
     * Sets the client every later request goes through.
     */
    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * The client set by initClient, or a default client when none was set.
     */
    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (OkHttpUtils.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
