// Stand-in for JZUtils of the JiaoZiVideoPlayer library: the unit conversion the app uses.
package cn.jzvd;

import android.content.Context;

public class JZUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
