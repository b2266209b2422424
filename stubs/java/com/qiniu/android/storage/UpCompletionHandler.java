// Stand-in for UpCompletionHandler of the Qiniu Android SDK: told the outcome of one upload.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    /**
     * @param key      the key the upload was given (null when the server names the file)
     * @param info     the HTTP outcome; isOK() tells success
     * @param response the server's JSON answer, or null when there was none
     */
    void complete(String key, ResponseInfo info, JSONObject response);
}
