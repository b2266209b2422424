// Stand-in for UMShareConfig of the Umeng social SDK (a plain stand-in): keeps the one setting the
// app makes.
package com.umeng.socialize;

public class UMShareConfig {

    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
