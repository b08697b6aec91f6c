/*
 * Collects a name, phone number and parking address, checks them, and posts them with the
 * logged-in account's phone and token as a rental application. ApiClient reports back through
 * RequestComplete or RequestError. Each of these sends a code to mHandler, which closes the
 * progress dialog, shows a toast and closes the screen on success. Picking a photo runs as a
 * separate chain: a permission request, then UploadMenuImage's popup, then onActivityResult, then
 * uploadHeadIcon, which shows the image in the icon view and stores it.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.core.BitmapManager;
import com.core.lib.utils.CallBack;
import com.core.lib.utils.geneal.UploadMenuImage;
import com.core.lib.utils.main.ImageUtilBase;
import com.core.lib.utils.main.SdUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.core.lib.widget.CircularImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.SdLocal;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.permission.PermissionUtil;
import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class MyAddNewParkingActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest {

    /**
     * Codes read from msg.what by mHandler. The two content codes are sent by RequestComplete and
     * RequestError.
     */
    private static final int MSG_SEND_IMAGE_FINISH = 60;
    private static final int MSG_SEND_IMAGE_FAIL = 61;
    private static final int MSG_SEND_CONTENT_SUCCESS = 80;
    private static final int MSG_SEND_CONTENT_FAIL = 81;
    /**
     * Key passed to ApiClient and compared in both callbacks, so that only the reply to this
     * submission is handled.
     */
    private static final String REQUEST_SEND_CONTENT = "request_send_content_head_image";

    /**
     * Path of the last picked image. uploadHeadIcon sets it even when the path is empty.
     */
    String mTempImagePath = "";
    private String mSaveImagePath = "";
    /**
     * Temp icon path that uploadHeadIcon reads after it clears the bitmap cache.
     */
    private String mTempath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_add_new_park_activity);

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key and the top bar's left button both leave through the base class's finish(true).
     */
    @Override
    public void onBackPressed() {
        finish(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    /**
     * Sets the title, registers this activity for the top bar's left button, and connects the
     * submit button to mOnClickListener.
     */
    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("新增车位");
        topbar.setonTopbarNewLeftLayoutListener(this);
        CircularImageView view = (CircularImageView) findViewById(R.id.accountIconImageView);

        Button wanCengButton = (Button) findViewById(R.id.wanCengButton);
        wanCengButton.setOnClickListener(mOnClickListener);

    }

    /**
     * Checks run in order, and the first one that fails shows its toast and stops the method. For
     * example, an empty name gives the name prompt. The phone "1381234567" has 10 digits and fails
     * the length check. The phone "12812345678" passes the length check but fails isMobile. Only
     * when all checks pass is the request sent.
     */
    private void saveModify() {
        EditText editTextNiceName = (EditText) findViewById(R.id.editTextNiceName);
        EditText editTextPhone = (EditText) findViewById(R.id.editTextPhone);
        EditText editTextAddress = (EditText) findViewById(R.id.editTextAddress);
        String editTextNiceNameStr = editTextNiceName.getText().toString().trim();
        String editTextPhoneStr = editTextPhone.getText().toString().trim();
        String editTextAddressStr = editTextAddress.getText().toString().trim();
        if (TextUtils.isEmpty(editTextNiceNameStr)) {
            UIHelper.showToast(MyAddNewParkingActivity.this, "请输入姓名");
        } else if (TextUtils.isEmpty(editTextPhoneStr) || 11 != editTextPhoneStr.length()) {
            UIHelper.showToast(MyAddNewParkingActivity.this, R.string.usercenter_user_msg);
        } else if (!isMobile(editTextPhoneStr)) {
            UIHelper.showToast(MyAddNewParkingActivity.this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(editTextAddressStr)) {
            UIHelper.showToast(MyAddNewParkingActivity.this, "请输入车位地址");
        } else {

            String userId = MyApplication.getInstance().getLoginInfo().userId;

            //userTel,token,parkName,phone,userName
            final Map<String, Object> map = new HashMap<String, Object>();
            // The account's phone and token identify the sender. The address field is sent as
            // parkName, and the name field as userName.
            map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
            map.put("token", MyApplication.getInstance().getLoginInfo().token);
            map.put("parkName", editTextAddressStr);
            map.put("phone", editTextPhoneStr);
            map.put("userName", editTextNiceNameStr);

            // The dialog stays up until mHandler receives a success or failure code, which both
            // callbacks send.
            showProgressDialog();
            ApiClient.http_post(Setting.getRentalApplicationUrl(), map, null, MyAddNewParkingActivity.this, REQUEST_SEND_CONTENT, true);
        }
    }

    /**
     * Returns false for null or empty input. The pattern example "13812345678" matches;
     * "12812345678" does not, because the second digit must be 3 to 9.
     */
    public static boolean isMobile(String number) {
    /*
    第一位必定为1，第二位为3至9，其他位置的可以为0-9
    */
        String num = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3至9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        //matches():字符串是否在给定的正则表达式匹配 
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return number.matches(num);
        }
    }


    /**
     * Reacts only to the submit button. Clicks from any other view fall through to default and do
     * nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wanCengButton:
                    saveModify();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks for camera and storage permissions. Once they are granted, it closes the keyboard,
     * points UploadMenuImage at a temp camera file with cropping on and the double-photo option
     * off, and opens the photo choice popup.
     */
    private void modifyHeadImage() {
        PermissionUtil.getInstance()
                .request(MyAddNewParkingActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        UtilityBase.closeSoftInput(MyAddNewParkingActivity.this);
                        String temp = SdLocal.getTempPhotoPath(MyAddNewParkingActivity.this, "temp_camera_icon");
                        UploadMenuImage.getInstance(MyAddNewParkingActivity.this).setFilePath(temp);
                        UploadMenuImage.getInstance(MyAddNewParkingActivity.this).setIsCut(true);
                        UploadMenuImage.getInstance(MyAddNewParkingActivity.this).setIsPhotoDouble(false);
                        UploadMenuImage.getInstance(MyAddNewParkingActivity.this).showPopAddPhoto();
                    }

                    @Override
                    public void onPermissionGranted(String... permission) {
                        if (null != permission && permission.length == 0) {
                        }
                    }

                    @Override
                    public void onPermissionDenied(String... permissions) {
                    }

                    // When a rationale would be shown, the user sees a hint and is sent to the
                    // app's settings screen to grant the permissions there.
                    @Override
                    public void onRationalShow(String... permissions) {
                        if (permissions != null) {
                            UIHelper.showToast(MyAddNewParkingActivity.this, R.string.permission_tip);
                            PermissionUtil.openSettingActivity(MyAddNewParkingActivity.this);
                        }
                    }
                });
    }

    /**
     * Every activity result is passed to UploadMenuImage. When it reports success, its object is
     * cast to a String path and handed to uploadHeadIcon.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UploadMenuImage.getInstance(MyAddNewParkingActivity.this).onActivityResult(new CallBack() {
            @Override
            public void callBackSuccess(Object obj) {
                super.callBackSuccess(obj);
                uploadHeadIcon((String) obj);
            }
        }, requestCode, resultCode, data);
    }

    /**
     * A path whose file is missing stops the method with a toast. An empty path skips the
     * existence check and carries on, with mTempImagePath left empty.
     */
    private void uploadHeadIcon(String path) {
        mTempImagePath = path;
        if (!TextUtils.isEmpty(path)) {
            File userFile = new File(path);
            if (!userFile.exists()) {
                UIHelper.showToast(MyAddNewParkingActivity.this, "头像处理失败，请重试");
                return;
            }
        }
        // When decoding gives a bitmap, it is shown in the icon view and saved to the user's
        // folder, which is chosen by userId.
        Bitmap bitmap = ImageUtilBase.getBitmap(mTempImagePath);
        CircularImageView iconImageView = (CircularImageView) findViewById(R.id.accountIconImageView);
        if (bitmap != null) {
            iconImageView.setImageBitmap(bitmap);
            String picpath = SdLocal.getUserPath(this, MyApplication.getInstance().getLoginInfo().userId);
            ImageUtilBase.saveImageToSd(bitmap, picpath);
        }
        // After the cache is cleared, the temp icon file is decoded. If it exists, it replaces the
        // image in the same accountIconImageView, so it takes the place of the bitmap set above.
        BitmapManager.clearBitmapMemoryCache();
        String tempath = SdUtilBase.getTempIconPath(this);
        Bitmap tempBitmap = ImageUtilBase.getBitmap(tempath);
        mTempath = tempath;
        ImageView tempIconImageView = (ImageView) findViewById(R.id.accountIconImageView);
        if (tempBitmap != null) {
            tempIconImageView.setImageBitmap(tempBitmap);
        }
    }


    /**
     * The success code is sent before the reply is parsed, so the saved toast and finish happen
     * for any reply that reaches this callback with the matching key. JSON errors are only
     * printed.
     */
    @Override
    public void RequestComplete(Object requestKey, Object data) {
        if (requestKey.equals(REQUEST_SEND_CONTENT)) {
            String result = (String) data;
            mHandler.sendEmptyMessage(MSG_SEND_CONTENT_SUCCESS);
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject results = (JSONObject) jsonObject.get("results");
                jsonObject.optString("states").equals("true");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failure hides the dialog and shows a toast but keeps the screen open, so the user can submit
     * again.
     */
    @Override
    public void RequestError(Object requestKey, int code, String msg) {
        if (requestKey.equals(REQUEST_SEND_CONTENT)) {
            mHandler.sendEmptyMessage(MSG_SEND_CONTENT_FAIL);
        }
    }

    /**
     * Created as a field without a looper argument, so it is bound to the thread that builds the
     * activity. UI work triggered by the request callbacks therefore runs there.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success hides the dialog, shows the saved toast and closes the screen through
                // finish(true).
                case MSG_SEND_CONTENT_SUCCESS:
                    hideProgressDialog();
                    UIHelper.showToast(MyAddNewParkingActivity.this, "保存成功！");
                    finish(true);
                    break;
                case MSG_SEND_CONTENT_FAIL:
                    hideProgressDialog();
                    UIHelper.showToast(MyAddNewParkingActivity.this, "保存失败！");
                    break;
                case MSG_SEND_IMAGE_FAIL:
                    hideProgressDialog();
                    break;
                case MSG_SEND_IMAGE_FINISH:
                    break;
            }
        }
    };
}
