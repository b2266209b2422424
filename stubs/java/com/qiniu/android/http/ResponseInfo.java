// Stand-in for ResponseInfo of the Qiniu Android SDK: the HTTP outcome of one upload to the
// stand-in server.
package com.qiniu.android.http;

public final class ResponseInfo {

    /** No answer from the server (connection or I/O failure). */
    public static final int NetworkError = -1;
    /** The upload was cancelled through UpCancellationSignal before it was sent. */
    public static final int Cancelled = -2;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: statusCode:" + statusCode + ", error:" + error + "}";
    }
}
