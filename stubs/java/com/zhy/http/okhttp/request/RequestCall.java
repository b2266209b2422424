// Stand-in for RequestCall of the unserved library com.zhy:okhttputils: runs a built request on the
// client of OkHttpUtils and hands the outcome to a Callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final int ID = 0;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Sends the request in the background. A failure, a cancelled call or an HTTP status outside
     * 200..299 goes to onError; otherwise the callback parses the body (on the network thread) and
     * the result goes to onResponse. An answer that arrives after the application that asked is
     * gone (its process ended; Robolectric starts a new one for each test) is dropped.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Object app = currentApplication();
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(main, app, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(main, app, callback, call, new IOException("Canceled"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(main, app, callback, call, new IOException("Response code " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (app == currentApplication()) {
                                callback.onResponse(result, ID);
                            }
                        }
                    });
                } catch (Exception e) {
                    sendError(main, app, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(Handler main, final Object app, final Callback<?> callback, final Call call, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (app == currentApplication()) {
                    callback.onError(call, e, ID);
                }
            }
        });
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
