// Stand-in for UpCancellationSignal of the Qiniu Android SDK: asked whether an upload should stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
