/*
 * Pairs a string type with a TextList value; both are fixed by the constructor and exposed only
 * through getters.
 */
package com.jalmeto.weijuchuangxiang.event;

import com.jalmeto.weijuchuangxiang.bean.TextList;

public class TextListListener {
    private String type;
    private TextList textList;

    public TextListListener(String type, TextList textList) {
        this.type = type;
        this.textList = textList;
    }

    public String getType() {
        return type;
    }

    public TextList getTextList() {
        return textList;
    }

}
