// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (WeChat (friends); the SDK is not served here):
// its client app is com.tencent.mm; sharing answers through the listener that the service is not available here.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "com.tencent.mm");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
