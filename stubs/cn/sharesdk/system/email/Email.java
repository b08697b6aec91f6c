// Stand-in for ShareSDK's cn.sharesdk.system.email.Email platform (the system e-mail; the SDK is not served here):
// it is not rebuilt here, so it reports no client; sharing answers through the listener that the service is not available here.
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = "Email";

    public Email() {
        super(NAME, null);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
