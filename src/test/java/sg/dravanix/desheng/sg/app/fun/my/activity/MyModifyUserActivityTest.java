/*
 * Tests the profile screen reached from the settings hub. The first test types a name and supplies
 * an avatar by acting out the camera and the crop screen by hand. It then saves and checks the
 * login, the picture uploaded to the server, and the hub once it resumes. The phone tests go
 * through the number dialog and check each copy of the login, the server and the hub. Native
 * graphics mode is on, so bitmaps are really encoded and decoded, and their pixels can be read.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.lib.utils.geneal.AppModifyImageActivity2;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.TestSupport.ScreenTest;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** "资料修改": name, avatar and phone number, from the hub's header. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyModifyUserActivityTest extends ScreenTest {

    static MyModifyUserActivity openProfile(MySettingActivity hub) {
        hub.findViewById(R.id.userHeadLayout).performClick();
        return TestSupport.next(MyModifyUserActivity.class).get();
    }

    @Test
    public void savesNameAndAvatarAndTheHubShowsThemBack() throws Exception {
        // The controller is kept so the hub can be paused and resumed after the profile closes, as
        // when the user comes back to it.
        ActivityController<MySettingActivity> hubController = MySettingActivityTest.hub("13500000521");
        MySettingActivity hub = hubController.get();
        MyModifyUserActivity profile = openProfile(hub);
        ((EditText) profile.findViewById(R.id.editTextUserName)).setText("张三");

        // the avatar: the camera takes a picture, the crop screen cuts the square
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.headImageLayout).performClick();
        // The photo choices appear in a popup window, the latest one the shadow application
        // recorded.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.cameraLayout).performClick();
        // No camera runs here, so the test takes the recorded capture intent and plays the
        // camera's part itself.
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        // Writes a 640 by 480 JPEG in one blue to the file the intent asked the camera to fill,
        // which is what a camera app does before returning.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

        Intent cropIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(AppModifyImageActivity2.class.getName(), cropIntent.getComponent().getClassName());
        // The crop screen is built by hand from the intent the profile started, and its use button
        // gives the result that is handed back below.
        AppModifyImageActivity2 crop = Robolectric.buildActivity(AppModifyImageActivity2.class, cropIntent).setup().get();
        crop.findViewById(R.id.useButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Handing the crop's result intent back to the profile is what sets the avatar.
        shadowOf(profile).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        ImageView avatar = profile.findViewById(R.id.accountIconImageView);
        assertTrue(isThePhoto(TestSupport.middle(avatar)));
        assertTrue(!pop.isShowing());

        profile.findViewById(R.id.topbarRightTextView).performClick(); // 保存
        TestSupport.waitFor(profile::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        LoginInfo info = MyApplication.getInstance().getLoginInfo();
        assertEquals("张三", info.userName);
        // The address points at the files path on the host named by the desheng.host system
        // property, and the message argument prints the address if the check fails.
        assertTrue(info.userPic, info.userPic.startsWith("http://" + System.getProperty("desheng.host") + "/files/"));
        try (InputStream in = new URL(info.userPic).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            // Equal width and height show that the cropped square reached the server, not the 640
            // by 480 photo.
            assertEquals(served.getWidth(), served.getHeight());
        }

        // back on the hub
        hubController.pause().resume();
        // After the hub is paused and resumed, the new name shows in the view with id
        // userPhoneTextView.
        assertEquals("张三", ((TextView) hub.findViewById(R.id.userPhoneTextView)).getText().toString());
        ImageView hubAvatar = hub.findViewById(R.id.userAccountIconImageView);
        // The hub's avatar loads from the server after the resume, so the test waits for the blue.
        TestSupport.waitFor(() -> isThePhoto(TestSupport.middle(hubAvatar)));
    }

    /** the camera's blue, not the grey placeholder */
    private static boolean isThePhoto(int color) {
        // The photo's colour rgb(30, 120, 200) has red 30, under 100, and blue 200, over 150; a
        // mid grey such as (128, 128, 128) fails on red. The margins leave room for JPEG shifting
        // the colours.
        return Color.red(color) < 100 && Color.blue(color) > 150;
    }

    @Test
    public void changesThePhoneNumber() throws Exception {
        ActivityController<MySettingActivity> hubController = MySettingActivityTest.hub("13500000522");
        MySettingActivity hub = hubController.get();
        // The token is read before the change so it can be compared with the one the server gives
        // for the new number.
        String token = MyApplication.getInstance().getLoginInfo().token;
        MyModifyUserActivity profile = openProfile(hub);
        profile.findViewById(R.id.modifyPwdLayout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.customDialogEditText)).setText("13500000523");
        d.findViewById(R.id.customDialogPositiveButton).performClick();

        TextView phone = profile.findViewById(R.id.centerTextView);
        // The number shows only after the server accepts it, hence the wait.
        TestSupport.waitFor(() -> phone.getText().toString().equals("13500000523"));
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13500000523", MyApplication.getInstance().getLoginInfo().phone);
        // The stored login carries the new number as well as the in-memory one.
        assertEquals("13500000523", MyCarNumActivityTest.saved().phone);
        // the server knows the user by the new number, with the same token
        assertEquals(token, ServerUser.login("13500000523").info.token);
        hubController.pause().resume();   // back on the hub: the number under the name too
        assertEquals("13500000523", ((TextView) hub.findViewById(R.id.userTextView)).getText().toString());
    }

    @Test
    public void refusesAnEmptyNameAnEmptyNumberAndATakenOne() throws Exception {
        // Logging in with 13500000525 first makes that number known to the server, so it is taken
        // when 13500000524 asks for it.
        ServerUser.login("13500000525");
        MySettingActivity hub = MySettingActivityTest.openHub("13500000524");
        MyModifyUserActivity profile = openProfile(hub);
        ((EditText) profile.findViewById(R.id.editTextUserName)).setText("  ");
        // A name of only spaces is refused like an empty one, and the screen stays open.
        profile.findViewById(R.id.topbarRightTextView).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!profile.isFinishing());

        profile.findViewById(R.id.modifyPwdLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customDialogPositiveButton).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        Dialog again = ShadowDialog.getLatestDialog(); // it asks again
        assertTrue(again.isShowing());
        ((EditText) again.findViewById(R.id.customDialogEditText)).setText("13500000525");
        again.findViewById(R.id.customDialogPositiveButton).performClick();
        // Only the server refuses the taken number, so the test waits for that toast.
        TestSupport.waitFor(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13500000524", MyApplication.getInstance().getLoginInfo().phone);
        // The refused number is not kept: the login keeps the old one and the number view stays
        // empty.
        assertEquals("", ((TextView) profile.findViewById(R.id.centerTextView)).getText().toString());
    }
}
