// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform (Sina Weibo; the SDK is not served here):
// its client app is com.sina.weibo; sharing answers through the listener that the service is not available here.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME, "com.sina.weibo");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
