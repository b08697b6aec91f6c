/*
 * Checks saving on the profile screen: picking a gallery picture through the pop-up menu and crop
 * screen, changing the nickname, and the ways a save is refused or fails. Before every test, setUp
 * starts the test server and grants phone, camera and storage permissions. Each test then logs in
 * through LoginActivityTest.login and builds a ModifyActivity for that user. Robolectric only
 * records the activities a screen starts, so the tests take each started screen's result and feed
 * it back with receiveResult by hand.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.core.lib.utils.PopUtil;
import com.core.lib.utils.geneal.AppModifyImageActivity2;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.config.UserConfig;
import sg.dravanix.desheng.sg.app.usercenter.activity.LoginActivityTest;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** J16: nickname and avatar saved from ModifyActivity, the avatar picked through UploadMenuImage. */
@RunWith(RobolectricTestRunner.class)
public class ModifyActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static ModifyActivity openLoggedIn(String phone) {
        LoginActivityTest.login(phone);
        // setup takes the screen through create, start and resume, so its views are laid out and
        // clickable.
        return Robolectric.buildActivity(ModifyActivity.class, new Intent()).setup().get();
    }

    /** A picture in the gallery: a small PNG file. */
    private static Uri galleryPicture() throws Exception {
        // A solid red 60 by 60 bitmap is written as a PNG under filesDir; its file URI serves as
        // the gallery's answer.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void nicknameAndAvatarSaved() throws Exception {
        ModifyActivity modify = openLoggedIn("13970000301");
        ShadowActivity shadow = shadowOf(modify);

        modify.findViewById(R.id.headImageLayout).performClick();
        // The photo row of the shared pop-up menu starts the gallery pick that the next lines
        // check.
        PopUtil.getInstance().getPopWindow().getContentView()
                .findViewById(com.lib.custom.R.id.photoLayout).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Feeding the picked picture back as the gallery's reply makes the screen start the crop
        // screen next.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture()));

        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        // The crop screen is built from the activity just started, so its use button can be
        // pressed and its result read.
        AppModifyImageActivity2 crop = TestSupport.next(AppModifyImageActivity2.class).get();
        crop.findViewById(com.lib.custom.R.id.useButton).performClick();
        assertTrue(crop.isFinishing());
        // Passes the crop screen's result code and intent back to ModifyActivity, which then holds
        // the avatar to upload with the save.
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        ((EditText) modify.findViewById(R.id.editTextNiceName)).setText("小明");
        modify.findViewById(R.id.wanCengButton).performClick();
        TestSupport.waitFor(modify::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

        // Reads the login saved in preferences under appLoginInfo, so the test checks what would
        // survive a restart and not only the in-memory login.
        LoginInfo saved = LoginInfo.parseLoginInfo(UserConfig.getConfigString(modify, "appLoginInfo", ""));
        assertEquals("小明", saved.userName);
        // The URL is the assertion message, so a failure shows what came back instead of /files/.
        assertTrue(saved.userImg, saved.userImg.contains("/files/"));
        assertEquals(saved.userImg, MyApplication.getInstance().getLoginInfo().userImg);
        URLConnection picture = new URL(saved.userImg).openConnection();   // the server serves the picture
        // The picked file was a PNG, yet the server serves the uploaded picture as JPEG.
        assertEquals("image/jpeg", picture.getContentType());
    }

    @Test
    public void nicknameIsRequiredAndMustChangeAndIsSavedAlone() {
        ModifyActivity modify = openLoggedIn("13970000302");
        EditText nickname = (EditText) modify.findViewById(R.id.editTextNiceName);
        // An empty nickname is refused locally with a toast, before any request.
        modify.findViewById(R.id.wanCengButton).performClick();
        assertEquals("必须输入昵称", ShadowToast.getTextOfLatestToast());

        nickname.setText("小红");
        modify.findViewById(R.id.wanCengButton).performClick();
        TestSupport.waitFor(modify::isFinishing);
        assertEquals("小红", MyApplication.getInstance().getLoginInfo().userName);
        // Only the nickname was saved, so the picture stays the empty string.
        assertEquals("", MyApplication.getInstance().getLoginInfo().userImg);

        // A fresh screen shows the saved nickname. Saving it unchanged is refused with a toast,
        // and the screen stays open.
        ModifyActivity again = Robolectric.buildActivity(ModifyActivity.class, new Intent()).setup().get();
        assertEquals("小红", ((EditText) again.findViewById(R.id.editTextNiceName)).getText().toString());
        again.findViewById(R.id.wanCengButton).performClick();
        assertEquals("资料未发生变化，不需要保存", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aSaveReplyWithoutResultsIsToldAsAFailure() {
        ModifyActivity modify = openLoggedIn("13970000304");
        // The progress dialog is shown first so the test can see the reply handler close it.
        modify.showProgressDialog();
        // Calls the reply handler directly with states true but no results, a reply the server
        // does not give on its own.
        modify.RequestComplete("request_send_content_head_image", "{\"states\":\"true\"}");
        TestSupport.waitFor(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(modify.isFinishing());
    }

    @Test
    public void saveRefusedByTheServerIsTold() {
        ModifyActivity modify = openLoggedIn("13970000303");
        MyApplication.getInstance().getLoginInfo().userId = "0";   // a login the server no longer knows
        ((EditText) modify.findViewById(R.id.editTextNiceName)).setText("小刚");
        modify.findViewById(R.id.wanCengButton).performClick();
        TestSupport.waitFor(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
        // The refused save leaves the in-memory userName empty, so nothing is stored ahead of the
        // server's answer.
        assertEquals("", MyApplication.getInstance().getLoginInfo().userName);
    }
}
