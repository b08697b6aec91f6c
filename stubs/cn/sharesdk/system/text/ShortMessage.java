// Stand-in for ShareSDK's cn.sharesdk.system.text.ShortMessage platform (the system SMS; the SDK is not served here):
// it is not rebuilt here, so it reports no client; sharing answers through the listener that the service is not available here.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME, null);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
