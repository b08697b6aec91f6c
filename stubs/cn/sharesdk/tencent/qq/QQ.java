// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ platform (QQ; the SDK is not served here):
// its client app is com.tencent.mobileqq; sharing answers through the listener that the service is not available here.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "com.tencent.mobileqq");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
