package sg.dravanix.desheng.app.utils.camera_diy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.TestSupport.next;
import static sg.dravanix.desheng.TestSupport.post;
import static sg.dravanix.desheng.TestSupport.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;

import javax.imageio.ImageIO;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.TestSupport.ScreenTest;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.app.utils.alipay.AliPay;
import sg.dravanix.desheng.app.utils.gaode_daohang.AmapTTSController;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** The arrival photo, the current parking, payment and navigation, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShowPicActivityTest.JpegCamera.class)
public class ShowPicActivityTest extends ScreenTest {

    /** Robolectric's camera hands back an empty picture; this one hands back a real JPEG, as a device does. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(jpeg(640, 480), null);
        }
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private MainTabActivity main;

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return bytes(in);
        }
    }

    private static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A signed-in user with one car and a booking at the car park; returns the token. */
    private static String booked(String phone, String car, String parkingId) throws Exception {
        String token = user(phone, car);
        post(Setting.getBookParkUrl(), "token", token, "vehicleNo", car, "bookInTime", "10", "parkingPeriod", "2", "parkingId", parkingId);
        LoginInfo info = new LoginInfo();
        info.token = info.userToken = token;
        info.phone = phone;
        info.firstSignIn = "1";
        info.vehicleNo = car;
        info.vehicleNoNum = "1";
        LoginInfo.saveLoginInfo(RuntimeEnvironment.getApplication(), info);
        return token;
    }

    /** Launches the main screen near the seeded car parks and waits for nearbyParking. */
    private void start() throws Exception {
        TestSupport.nearTheCarParks(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = TestSupport.main().get();
        TestSupport.waitFor(() -> ApiClient.mContextMap.isEmpty());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Takes the photo from the booking panel; returns the photo screen, the photo not yet confirmed. */
    private ShowPicActivity takePhoto() {
        TestSupport.waitFor(() -> main.findViewById(R.id.moreLayout).isShown());
        click(main, R.id.photoButton);
        Intent toCamera = shadowOf(main).peekNextStartedActivityForResult().intent;
        CameraActivity camera = next(CameraActivity.class).get();
        click(camera, R.id.takePhotoButton);
        assertTrue(camera.isFinishing());
        shadowOf(main).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return next(ShowPicActivity.class).get();
    }

    /** A booked user whose arrival photo the server already has (taken on this phone earlier). */
    private static String parked(String phone, String car, String parkingId) throws Exception {
        String token = booked(phone, car, parkingId);
        post(Setting.getUploadParkPicUrl(), "token", token, "parkPicData", Base64.encodeToString(jpeg(64, 48), Base64.NO_WRAP));
        return token;
    }

    /** The main screen opens the current parking by itself; returns it after its first refresh. */
    private ShowPicActivity opened() {
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ShowPicActivity show = next(ShowPicActivity.class).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> !show.findViewById(R.id.app_load_progrss_layout).isShown());
        return show;
    }

    @Test
    public void photoTakenAndUploadedThenCurrentParkingShown() throws Exception {
        String token = booked("13800000401", "京C40101", "1");
        start();
        ShowPicActivity show = takePhoto();
        click(show, R.id.surePhotoImageView);
        TestSupport.waitFor(() -> "上传照片成功！".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> show.findViewById(R.id.linder_content).isShown() && ApiClient.mContextMap.isEmpty());
        JSONObject info = post(Setting.getCurrentParkInfoPicUrl(), "token", token);
        assertArrayEquals(Files.readAllBytes(Paths.get(show.getIntent().getStringExtra("IMG_PATH"))), get(info.getString("image")));
        assertFalse(show.findViewById(R.id.stop_select).isShown());
        assertEquals(info.getString("parkingName"), text(show, R.id.carParkingTextView));
        assertEquals("京C40101", text(show, R.id.readyToPaycarNumTextView));
        assertEquals("您已停车  0 分钟", text(show, R.id.areaTextView));
        assertTrue(text(show, R.id.getTimeTextView).endsWith(info.getString("bookInTime")));
        assertEquals(info.getString("currentMoney") + " 元", text(show, R.id.endCostTextView));
    }

    @Test
    public void alreadyParkedStartOpensTheCurrentParking() throws Exception {
        String token = parked("13800000402", "京C40201", "2");
        start();
        ShowPicActivity show = opened();
        JSONObject info = post(Setting.getCurrentParkInfoPicUrl(), "token", token);
        assertEquals(info.getString("image"), show.getIntent().getStringExtra("path"));
        assertArrayEquals(get(info.getString("image")), Files.readAllBytes(Paths.get(show.getIntent().getStringExtra("url"))));
        assertTrue(show.findViewById(R.id.app_top_bar).isShown());
        assertFalse(show.findViewById(R.id.stop_select).isShown());
        assertEquals("新街口停车场", text(show, R.id.carParkingTextView));
        assertEquals("京C40201", text(show, R.id.readyToPaycarNumTextView));
        assertEquals("5.00 元", text(show, R.id.endCostTextView));
    }

    @Test
    public void alipayStaysUnpaidAndSaysSoThenPaysWhenTheStandInSaysPaid() throws Exception {
        parked("13800000403", "京C40301", "2");
        start();
        ShowPicActivity show = opened();
        click(show, R.id.goToPayButton);
        assertTrue(show.findViewById(R.id.stop_pay).isShown());
        click(show, R.id.aLiLayout);
        assertTrue(show.findViewById(R.id.selectImageView).isShown());
        assertFalse(show.findViewById(R.id.weiXinImageView).isShown());
        click(show, R.id.payButton);
        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(show.isFinishing());
        AliPay.setTestResult("9000", "支付成功");
        try {
            click(show, R.id.payButton);
            TestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AliPay.setTestResult(null, null);
        }
        assertTrue(show.isFinishing());
        assertEquals("0", MainTabActivity.mSprentState);
        assertTrue(main.findViewById(R.id.orderLayout).isShown());
    }

    @Test
    public void wechatPayRequestIsBuiltFromTheServersReply() throws Exception {
        // a WeChat app on the phone: the signature the SDK checks WeChat by, and its pay entry
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.pay.PayEntryUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        parked("13800000404", "京C40401", "2");
        start();
        ShowPicActivity show = opened();
        click(show, R.id.goToPayButton);
        click(show, R.id.payButton);
        TestSupport.waitFor(() -> shadowOf(show).peekNextStartedActivity() != null);
        Intent toWechat = shadowOf(show).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        PayReq req = new PayReq();
        req.fromBundle(toWechat.getExtras());
        // the server's pay order as the app received it (ApiClient logs each reply)
        String logged = ShadowLog.getLogs().stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("url==>>" + Setting.getWechatPayUrl() + "\n")).findFirst().get();
        JSONObject reply = new JSONObject(logged.substring(logged.indexOf("responseBody===>") + 16));
        assertEquals(reply.getString("appid"), req.appId);
        assertEquals(reply.getString("partnerid"), req.partnerId);
        assertEquals(reply.getString("prepayid"), req.prepayId);
        assertEquals(reply.getString("package"), req.packageValue);
        assertEquals(reply.getString("noncestr"), req.nonceStr);
        assertEquals(reply.getString("timestamp"), req.timeStamp);
        assertEquals(reply.getString("sign"), req.sign);
    }

    @Test
    public void navigationStartsTowardsTheCarParkAndIsSpoken() throws Exception {
        booked("13800000405", "京C40501", "1");
        AmapTTSController.getInstance(RuntimeEnvironment.getApplication()).destroy();   // left by an earlier test's main screen
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        start();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestSupport.waitFor(() -> main.findViewById(R.id.moreLayout).isShown());
        click(main, R.id.nviButton);
        // the route from here (39.9546, 116.3790) to 德胜停车场 (39.9552, 116.3796), some 85 m, as the navigation page speaks it
        assertEquals("开始导航，从当前位置到德胜停车场，全程约0.1公里", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void uploadRefusedWhenTheBookingIsGone() throws Exception {
        String token = booked("13800000406", "京C40601", "1");
        start();
        ShowPicActivity show = takePhoto();
        post(Setting.getCancelCurrentBookParkUrl(), "token", token);   // cancelled from another phone
        click(show, R.id.surePhotoImageView);
        TestSupport.waitFor(() -> "当前没有预约".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(show.findViewById(R.id.app_load_progrss_layout).isShown());
        assertTrue(show.findViewById(R.id.stop_select).isShown());
        assertFalse(show.findViewById(R.id.linder_content).isShown());
    }

    @Test
    public void zeroFeeDoesNotOpenThePayPanel() throws Exception {
        parked("13800000407", "京C40701", "3");
        start();
        ShowPicActivity show = opened();
        assertEquals("0.00 元", text(show, R.id.endCostTextView));
        click(show, R.id.goToPayButton);
        assertEquals("还未产生费用，不需要支付！", ShadowToast.getTextOfLatestToast());
        assertFalse(show.findViewById(R.id.stop_pay).isShown());
        assertTrue(show.findViewById(R.id.linder_content).isShown());
    }
}
