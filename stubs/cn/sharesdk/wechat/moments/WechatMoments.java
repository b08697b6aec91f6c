// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform (WeChat Moments; the SDK is not served here):
// its client app is com.tencent.mm; sharing answers through the listener that the service is not available here.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "com.tencent.mm");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
