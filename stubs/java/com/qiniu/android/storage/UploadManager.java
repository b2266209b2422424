// Stand-in for UploadManager of the Qiniu Android SDK. The real SDK can only reach Qiniu's cloud, so
// this one uploads to the stand-in server instead: a multipart POST to
// System.getProperty("weiju.http.ip") + "/qiniu/upload" with the form fields token, key (when not
// null), every "x:" parameter of the UploadOptions, and file. The completion handler is called on
// the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public UploadManager(Configuration config) {
    }

    /**
     * Every file goes up in one request, whatever its size, whereas the Qiniu SDK switches to a
     * chunked, resumable upload above its size threshold.
     */
    public void put(File file, final String key, String token, final UpCompletionHandler completionHandler,
                    final UploadOptions options) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            deliver(main, completionHandler, key, new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user"), null);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        body.addFormDataPart("token", token);
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        String mimeType = "application/octet-stream";
        if (options != null) {
            if (options.params != null) {
                for (Map.Entry<String, String> entry : options.params.entrySet()) {
                    if (entry.getKey().startsWith("x:") && entry.getValue() != null) {
                        body.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (options.mimeType != null) {
                mimeType = options.mimeType;
            }
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        String url = System.getProperty("weiju.http.ip", "https://service.example") + "/qiniu/upload";
        Request request = new Request.Builder().url(url).post(body.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, completionHandler, key, new ResponseInfo(ResponseInfo.NetworkError, e.toString()), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                JSONObject json = null;
                String error = null;
                try {
                    json = new JSONObject(response.body().string());
                    error = json.has("error") ? json.optString("error") : null;
                } catch (Exception e) {
                    error = e.toString();
                } finally {
                    response.close();
                }
                if (code != 200 && error == null) {
                    error = "HTTP " + code;
                }
                // Progress is reported just once, as 1.0 after a success, and never while the file
                // is being sent, as the SDK does.
                if (error == null && options != null && options.progressHandler != null) {
                    final UpProgressHandler progressHandler = options.progressHandler;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progressHandler.progress(key, 1.0);
                        }
                    });
                }
                deliver(main, completionHandler, key, new ResponseInfo(code, error), json);
            }
        });
    }

    private static void deliver(Handler main, final UpCompletionHandler handler, final String key,
                                final ResponseInfo info, final JSONObject response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, response);
            }
        });
    }
}
