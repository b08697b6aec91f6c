package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** A user logged in on the stub server through sendVerification and Login, as the main screen does. */
final class ServerUser {

    final String phone;
    final LoginInfo info;

    private ServerUser(String phone, LoginInfo info) {
        this.phone = phone;
        this.info = info;
    }

    static ServerUser login(String phone) throws IOException {
        // Goes through TestSupport.serverLogin for the phone; the LoginInfo it returns carries the
        // token used by every call.
        return new ServerUser(phone, TestSupport.serverLogin(phone));
    }

    /** The user accepts the agreement, as the main screen's 用户须知 asks at the first login. */
    ServerUser accept() {
        call(Setting.getAcceptProtocolUrl());
        // Marked locally as well, so the saved login no longer counts as a first sign-in.
        info.firstSignIn = "1";
        return this;
    }

    /** Makes this user the app's logged-in user, as MainTabActivity.jumpMain saves a login. */
    ServerUser use() {
        LoginInfo.saveLoginInfo(MyApplication.getInstance(), info);
        return this;
    }

    /** Posts one of the app's calls as this user (userTel and token added); returns the reply's JSON. */
    JSONObject call(String url, String... kv) {
        // kv holds key, value pairs; four slots are added for the userTel and token pairs.
        String[] all = new String[kv.length + 4];
        System.arraycopy(kv, 0, all, 0, kv.length);
        all[kv.length] = "userTel";
        all[kv.length + 1] = phone;
        all[kv.length + 2] = "token";
        all[kv.length + 3] = info.token;
        return TestSupport.post(url, all);
    }

    /** Applies for a space at the address, approved by the server's rule; returns its spaceId. */
    String approvedSpace(String address) throws JSONException {
        call(Setting.getRentalApplicationUrl(), "parkName", address, "phone", phone, "userName", "张三");
        JSONArray spaces = call(Setting.getQueryParkUrl()).getJSONArray("mypark").getJSONObject(0).getJSONArray("spaces");
        // The last entry of the first park's spaces is taken as the one just applied for.
        return spaces.getJSONObject(spaces.length() - 1).getString("spaceId");
    }

    /** Lends the space from this minute for so many minutes, as MyAddRentActivity posts it; returns its outId. */
    String lend(String spaceId, int minutes) throws JSONException {
        // Minute precision in the default time zone, the form MyAddRentActivity sends.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        call(Setting.getAddLendUrl(), "spaceId", spaceId, "startDate", format.format(new Date(now)),
                "endDate", format.format(new Date(now + minutes * 60000L)));
        // The first entry on page 1 is taken as the lending just added.
        return call(Setting.getMyLendUrl(), "pageNo", "1", "pageVolume", "10").getJSONArray("myLend").getJSONObject(0).getString("outId");
    }

    /** Sends the arrival photo of the booked car, as the photo screen does: the car is parked. */
    void park() throws JSONException {
        // Three bytes, Base64-encoded, stand as the arrival photo; the server only needs a photo
        // to be sent.
        call(Setting.getUploadParkPicUrl(), "parkPicData", Base64.getEncoder().encodeToString(new byte[] {(byte) 0xff, (byte) 0xd8, 1}));
    }

    /** Books at the car park as the main screen does, parks and pays through WeChat. */
    void parkAndPay(String parkingId, String vehicleNo) throws JSONException, IOException {
        call(Setting.getBookParkUrl(), "vehicleNo", vehicleNo, "bookInTime", "0", "parkingPeriod", "1", "parkingId", parkingId);
        park();
        String fee = call(Setting.getCurrentParkFinalMoneyUrl()).getString("currentMoney");
        // The fee the server computed is sent back as the amount to pay.
        String tradeNo = call(Setting.getWechatPayUrl(), "total_fee ", fee).getString("out_trade_no");
        // the payment service's notification
        assertEquals("success", plain(Setting.getWechatPayUrl().replace("/pay", "/notify"), "out_trade_no", tradeNo, "result_code", "SUCCESS"));
    }

    /** Posts with the app's HTTP client and returns the reply as it is, for the replies that are no JSON (Alipay's order string, the payment services' notifications). */
    static String plain(String url, String... kv) throws IOException {
        // Integer division drops a trailing key that has no value.
        Part[] parts = new Part[kv.length / 2];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = new StringPart(kv[2 * i], kv[2 * i + 1], "UTF-8");
        }
        PostMethod post = ApiClient.getHttpPost(url, "", "test");
        post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
        ApiClient.getHttpClient().executeMethod(post);
        // The raw body is returned; nothing parses it as JSON.
        return post.getResponseBodyAsString();
    }

}
