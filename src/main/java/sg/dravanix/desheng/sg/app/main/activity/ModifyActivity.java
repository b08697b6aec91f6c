/*
 * Screen for editing the logged-in user's nickname and avatar. init fills the views from the
 * LoginInfo held by MyApplication. Tapping the avatar asks for camera and storage permissions,
 * then opens UploadMenuImage's photo menu; its result comes back through onActivityResult, and
 * uploadHeadIcon keeps the chosen path. saveModify compresses and Base64-encodes that image if
 * there is one, then posts it through ApiClient along with the nickname, a time-based name and the
 * userId. The reply reaches RequestComplete or RequestError, which post messages to mHandler. On
 * success the handler updates and saves LoginInfo, notifies observers and closes the screen.
 */
package sg.dravanix.desheng.sg.app.main.activity;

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
import android.widget.RelativeLayout;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.core.BitmapManager;
import com.core.lib.utils.CallBack;
import com.core.lib.utils.ImageCompressUtils;
import com.core.lib.utils.ObserverManager;
import com.core.lib.utils.geneal.UploadMenuImage;
import com.core.lib.utils.main.ImageUtilBase;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.SdUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.core.lib.widget.CircularImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.BitmapLoadUtil;
import sg.dravanix.desheng.app.utils.ObserverConst;
import sg.dravanix.desheng.app.utils.SdLocal;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.app.utils.Utils;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.permission.PermissionUtil;
import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class ModifyActivity extends BaseFragmentActivity implements
        CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest {
    /**
     * Path of the avatar picked during this visit. Empty means no new picture, which makes
     * saveModify skip the image upload and treat an unchanged nickname as no change. It is cleared
     * after a successful save.
     */
    String mTempImagePath = "";
    /**
     * Message codes handled by mHandler.
     */
    private static final int MSG_SEND_IMAGE_FINISH = 60;
    private static final int MSG_SEND_IMAGE_FAIL = 61;
    /**
     * Tag passed to ApiClient.http_post and compared in RequestComplete and RequestError to
     * recognise the reply to the profile update.
     */
    private static final String REQUEST_SEND_CONTENT = "request_send_content_head_image";
    private static final int MSG_SEND_CONTENT_SUCCESS = 80;
    private static final int MSG_SEND_CONTENT_FAIL = 81;
    /**
     * Image URL returned by the server. It is only overwritten when the reply carries a non-empty
     * imgUrl.
     */
    private String mSaveImagePath = "";
    /**
     * Temp icon path set in uploadHeadIcon and sent to observers after a successful save.
     */
    private String mTempath = "";
    /**
     * Shared click handler for the three views registered in init.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headImageLayout:  // 点击更换头像
                    modifyHeadImage();
                    break;
                case R.id.modifyPwdLayout:  // 点击修改密码
                    Intent intent = new Intent(ModifyActivity.this, ModifyPwdActivity.class);
                    startActivity(intent, true);
                    break;
                case R.id.wanCengButton:
                    saveModify();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_activity);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 返回键响应
    @Override
    public void onBackPressed() {
        finish(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 重写回退
    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    /**
     * 初始化Views
     */
    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("资料修改");
        topbar.setonTopbarNewLeftLayoutListener(this);

        // 用户头像
        CircularImageView accountIconImageView = (CircularImageView) findViewById(R.id.accountIconImageView);
        // Assumes getLoginInfo returns a non-null object. The same assumption holds in saveModify
        // and mHandler.
        String userImg = MyApplication.getInstance().getLoginInfo().userImg;

        BitmapLoadUtil.displayImage(R.drawable.app_ic_default_avatar,
                userImg, accountIconImageView);

        // 昵称
        EditText editTextNiceName = (EditText) findViewById(R.id.editTextNiceName);
        // Prefills the stored nickname, or shows a hint when none is stored.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getLoginInfo().userName)) {
            editTextNiceName.setText(MyApplication.getInstance().getLoginInfo().userName);
        } else {
            editTextNiceName.setHint("请输入昵称");
        }

        Button wanCengButton = (Button) findViewById(R.id.wanCengButton);

        RelativeLayout headImageLayout = (RelativeLayout) findViewById(R.id.headImageLayout);
        RelativeLayout modifyPwdLayout = (RelativeLayout) findViewById(R.id.modifyPwdLayout);
        headImageLayout.setOnClickListener(mOnClickListener);
        modifyPwdLayout.setOnClickListener(mOnClickListener);
        wanCengButton.setOnClickListener(mOnClickListener);
    }

    // 保存资料
    private void saveModify() {
        // Target for the compressed copy. It is named by the current milliseconds, so each save
        // attempt gets a fresh file.
        String endPath = SdLocal.getTempPhotoPath(this,
                String.valueOf(System.currentTimeMillis()));
        Map<String, Object> map = new HashMap<String, Object>();

        // The image steps run only when a new avatar was picked, and they run before the nickname
        // checks below.
        if (!TextUtils.isEmpty(mTempImagePath)) {
            boolean isException = false;
            try {
                // Both exceptions and OutOfMemoryError are caught, so a failed compression only
                // triggers MSG_SEND_IMAGE_FAIL, which the handler uses to hide the progress
                // dialog.
                ImageCompressUtils.CompressImageFile(mTempImagePath, endPath);
            } catch (Exception e) {
                e.printStackTrace();
                isException = true;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                isException = true;
            }
            if (isException) {
                mHandler.sendEmptyMessage(MSG_SEND_IMAGE_FAIL);
            }

            // Stays empty if encoding throws, in which case imagedata is sent as an empty string.
            String strBase64List = "";
            try {
                strBase64List += Utils.encodeBase64File(endPath, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("imagedata", strBase64List);
        }

        EditText editTextNiceName = (EditText) findViewById(R.id.editTextNiceName);  // 昵称
        String nikeName = editTextNiceName.getText().toString().trim();
        // An empty nickname is rejected first. Then, if the nickname equals the stored userName
        // and mTempImagePath is empty, the save stops with a toast and no request is sent.
        if (TextUtils.isEmpty(nikeName)) {
            UIHelper.showToast(this, "必须输入昵称");
            return;
        } else if (nikeName.equals(MyApplication.getInstance().getLoginInfo().userName)
                && TextUtils.isEmpty(mTempImagePath)) {
            UIHelper.showToast(this, "资料未发生变化，不需要保存");
            return;
        } else {
            map.put("nickName", nikeName);
        }

        // The image name is the current local time formatted with this pattern. It is produced
        // fresh on each save.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String imagename = formatter.format(curDate);
        map.put("imagename", imagename);     //图片名字
        String userId = MyApplication.getInstance().getLoginInfo().userId;
        map.put("userId", userId);


        // The progress dialog opened here is closed by mHandler on either success or failure.
        showProgressDialog();
        // This activity is passed as the AsyncRequest, so the reply returns to RequestComplete or
        // RequestError tagged REQUEST_SEND_CONTENT.
        ApiClient.http_post(Setting.getUpdateMyInfoUrl(), map, null,
                this, REQUEST_SEND_CONTENT, true);
    }


    /**
     * 更换头像
     */
    private void modifyHeadImage() {

        // Only the no-argument onPermissionGranted opens the picker. Denial does nothing, and
        // onRationalShow sends the user to the app's settings page.
        PermissionUtil.getInstance().request(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {

                        UtilityBase.closeSoftInput(ModifyActivity.this);
                        // The camera output uses a fixed temp name, so each capture reuses the
                        // same file.
                        String temp = SdLocal.getTempPhotoPath(ModifyActivity.this, "temp_camera_icon");
                        // UploadMenuImage is a per-context shared instance, so its path and crop
                        // settings must be set before showPopAddPhoto.
                        UploadMenuImage.getInstance(ModifyActivity.this).setFilePath(temp);
                        /*是否允许裁剪*/
                        UploadMenuImage.getInstance(ModifyActivity.this).setIsCut(true);
                        /*裁剪时是否裁剪成正方形*/
                        UploadMenuImage.getInstance(ModifyActivity.this).setIsPhotoDouble(false);
                        UploadMenuImage.getInstance(ModifyActivity.this).showPopAddPhoto();

                    }

                    @Override
                    public void onPermissionGranted(String... permissions) {

                        if (permissions != null && permissions.length == 0) return;

                    }

                    @Override
                    public void onPermissionDenied(String... permissions) {

                    }

                    @Override
                    public void onRationalShow(String... permissions) {

                        if (permissions != null) {
                            UIHelper.showToast(ModifyActivity.this, R.string.permission_tip);
                            PermissionUtil.openSettingActivity(ModifyActivity.this);
                        }

                    }
                });
    }


    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to UploadMenuImage. When it reports success, the object
        // it passes is cast to a String path and shown as the new avatar.
        UploadMenuImage.getInstance(this).onActivityResult(new CallBack() {

            @Override
            public void callBackSuccess(Object obj) {
                super.callBackSuccess(obj);
                uploadHeadIcon((String) obj);
            }
        }, requestCode, resultCode, data);
    }

    // 显示用户换像
    private void uploadHeadIcon(String imagePath) {
        // The chosen path is recorded first, so saveModify will upload it. A path that does not
        // exist on disk ends the method with a toast.
        mTempImagePath = imagePath;
        if (!TextUtils.isEmpty(mTempImagePath)) {
            File userFile = new File(mTempImagePath);
            if (!userFile.exists()) {
                UIHelper.showToast(this, "头像处理失败，请重试");
                return;
            }
        }
        // When the bitmap decodes, it replaces the preview and is saved under a user path keyed by
        // userId. When it does not decode, the preview stays unchanged.
        Bitmap bitmap = ImageUtilBase.getBitmap(mTempImagePath);
        CircularImageView accountIconImageView = (CircularImageView) findViewById(R.id.accountIconImageView);
        if (bitmap != null) {
            accountIconImageView.setImageBitmap(bitmap);
            String picpath = SdLocal.getUserPath(this,
                    MyApplication.getInstance().getLoginInfo().userId);
            ImageUtilBase.saveImageToSd(bitmap, picpath);
        }

        BitmapManager.clearBitmapMemoryCache();

        // The temp icon from SdUtilBase, if it decodes, replaces the preview set above in the same
        // view. Its path is kept in mTempath for the success notification.
        String tempath = SdUtilBase.getTempIconPath(this);
        Bitmap tempBitmap = ImageUtilBase.getBitmap(tempath);
        mTempath = tempath;
        ImageView tempIconImageView = (ImageView) findViewById(R.id.accountIconImageView);
        if (tempBitmap != null) {
            tempIconImageView.setImageBitmap(tempBitmap);
        }
    }

    @Override
    public void RequestComplete(Object object, Object data) {

        // The first argument is the request tag, and replies for other tags are ignored.
        if (object.equals(REQUEST_SEND_CONTENT)) {

            // The reply body is assumed to be a String.
            String result = (String) data;

            try {
                JSONObject jsonObject = new JSONObject(result);

                // A missing "results" makes get throw JSONException; the catch reports a failed save.
                JSONObject results = (JSONObject) jsonObject.get("results");
                // optString gives an empty string when states is absent, and that never equals
                // "true".
                String states = jsonObject.optString("states");
                String userImg = results.optString("imgUrl");
                LogUtilBase.LogD("TAG", "头像返回：" + userImg);
                // An empty imgUrl leaves any earlier mSaveImagePath in place.
                if (!TextUtils.isEmpty(userImg)) {
                    mSaveImagePath = userImg;
                }
                // Success requires the string "true"; ApiClient sends any other states value to
                // RequestError.
                if (states.equals("true")) {
                    mHandler.sendEmptyMessage(MSG_SEND_CONTENT_SUCCESS);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_SEND_CONTENT_FAIL);
            }
        }
    }

    @Override
    public void RequestError(Object object, int errorCode, String msg) {
        if (object.equals(REQUEST_SEND_CONTENT)) {
            mHandler.sendEmptyMessage(MSG_SEND_CONTENT_FAIL);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // The nickname is read again from the EditText instead of from the posted map.
                // userImg changes only if the server returned a URL. LoginInfo is then persisted,
                // observers receive mTempath, and the activity finishes.
                case MSG_SEND_CONTENT_SUCCESS:
                    ModifyActivity.this.hideProgressDialog();
                    UIHelper.showToast(ModifyActivity.this, "保存成功！");
                    EditText editTextNiceName = (EditText) findViewById(R.id.editTextNiceName);  // 昵称
                    String nikeName = editTextNiceName.getText().toString().trim();
                    LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
                    loginInfo.userName = nikeName;
                    if (!TextUtils.isEmpty(mSaveImagePath)) {
                        loginInfo.userImg = mSaveImagePath;
                        LogUtilBase.LogD("TAG", "头像mSaveImagePath==" + mTempath);
                    }
                    LoginInfo.saveLoginInfo(ModifyActivity.this, loginInfo);
                    ObserverManager.getInstance().notify(ObserverConst.NOTIFY_SETTING_USER_MSG, null, mTempath);
                    ModifyActivity.this.finish(true);
                    mTempImagePath = "";
                    break;
                case MSG_SEND_CONTENT_FAIL:
                    ModifyActivity.this.hideProgressDialog();
                    UIHelper.showToast(ModifyActivity.this, "保存失败！");
                    break;
                // This case falls through to default, so it only hides the progress dialog.
                case MSG_SEND_IMAGE_FAIL:
                    ModifyActivity.this.hideProgressDialog();
                default:
                    break;
            }
        }
    };

}
