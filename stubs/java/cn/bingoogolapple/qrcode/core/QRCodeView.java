// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode library): the camera scan view.
// There is no camera here, so it is an empty frame: startCamera reports that the camera could not
// be opened through Delegate.onScanQRCodeOpenCameraError, and the spot/scan-rect/flashlight calls
// have nothing to act on.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    protected Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
    }

    public void showScanRect() {
    }

    public void startSpot() {
    }

    public void startSpotAndShowRect() {
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public interface Delegate {
        /** A code was read; result is its text. */
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
