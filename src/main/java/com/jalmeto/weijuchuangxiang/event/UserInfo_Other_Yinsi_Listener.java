/*
 * Holds one int pirType, which the constructor sets and the setter can change later.
 */
package com.jalmeto.weijuchuangxiang.event;

public class UserInfo_Other_Yinsi_Listener {
    private int pirType;

    public UserInfo_Other_Yinsi_Listener(int pirType) {
        this.pirType = pirType;
    }

    public int getPirType() {
        return pirType;
    }

    public void setPirType(int pirType) {
        this.pirType = pirType;
    }
}
