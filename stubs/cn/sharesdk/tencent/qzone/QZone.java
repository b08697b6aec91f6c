// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform (QQ Zone; the SDK is not served here):
// its client app is com.tencent.mobileqq; sharing answers through the listener that the service is not available here.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "com.tencent.mobileqq");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
