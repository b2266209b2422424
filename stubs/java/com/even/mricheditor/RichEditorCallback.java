// Stand-in for com.even.mricheditor.RichEditorCallback (MRichEditor library): the JavaScript
// interface the editor page (assets/richEditor.html) calls as "MRichEditor". returnHtml hands the
// page's HTML to the listener given to RichEditorAction.refreshHtml; updateCurrentStyle reports the
// style at the cursor ({"bold":true,...}) through notifyFontStyleChange. Both answer on the main
// thread.
package com.even.mricheditor;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

public abstract class RichEditorCallback {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetHtmlListener onGetHtmlListener;

    void setOnGetHtmlListener(OnGetHtmlListener listener) {
        onGetHtmlListener = listener;
    }

    @JavascriptInterface
    public void returnHtml(final String html) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetHtmlListener listener = onGetHtmlListener;
                onGetHtmlListener = null;
                if (listener != null) {
                    listener.getHtml(html);
                }
            }
        });
    }

    @JavascriptInterface
    public void updateCurrentStyle(final String styleJson) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject styles = new JSONObject(styleJson);
                    Iterator<String> keys = styles.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        notifyFontStyleChange(ActionType.valueOf(key.toUpperCase(Locale.US)), styles.getString(key));
                    }
                } catch (JSONException | IllegalArgumentException e) {
                    // not a style report this side knows
                }
            }
        });
    }

    /** The style type at the cursor is now value ("true" or "false"). */
    public abstract void notifyFontStyleChange(ActionType type, String value);

    public interface OnGetHtmlListener {
        void getHtml(String html);
    }
}
