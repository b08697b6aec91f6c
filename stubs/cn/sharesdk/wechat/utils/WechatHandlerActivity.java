// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (the SDK is not served
// here): the activity WeChat starts to hand a request or a result to the app. It reads WeChat's
// intent with the served WeChat SDK (IWXAPI.handleIntent), passes a request to take or to show a
// message to onGetMessageFromWXReq / onShowMessageFromWXReq, any other request or result to the
// subclass's onReq / onResp when it is an IWXAPIEventHandler, and then closes, as the SDK's does.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                if (req instanceof GetMessageFromWX.Req) {
                    onGetMessageFromWXReq(null);
                } else if (req instanceof ShowMessageFromWX.Req) {
                    onShowMessageFromWXReq(message(((ShowMessageFromWX.Req) req).message));
                } else if (WechatHandlerActivity.this instanceof IWXAPIEventHandler) {
                    ((IWXAPIEventHandler) WechatHandlerActivity.this).onReq(req);
                }
            }

            @Override
            public void onResp(BaseResp resp) {
                if (WechatHandlerActivity.this instanceof IWXAPIEventHandler) {
                    ((IWXAPIEventHandler) WechatHandlerActivity.this).onResp(resp);
                }
            }
        });
        finish();
    }

    /** ShareSDK's form of WeChat's message: an app message keeps its extInfo, other media are left out */
    private static WXMediaMessage message(com.tencent.mm.opensdk.modelmsg.WXMediaMessage wx) {
        if (wx == null) {
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        if (wx.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            WXAppExtendObject app = new WXAppExtendObject();
            app.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) wx.mediaObject).extInfo;
            msg.mediaObject = app;
        }
        return msg;
    }

    /**
     * Called when WeChat asks this app for a message to send (WeChat sends no message with it: null).
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /**
     * Called with a message WeChat asks this app to show.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
