/*
 * Builds HTML-highlighted Spanned text: the content is HTML-escaped, each found occurrence of a
 * search term is wrapped in a font tag of the given colour, and Html.fromHtml parses the result.
 * getSpanneds highlights one whole phrase and getSpanned each keyword character, both through the
 * recursive addChild. getSubUtil separately extracts the text between two regex delimiters.
 */
package com.jalmeto.weijuchuangxiang.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringBufferUtils {
    public static Spanned getSpanneds(String content, String select, String color) {
        ArrayList<String> inputs = new ArrayList<String>();
        inputs.add(select);
        StringBuffer resStr = new StringBuffer("");
        // addChild appends to the buffer it is given and returns it, so the reassignment keeps the
        // same object.
        resStr = addChild(content, inputs, resStr, color);
        return Html.fromHtml(resStr.toString());
    }

    /**
     * Highlights each character of keyWords separately, wherever it occurs in content.
     */
    public static Spanned getSpanned(String content, String keyWords, String color) {
        ArrayList<String> inputs = new ArrayList<String>();
        for (int i = 0; i < keyWords.length(); i++) {
            inputs.add(keyWords.substring(i, i + 1));
        }


        StringBuffer resStr = new StringBuffer("");
        resStr = addChild(content, inputs, resStr, color);
        return Html.fromHtml(resStr.toString());

    }

    /**
     * Finds the earliest occurrence among the inputs, escapes the text before it, wraps the match,
     * then recurses on the rest. For example, str "abcab", inputs ["b"] and color "red" append
     * "a<font color='red'>b</font>", then "ca<font color='red'>b</font>", then an empty tail.
     */
    public static StringBuffer addChild(String str, ArrayList<String> inputs, StringBuffer resStr, String color) {
        int index = str.length();
        String next = "";
        String theNext = "";
        for (int i = inputs.size() - 1; i >= 0; i--) {
            theNext = inputs.get(i);
            // Empty inputs, and inputs absent from str, are removed from the caller's list; absent
            // ones cannot occur in the remainder either. When two inputs start at the same index,
            // the later one in the list wins.
            int theIndex = str.indexOf(theNext);
            if (theIndex == -1 || theNext.length() == 0) {
                inputs.remove(i);
            } else if (theIndex < index) {
                index = theIndex;
                next = theNext;
            }
        }

        // index still equal to the length means no input was found, so the whole remainder is
        // escaped and the recursion stops.
        if (index == str.length()) {
            resStr.append(TextUtils.htmlEncode(str));
        } else {
            resStr.append(TextUtils.htmlEncode(str.substring(0, index)));
            resStr.append("<font color='" + color + "'>" + TextUtils.htmlEncode(str.substring(index, index + next.length())) + "</font>");
            str = str.substring(index + next.length(), str.length());
            // The return value is not needed because appends go into resStr itself; one recursion
            // level runs per highlighted match.
            addChild(str, inputs, resStr, color);

        }

        return resStr;
    }

    /**
     * rgex and last are regular expressions, not literals. The lazy group ends each match at the
     * first following last; for example, soap "[a][b]", rgex "\\[" and last "\\]" give ["a", "b"].
     */
    public static ArrayList<String> getSubUtil(String soap, String rgex, String last) {
        ArrayList<String> list = new ArrayList<String>();
        Pattern pattern = Pattern.compile(rgex + "(.*?)" + last);
        Matcher m = pattern.matcher(soap);
        // The loop also stops once a match attempt has reached the end of the input.
        while (!m.hitEnd() && m.find()) {
            list.add(m.group(1));
        }
        return list;

    }
}
