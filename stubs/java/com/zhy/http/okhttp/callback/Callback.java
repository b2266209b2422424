// Stand-in for Callback of the unserved library com.zhy:okhttputils: the base of the result
// callbacks, with only the members the app overrides or calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Turns the response into the result. Runs on the network thread.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * Download progress, on the main thread: progress is the fraction done, total the byte count.
     */
    public void inProgress(float progress, long total, int id) {
    }
}
