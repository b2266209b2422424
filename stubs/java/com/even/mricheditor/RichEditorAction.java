// Stand-in for com.even.mricheditor.RichEditorAction (MRichEditor library): drives the editor page
// (assets/richEditor.html) loaded in a WebView by calling its script functions through
// "javascript:" URLs.
package com.even.mricheditor;

import android.webkit.WebView;

import org.json.JSONObject;

public class RichEditorAction {

    private final WebView webView;

    public RichEditorAction(WebView webView) {
        this.webView = webView;
    }

    /** Inserts html at the cursor (at the start when the editor was never focused). */
    public void insertHtml(String html) {
        call("insertHtml(" + jsString(html) + ")");
    }

    /** Inserts an image with src url at the cursor. */
    public void insertImageUrl(String url) {
        call("insertImageUrl(" + jsString(url) + ")");
    }

    /**
     * Asks the page for its current HTML; it answers through callback (registered on the WebView
     * as "MRichEditor"), which passes it to listener.
     */
    public void refreshHtml(RichEditorCallback callback, RichEditorCallback.OnGetHtmlListener listener) {
        callback.setOnGetHtmlListener(listener);
        call("refreshHtml()");
    }

    private void call(String script) {
        webView.loadUrl("javascript:" + script);
    }

    /**
     * A JavaScript string literal of text. '%' is escaped too (javascript: URLs are
     * percent-decoded), and so are U+2028 and U+2029, which older JavaScript strings can't hold.
     */
    private static String jsString(String text) {
        return JSONObject.quote(text == null ? "" : text).replace("%", "\\u0025")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
