// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the SDK is not served here). It hands out
// the platforms the app asks for by name; none of them reaches a real sign-in or sharing service.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context sContext;
    private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    static Context getContext() {
        return sContext;
    }

    /**
     * One instance per platform name, as the SDK keeps them; an unknown name gives null.
     */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (ShortMessage.NAME.equals(name)) {
                platform = new ShortMessage();
            } else if (Email.NAME.equals(name)) {
                platform = new Email();
            } else {
                return null;
            }
            sPlatforms.put(name, platform);
        }
        return platform;
    }
}
