// Stand-in for Umeng U-Share's SHARE_MEDIA (com.umeng.socialize.bean, not served): the platforms the
// app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS
}
