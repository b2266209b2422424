/*
 * Text-styling helpers for TextView. One loads a typeface from an asset path. The other builds a
 * comment or reply line whose names are tinted with a dark grey foreground span.
 */
package com.jalmeto.weijuchuangxiang.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class FontUtils {
    public static void setFont(Context mContext, TextView textView, String path) {
        // createFromAsset reads the font file on every call, so styling many views builds a new
        // Typeface each time.
        Typeface fontface = Typeface.createFromAsset(mContext.getAssets(), path);
        textView.setTypeface(fontface);
    }

    /**
     * ·改变回复内容的颜色
     */
    public static void setReplyColor(String fromNickname, String nickname, String content, String contentModel, TextView textView) {
        String showMessage = "";
        // The value "comment" gives "from: content"; any other value gives the reply form "from 回复
        // to: content".
        if (contentModel.equals("comment")) {
            showMessage = fromNickname + ": " + content;
            SpannableStringBuilder builder = new SpannableStringBuilder(showMessage);
            ForegroundColorSpan fromNicknameSpan = new ForegroundColorSpan(Color.rgb(50, 50, 50));
            // The span runs from 0 to the sender name's length plus one, covering the name and its
            // colon; for "ab: hi" that is offsets 0–3, i.e. "ab:".
            builder.setSpan(fromNicknameSpan, 0, fromNickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        } else {
            showMessage = fromNickname + " 回复 " + nickname + ": " + content;
            SpannableStringBuilder builder = new SpannableStringBuilder(showMessage);
            ForegroundColorSpan fromNicknameSpan = new ForegroundColorSpan(Color.rgb(50, 50, 50));
            // In the reply form the sender's name alone is tinted here, and a second span of the
            // same colour uses offsets derived from both name lengths.
            builder.setSpan(fromNicknameSpan, 0, fromNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan nicknameSpan = new ForegroundColorSpan(Color.rgb(50, 50, 50));
            builder.setSpan(nicknameSpan, fromNickname.length() + 3, fromNickname.length() + 2 + nickname.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }

}
