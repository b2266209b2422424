// Stand-in for JZVideoPlayer of the JiaoZiVideoPlayer library (a plain stand-in: no video is played
// here). The view keeps the video it was set up with and shows its thumbnail.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JZVideoPlayer extends FrameLayout {

    public String url;
    public int currentScreen;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
    }

    /**
     * Nothing plays, so there is nothing to release.
     */
    public static void releaseAllVideos() {
    }

    /**
     * No player is ever full screen here, so back is never taken by a player.
     */
    public static boolean backPress() {
        return false;
    }
}
