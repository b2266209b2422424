// Stand-in for PlatformConfig of the Umeng social SDK (a plain stand-in: no platform is reached, so
// the app keys are not used).
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
