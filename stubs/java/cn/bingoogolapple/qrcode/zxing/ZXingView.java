// Stand-in for cn.bingoogolapple.qrcode.zxing.ZXingView (BGAQRCode library): the ZXing flavour of
// the camera scan view; with no camera here it is the plain QRCodeView frame.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
