/*
 * Handles callbacks from the WeChat share SDK. A message request from WeChat relaunches this app,
 * and a request to show a message pops up the extra info carried by an app-extend payload. Generic
 * requests and responses are only logged.
 */
package sg.dravanix.desheng.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.core.lib.utils.main.LogUtilBase;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    private final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // Asks the package manager for this app's own launcher intent, so returning from WeChat
        // opens the app's normal entry screen.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // These checks guard the cast below: a null message, a null payload or another payload
        // type shows nothing.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtilBase.LogD("TAG","分享结果："+baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses carry the share outcome and are only written to the debug log.
        LogUtilBase.LogD("TAG","分享结果=====》："+baseResp);
    }
}
