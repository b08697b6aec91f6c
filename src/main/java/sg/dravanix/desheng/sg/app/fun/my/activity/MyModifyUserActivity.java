/*
 * Lets the logged-in user edit their name, avatar and phone number, and sends each change to the
 * server. The screen starts from the application's LoginInfo. Picking an avatar goes through a
 * permission request and the UploadMenuImage picker, whose result comes back through
 * onActivityResult into uploadHeadIcon; that method records the path in mTempImagePath. Saving
 * compresses and Base64-encodes that picture and posts it with the name. RequestComplete or
 * RequestError route the reply by request tag into mHandler, which writes the new values into
 * LoginInfo, notifies observers and closes the screen. The phone change is a separate request
 * started from a dialog, and its reply updates the stored number and the on-screen label.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import sg.dravanix.desheng.app.utils.inputdialog.CustomDialog;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.permission.PermissionUtil;
import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * 个人资料修改
 */
public class MyModifyUserActivity extends BaseFragmentActivity implements
        CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest,
        CustomTopBarNew.OnTopbarNewRightButtonListener {

    /**
     * Message codes handled by mHandler; this pair belongs to the compression step of saveModify.
     */
    private static final int MSG_SEND_IMAGE_FINISH = 60;
    private static final int MSG_SEND_IMAGE_FAIL = 61;


    /**
     * Outcome codes for the profile save request, posted from RequestComplete and RequestError.
     */
    private static final int MSG_SEND_CONTENT_SUCCESS = 80;
    private static final int MSG_SEND_CONTENT_FAIL = 81;


    /**
     * Path of the newly picked avatar. It stays empty until uploadHeadIcon sets it, and an empty
     * value makes saveModify leave out "userPic". It is cleared again after a successful save.
     */
    String mTempImagePath = "";
    private String mSaveImagePath = "";
    /**
     * Temp icon path read in uploadHeadIcon and later passed to observers with the
     * settings-changed notification.
     */
    private String mTempath = "";
    /**
     * Name captured when saving, so the handler writes the submitted value into LoginInfo instead
     * of rereading the text field.
     */
    private String userName = "";
    /**
     * Picture URL from the server's reply; it is copied into LoginInfo only when non-empty.
     */
    private String mUserPic;

    /**
     * 上传资料的请求标识
     */
    private static final String REQUEST_SEND_CONTENT = "request_send_content_head_image";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_modify_user_activity);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key and the top bar's left button both close the screen through finish(true)
        // without saving.
        finish(true);
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    @Override
    public void onTopbarRightButtonSelected() {
        saveModify();
    }

    /**
     * 初始化界面
     */
    private void init() {

        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("资料修改");
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setRightText("保存");
        topbar.setOnTopbarNewRightButtonListener(this);

        // 头像
        CircularImageView accountIconImageView = (CircularImageView) findViewById(R.id.accountIconImageView);
        // The stored picture URL is shown, with the default avatar drawable passed alongside it.
        String guardianImg = MyApplication.getInstance().getLoginInfo().userPic;

        BitmapLoadUtil.displayImage(R.drawable.app_ic_default_avatar,guardianImg,accountIconImageView);

        // 姓名
        EditText editTextUserName = (EditText) findViewById(R.id.editTextUserName);
        // An existing name is prefilled. Otherwise only a hint shows, so saving the untouched
        // field fails the empty-name check.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getLoginInfo().userName)) {
            editTextUserName.setText(MyApplication.getInstance().getLoginInfo().userName);
        } else {
            editTextUserName.setHint("请输入姓名");
        }

        // 修改头像
        RelativeLayout headImageLayout = (RelativeLayout) findViewById(R.id.headImageLayout);

        RelativeLayout modifyPwdLayout = (RelativeLayout) findViewById(R.id.modifyPwdLayout);

        // 事件监听
        headImageLayout.setOnClickListener(mOnClickListener);
        modifyPwdLayout.setOnClickListener(mOnClickListener);


    }

    /**
     * 保存修改
     */
    private void saveModify() {
        // The compressed copy goes to a temp path named from the current time in milliseconds, so
        // each save writes a new file.
        String endPath = SdLocal.getTempPhotoPath(MyModifyUserActivity.this, String.valueOf(System.currentTimeMillis()));

        EditText editTextUserName = (EditText) findViewById(R.id.editTextUserName);
        userName = editTextUserName.getText().toString().trim();
        Map<String, Object> map = new HashMap<String, Object>();
        // A name that is empty or only whitespace stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(userName)) {
            UIHelper.showToast(this, "姓名不能为空");
        } else {
            map.put("userName", userName);
            //图片处理
            boolean isException = false;
            // Compression failures, including OutOfMemoryError, are caught, so the save continues
            // either way.
            try {
                ImageCompressUtils.CompressImageFile(
                        mTempImagePath, endPath);
            } catch (Exception e) {
                e.printStackTrace();
                isException = true;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                isException = true;
            }
            if (isException) {
                // The message is queued and handled after this method returns, where it hides the
                // progress dialog.
                mHandler.sendEmptyMessage(
                        MSG_SEND_IMAGE_FAIL);
            }
            String strBase64List = "";
            // If encoding throws, strBase64List stays empty.
            try {
                strBase64List = strBase64List
                        + Utils.encodeBase64File(
                        endPath,
                        1);

            } catch (Exception e) {
                e.printStackTrace();

            }

            // The picture is sent only when one was picked on this screen. A name-only save
            // carries just the name, token and current phone.
            if (!TextUtils.isEmpty(mTempImagePath)) {
                map.put("userPic", strBase64List);
            }
            map.put("token", MyApplication.getInstance().getLoginInfo().token);
            map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);

            showProgressDialog();
            // The tag REQUEST_SEND_CONTENT is how RequestComplete and RequestError recognise this
            // reply.
            ApiClient.http_post(
                    Setting.getModifyPhotoUrl(), map,
                    null, MyModifyUserActivity.this, REQUEST_SEND_CONTENT, true);
        }
    }

    /**
     * 修改头像
     */
    private void modifyHeadImage() {
        // Camera and both storage permissions are requested together. The picker opens only from
        // the no-argument granted callback.
        PermissionUtil.getInstance().request(this, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                //关闭软键盘
                UtilityBase.closeSoftInput(MyModifyUserActivity.this);
                String temp = SdLocal.getTempPhotoPath(MyModifyUserActivity.this, "temp_camera_icon");
                // The shared picker is given a fixed temp file and cropping before showPopAddPhoto
                // opens it. The chosen image comes back through onActivityResult.
                UploadMenuImage.getInstance(MyModifyUserActivity.this).setFilePath(temp);
                UploadMenuImage.getInstance(MyModifyUserActivity.this).setIsCut(true);
                UploadMenuImage.getInstance(MyModifyUserActivity.this).setIsPhotoDouble(false);
                UploadMenuImage.getInstance(MyModifyUserActivity.this).showPopAddPhoto();
            }

            @Override
            public void onPermissionGranted(String... permission) {
                if (permission != null && permission.length == 0) {

                }
            }

            @Override
            public void onPermissionDenied(String... permission) {

            }

            @Override
            public void onRationalShow(String... permission) {
                // On the rationale callback the user gets a toast and is sent to the app's
                // settings screen to grant access there.
                if (permission != null) {
                    UIHelper.showToast(MyModifyUserActivity.this, R.string.permission_tip);
                    PermissionUtil.openSettingActivity(MyModifyUserActivity.this);
                }
            }
        });

    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Views are dispatched by id: the avatar row starts the picker flow, and
            // modifyPwdLayout opens the new-phone dialog.
            switch (v.getId()) {
                case R.id.headImageLayout:
                    modifyHeadImage();
                    break;
                case R.id.modifyPwdLayout:
                    showNewPhoneDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /*修改手机号码*/
    public void showNewPhoneDialog() {

        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("这个就是自定义的提示框");
        builder.setTitle("填写新号码");
        builder.setEditText(0);

        builder.setPositiveButton(
                "下一步",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                        String newPhone = builder.getEditText();
                        // The number is kept in a field so RequestComplete can show and store it
                        // once the server replies.
                        mNewPhone = newPhone;
                        Log.d("TAG", "onClick: editText值=" + newPhone);
                        // Empty input shows a toast and reopens the dialog, so the user loops
                        // until they enter text or cancel.
                        if (TextUtils.isEmpty(newPhone)) {
                            UIHelper.showToast(MyModifyUserActivity.this,
                                    "手机号不能为空");
                            showNewPhoneDialog();
                        } else {
                            //请求网络,修改手机号
                            modify(newPhone);
                        }
                    }
                });

        builder.setNegativeButton(
                "取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }


    private static final String REQUEST_DATA = "request_data_modify_u_phone";

    private String mNewPhone;

    /**
     * Posts the token, the current number and the new number under the tag REQUEST_DATA. The reply
     * comes back through RequestComplete or RequestError.
     */
    private void modify(String newPhone) {
        String url = Setting.getModifyTelUrl();
        String token = MyApplication.getInstance().getLoginInfo().token;
        String request = REQUEST_DATA;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
        map.put("newUserTel", newPhone);

        ApiClient.http_post_main(url, map, null, this, request, false, false, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is handed to the picker. Its success callback delivers the chosen
        // image path as a String, which is cast and passed to uploadHeadIcon.
        UploadMenuImage.getInstance(MyModifyUserActivity.this).onActivityResult(new CallBack() {
            @Override
            public void callBackSuccess(Object obj) {
                super.callBackSuccess(obj);
                uploadHeadIcon((String) obj);
            }
        }, requestCode, resultCode, data);
    }

    /**
     * 显示并保存所选头像
     */
    private void uploadHeadIcon(String path) {
        mTempImagePath = path;

        // A non-empty path whose file is missing ends here with a toast, after mTempImagePath has
        // already taken the new value.
        if (!TextUtils
                .isEmpty(mTempImagePath)) {
            File userFile = new File(mTempImagePath);
            if (!userFile.exists()) {
                UIHelper
                        .showToast(this,
                                "头像处理失败，请重试");
                return;
            }
        }
        // 加载用户头像
        Bitmap bitmap = ImageUtilBase
                .getBitmap(mTempImagePath);
        CircularImageView accountIconImageView = (CircularImageView) findViewById(R.id.accountIconImageView);
        // The decoded picture is shown at once and saved under a path derived from the user's
        // guardianId.
        if (bitmap != null) {
            accountIconImageView
                    .setImageBitmap(bitmap);
            String picpath = SdLocal
                    .getUserPath(this, MyApplication.getInstance()
                            .getLoginInfo().guardianId);

            ImageUtilBase
                    .saveImageToSd(bitmap,
                            picpath);
        }

        // The bitmap memory cache is cleared, then the temp icon path is read. If that file
        // decodes, it replaces the picture just shown.
        BitmapManager.clearBitmapMemoryCache();
        String tempath = SdUtilBase.getTempIconPath(MyModifyUserActivity.this);

        Bitmap tempBitmap = ImageUtilBase.getBitmap(tempath);
        // The temp path is recorded whether or not it decoded, and the success branch of mHandler
        // sends it to observers.
        mTempath = tempath;
        ImageView tempIconImageView = (ImageView) findViewById(R.id.accountIconImageView);
        if (tempBitmap != null) {
            tempIconImageView.setImageBitmap(tempBitmap);
        }


    }

    @Override
    public void RequestComplete(Object requestTag, Object data) {
        // ApiClient calls back here only for a reply whose "states" is "true"; a refusal goes to
        // RequestError.
        if (requestTag.equals(REQUEST_SEND_CONTENT)) {
            String result = (String) data;
            try {
                // The reply is parsed as JSON, and a non-empty "url" becomes the new picture URL.
                // On a JSONException no message is posted, so mHandler does nothing for this
                // reply.
                JSONObject jsonObject = new JSONObject(result);
                jsonObject.optString("states");
                String guardianImg = jsonObject.optString("url");
                if (!TextUtils.isEmpty(guardianImg)) {
                    mSaveImagePath = guardianImg;
                    mUserPic = guardianImg;
                }
                // mHandler then updates LoginInfo, persists it and closes the screen.
                mHandler.sendEmptyMessage(MSG_SEND_CONTENT_SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestTag.equals(REQUEST_DATA)) {
            // A null reply is skipped without a toast or any change.
            if (data != null) {

                try {
                    JSONObject jsonObject = new JSONObject((String) data);
                    String msg = jsonObject.optString("msg");
                    UIHelper.showToast(this, msg);
                    // The label centerTextView shows the new number, if one was entered.
                    TextView centerTextView = (TextView) findViewById(R.id.centerTextView);
                    if (!TextUtils.isEmpty(mNewPhone)) {
                        centerTextView.setText(mNewPhone);
                    }
                    //保存手机号
                    LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
                    // Only an accepted change ("states" "true") reaches here; a refusal goes to
                    // RequestError and leaves the stored number as it was.
                    loginInfo.phone = mNewPhone;
                    // The updated LoginInfo is persisted with saveLoginInfo.
                    LoginInfo.saveLoginInfo(this, loginInfo);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void RequestError(Object requestTag, int statusCode, String responseString) {
        // Any error on the save request hides the progress dialog and shows a failure toast. The
        // screen stays open, so the user can save again.
        if (requestTag.equals(REQUEST_SEND_CONTENT)) {
            mHandler.sendEmptyMessage(MSG_SEND_CONTENT_FAIL);
        } else if (requestTag.equals(REQUEST_DATA)) {
            // For the phone change, the server's "msg" is shown when the body parses as JSON. A
            // body that doesn't parse is only printed as a stack trace.
            if (responseString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String msg = jsonObject.optString("msg");
                    UIHelper.showToast(this, msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_IMAGE_FINISH:
                    break;
                case MSG_SEND_IMAGE_FAIL:
                    hideProgressDialog();
                    break;

                // The order is: write the name, and the URL if one came back, into LoginInfo;
                // persist it; notify observers with the temp icon path; then finish and clear the
                // picked path.
                case MSG_SEND_CONTENT_SUCCESS:
                    hideProgressDialog();
                    UIHelper.showToast(MyModifyUserActivity.this, "保存成功！");
                    LoginInfo loginInfo = MyApplication.getInstance().getLoginInfo();
                    loginInfo.userName = userName;
                    // Without a returned URL, the previously stored picture URL is kept.
                    if (!TextUtils.isEmpty(mUserPic)) {
                        loginInfo.userPic = mUserPic;
                        LogUtilBase.LogD("TAG", "头像mSaveImagePath==" + mTempath);
                    }
                    LoginInfo.saveLoginInfo(MyModifyUserActivity.this, loginInfo);

                    ObserverManager.getInstance().notify(ObserverConst.NOTIFY_SETTING_USER_MSG, null, mTempath);

                    finish(true);
                    mTempImagePath = "";
                    break;
                case MSG_SEND_CONTENT_FAIL:
                    hideProgressDialog();
                    UIHelper.showToast(MyModifyUserActivity.this, "保存失败！");
                    break;

                default:
                    break;
            }
        }
    };

}
