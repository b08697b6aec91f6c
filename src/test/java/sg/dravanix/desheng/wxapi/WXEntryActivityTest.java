package sg.dravanix.desheng.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;

/** J8 (core): WeChat hands a request to the app through .wxapi.WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The intent WeChat (package com.tencent.mm) sends with the WeChat SDK's own channel. */
    private static Intent fromWeChat(BaseReq req) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendreq?appid=" + app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheAppMessageWeChatHandsOver() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXAppExtendObject("停车位已预约", (String) null));

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(req)).setup().get();

        assertEquals("停车位已预约", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void opensTheAppWhenAskedForAMessageAndShowsNothingButAppMessages() {
        Intent ask = fromWeChat(new GetMessageFromWX.Req());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, ask).setup().get();
        Intent launch = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        ShowMessageFromWX.Req text = new ShowMessageFromWX.Req();
        text.message = new WXMediaMessage(new WXTextObject("一段文字"));
        entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(text)).setup().get();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(entry.isFinishing());
    }
}
