// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (the SDK is not served
// here): the activity WeChat starts to hand a message back to the app. No WeChat runs here, so no
// message ever arrives: it closes itself, as the SDK's does once it has handled the intent.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /**
     * Called with a message WeChat asks this app to take.
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /**
     * Called with a message WeChat asks this app to show.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
