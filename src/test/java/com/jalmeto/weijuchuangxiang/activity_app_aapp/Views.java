package com.jalmeto.weijuchuangxiang.activity_app_aapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmeto.weijuchuangxiang.Waits;

/** Test support: finds what a screen shows, in lists too. */
public final class Views {

    private Views() {
    }

    /** The first shown TextView under root whose text equals the given text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = text(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (a direct child of the list) that shows the text, scrolling to it; null if none. */
    public static View row(RecyclerView list, String text) throws Exception {
        int count = list.getAdapter().getItemCount();
        for (int p = 0; p < count; p++) {
            list.scrollToPosition(p);
            Waits.until("layout", () -> true);
            View item = list.getLayoutManager().findViewByPosition(p);
            if (item != null && text(item, text) != null) {
                return item;
            }
        }
        return null;
    }

    /** Waits until the list shows a row with the text and returns it. */
    public static View awaitRow(RecyclerView list, String text) throws Exception {
        View[] row = new View[1];
        Waits.until("a row showing " + text, () -> list.getAdapter() != null && (row[0] = row(list, text)) != null);
        return row[0];
    }

    /** Clicks the view with the id inside the list row that shows the text. */
    public static void clickInRow(RecyclerView list, String text, int id) throws Exception {
        View row = awaitRow(list, text);
        View target = id == 0 ? row : row.findViewById(id);
        target.performClick();
    }

    /** Pulls the list down from its top by a finger drag of 600 px and lets go (pull to refresh). */
    public static void pullDown(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 610; y += 30) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 50, 610, 0));
    }

    /** A slow finger drag upwards over the list (scrolls it towards its end by about 500 px). */
    public static void dragUp(View list) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 700, 0));
        for (int i = 1; i <= 25; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 40, android.view.MotionEvent.ACTION_MOVE, x, 700 - i * 20, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, x, 200, 0));
        Waits.until("the drag settled", () -> true);
    }
}
