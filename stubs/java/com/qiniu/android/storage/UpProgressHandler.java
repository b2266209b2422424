// Stand-in for UpProgressHandler of the Qiniu Android SDK: told how much of an upload is done.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
