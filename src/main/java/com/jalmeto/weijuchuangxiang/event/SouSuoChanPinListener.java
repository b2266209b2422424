/*
 * Pairs a string type with a SouSuoText value; both are set once in the constructor and afterwards
 * only read through getters.
 */
package com.jalmeto.weijuchuangxiang.event;

import com.jalmeto.weijuchuangxiang.bean.SouSuoText;

public class SouSuoChanPinListener {
    private String type;
    private SouSuoText souSuoText;

    public String getType() {
        return type;
    }

    public SouSuoText getSouSuoText() {
        return souSuoText;
    }

    public SouSuoChanPinListener(String type, SouSuoText souSuoText) {
        this.type = type;
        this.souSuoText = souSuoText;
    }


}
