// Stand-in for SHARE_MEDIA of the Umeng social SDK (a plain stand-in: no sharing service here):
// the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
