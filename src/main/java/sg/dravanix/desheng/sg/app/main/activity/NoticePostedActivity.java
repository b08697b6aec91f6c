/*
 * Composes and publishes a notice. On creation the class list is requested; its reply replaces
 * claList, and classHandler rebinds the selectable class grid and defaults ClassId to the first
 * class. Images enter mDataList from the static picker selection on resume or from camera results,
 * and can be removed through the image browser. Publishing validates title and content, compresses
 * each image to a temp file, joins their Base64 encodings into one field and posts it with the
 * token, class id, title, content and a timestamp name. The isCanSend flag blocks another publish
 * until mHandler, reading the reply, either closes the screen or re-enables sending.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.CallBack;
import com.core.lib.utils.ImageCompressUtils;
import com.core.lib.utils.ObserverManager;
import com.core.lib.utils.PopUtil;
import com.core.lib.utils.geneal.UploadMenuImage;
import com.core.lib.utils.main.FileUtilBase;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.core.lib.utils.photo.AppPhotoGridActivity;
import com.core.lib.utils.photo.PhotoInfo;
import com.core.lib.widget.MyDialog;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.ObserverConst;
import sg.dravanix.desheng.app.utils.SdLocal;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.app.utils.Utils;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterClass;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterTopicPubAddImages;
import sg.dravanix.desheng.sg.app.main.bean.BeanClassAllList;
import sg.dravanix.desheng.sg.app.main.permission.PermissionUtil;
import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class NoticePostedActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, CustomTopBarNew.OnTopbarNewRightButtonListener,
        AsyncRequest, TextView.OnEditorActionListener {
    private GridView mDataGridView;
    private AdapterTopicPubAddImages mDataAdapter;
    /**
     * Local paths of the attached images, in grid order; the picker is told how much room is left
     * out of nine.
     */
    private ArrayList<String> mDataList = new ArrayList<String>();
    /**
     * Compressed copies built during one publish; cleared when a publish starts so files from
     * earlier attempts are not sent again.
     */
    private ArrayList<String> mDataTempList = new ArrayList<>();
    private String mThreadID = "";
    /**
     * Reset to 0 per publish and advanced once per image, so inside the compression loop it equals
     * the loop counter.
     */
    private int mSendImageIndex;
    private boolean mCanSend = true;
    private String mPhotoPath = "";
    private int mMaxLength = 0;

    private static final String REQUEST_DATA = "request_data_accompany_class";
    private static final String REQUEST_DATA_MORE = "request_data_class";
    private static final String REQUEST_SEND_CONTENT = "request_send_content";
    private static final int MSG_SEND_CONTENT_SUCCESS = 0x14;
    private static final int MSG_SEND_CONTENT_FAIL = 0x15;
    private static final String REQUEST_SEND_IMAGE = "request_send_image";
    private static final int MSG_SEND_IMAGE_FAIL = 0x1f;
    private NoticeActivity mContext;
    TextView selectClassText1, selectClassText2, selectClassText3;
    private List<BeanClassAllList.ResultsBean> claList;
    BeanClassAllList been;
    public static final int MAX_LENGTH_400 = 400;

    private GridView classGridView;

    private AdapterClass mClassAdapter;

    /**
     * Read from the launching intent, 0 if absent, and passed with the list-refresh notifications
     * after a successful post.
     */
    int mCurrentTab;
    /**
     * Id of the selected class, 0 until the class list loads or a cell is tapped; it is sent as
     * its decimal string, so 12 becomes "12".
     */
    int ClassId;

    /**
     * Cleared when a publish starts and set again on a validation failure, a login redirect or
     * either send result, so repeated taps on the publish button do nothing in between.
     */
    private boolean isCanSend = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_posted_activity);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to this screen, which is how photos chosen in the picker activity
        // reach mDataList.
        updateAddImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // checkContent returns true once it has opened the quit dialog, and the screen then closes
        // only from the dialog's quit button. With empty content and no images it closes at once,
        // whatever the title holds.
        if(!checkContent()){
            finish(true);
        }
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        if(!checkContent()){
            finish(true);
        }
    }

    @Override
    public void onTopbarRightButtonSelected() {
        if (isCanSend) {
            sendContent();
        }
    }

    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("发布通知");
        topbar.setRightText("发布");
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setOnTopbarNewRightButtonListener(this);


        mCurrentTab = getIntent().getIntExtra("mCurrentTab", 0);

        LogUtilBase.LogD("TAG", "mCurrentTab接受值：" + mCurrentTab);

        mMaxLength = MAX_LENGTH_400;

        mDataGridView = (GridView)findViewById(R.id.imageGridView);
        mDataAdapter = new AdapterTopicPubAddImages(this, mDataList);
        mDataGridView.setAdapter(mDataAdapter);

        claList = new ArrayList<>();
        classGridView = (GridView) findViewById(R.id.classGridView);

        mClassAdapter = new AdapterClass(NoticePostedActivity.this, claList);
        classGridView.setAdapter(mClassAdapter);

        classGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // claList is read at click time, so once the class list has loaded this indexes
                // the list from the reply.
                ClassId = claList.get(position).getClassId();
                mClassAdapter.changeSelected(position);
                mClassAdapter.notifyDataSetChanged();
            }
        });

        initData();
    }


    /**
     * Handles any message, whatever its what value, by rebinding the class grid to the current
     * claList.
     */
    Handler classHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            classGridView = (GridView) findViewById(R.id.classGridView);
            mClassAdapter = new AdapterClass(NoticePostedActivity.this, claList);
            classGridView.setAdapter(mClassAdapter);
            // Defaults the target class to the first entry, so a post goes somewhere even without
            // a tap; with no class it stays 0.
            if (!claList.isEmpty()) {
                ClassId=claList.get(0).getClassId();
            }
        }
    };

    private void initData() {
        // The first load uses the REQUEST_DATA tag, the only class-list tag RequestComplete
        // handles.
        requestClass(false);
    }

    private void requestClass(boolean isMore) {
        String url = Setting.getKinderFindClassUrl();

        String request;
        if (isMore) {
            request = REQUEST_DATA_MORE;
        } else {
            request = REQUEST_DATA;
        }
        String token = MyApplication.getInstance().getLoginInfo().userToken;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        ApiClient.http_post(url, map, null, this, request, false, false, true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action publishes; returning false leaves the event to the editor's
        // default handling as well.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                sendContent();
                break;

            default:
                break;
        }
        return false;
    }

    private void sendContent() {

        isCanSend = false;
        // If this sends the user to log in, the flag is set back so the post can be sent on return.
        boolean flag = LoginUtil.jumpLogin(NoticePostedActivity.this);
        if (!flag) {

            EditText writeTitle = (EditText) findViewById(R.id.writeTitle);
            String title = writeTitle.getText().toString().trim();//通知标题
            // The text is trimmed first, so a blank or whitespace-only title stops here and
            // re-enables the publish button.
            if (TextUtils.isEmpty(title)) {
                UIHelper.showToast(this, "必须输入标题");
                isCanSend = true;
                return;
            }
            EditText writeContext = (EditText) findViewById(R.id.writeContext);
            String content = writeContext.getText().toString().trim();//通知内容
            if (TextUtils.isEmpty(content)) {
                UIHelper.showToast(this, "必须输入内容");
                isCanSend = true;
                return;
            }
            // Clears state left by a previous attempt so the compressed list is rebuilt from
            // scratch.
            mDataTempList.clear();
            mSendImageIndex = 0;

            String token = MyApplication.getInstance().getLoginInfo().userToken;
            //班级
            String classId = ClassId + "";
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", token);
            map.put("classIds", classId);
            map.put("title", title);
            map.put("content", content);

            // The current local time, formatted with this pattern, is sent as the imagename value.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String imagename = formatter.format(curDate);//图片名

            map.put("imagename",imagename);



            if(mDataList.size()>0){

                // Compresses each attached image to a new file named after the current
                // millisecond. A failed compression, including running out of memory on a large
                // image, queues MSG_SEND_IMAGE_FAIL for a toast and leaves that image out, while
                // the rest carry on.
                for (int i = 0; i < mDataList.size(); i++) {
                    String srcPath = mDataList.get(mSendImageIndex);
                    String endPath = SdLocal.getTempPhotoPath(this,
                            String.valueOf(System.currentTimeMillis()));
                    boolean isException = false;
                    try {
                        //压缩
                        ImageCompressUtils.CompressImageFile(srcPath, endPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isException = true;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        isException = true;
                    }
                    if (isException) {
                        mHandler.sendEmptyMessage(MSG_SEND_IMAGE_FAIL);
                    } else {
                        mDataTempList.add(endPath);
                    }
                    mSendImageIndex++;
                }

            }
            if(mDataTempList.size()>0){
                // Each encoded image is followed by "-", so two images A and B become "A-B-". If
                // any encoding throws, imagedata is left out entirely and the notice still posts
                // without images.
                String strBase64List="";
                try{

                    if (mDataTempList.size() > 0) {
                        for (int i = 0; i < mDataTempList.size(); i++) {
                            strBase64List += Utils.encodeBase64File(mDataTempList.get(i),1)+"-";
                        }
                    }
                    map.put("imagedata",strBase64List);//把图片转成Base64

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            showProgressDialog();
            // The reply arrives in RequestComplete or RequestError under the REQUEST_SEND_CONTENT
            // tag.
            ApiClient.http_post(Setting.getKinderFindNoticePostedUrl(), map, null, this, REQUEST_SEND_CONTENT, true);
        } else {
            isCanSend = true;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_IMAGE_FAIL:
                    hideProgressDialog();
                    UIHelper.showToast(NoticePostedActivity.this, "图片上传出现问题，稍后再试");
                    break;
                // On success, observers of both list keys, with suffixes _0 and _1, are notified
                // with mCurrentTab, and then the screen closes.
                case MSG_SEND_CONTENT_SUCCESS:
                    hideProgressDialog();
                        UIHelper.showToast(NoticePostedActivity.this, "发表成功！");
                        if (mContext != null) {
                            mContext.initData();
                        }
                        ObserverManager.getInstance().notify(ObserverConst.NOTIFY_KINDER_TOPIC_LIST + "_0", null, mCurrentTab);
                        ObserverManager.getInstance().notify(ObserverConst.NOTIFY_KINDER_TOPIC_LIST + "_1", null, mCurrentTab);
                        finish(true);
                        isCanSend = true;
                    break;
                case MSG_SEND_CONTENT_FAIL:
                    hideProgressDialog();
                    UIHelper.showToast(NoticePostedActivity.this, "发表失败！");
                    isCanSend = true;
                    break;
            }
        }
    };

    /**
     * Called with the index returned by the image browser; notifying the adapter redraws the image
     * grid.
     */
    public void removeImage(int index) {
        mDataList.remove(index);
        mDataAdapter.notifyDataSetChanged();
    }

    private void updateAddImages() {
        // mSelectList is static and shared with the picker. It is copied and then cleared so the
        // same photos are not appended again on the next resume.
        if (AppPhotoGridActivity.mSelectList.size() > 0) {
            for (PhotoInfo item : AppPhotoGridActivity.mSelectList) {
                String tempPath = item.getPath_absolute();

                mDataList.add(tempPath);
            }
            mDataAdapter.notifyDataSetChanged();

            PopUtil.getInstance().dismissPopWindow();
        }
        if (AppPhotoGridActivity.mSelectList != null)
            AppPhotoGridActivity.mSelectList.clear();
    }

    /**
     * Opens the browser on all attached paths at the tapped index with request code 100, which
     * onActivityResult turns back into removeImage.
     */
    public void seeImage(int index) {
        String[] filePathArray = new String[mDataList.size()];
        for (int i = 0; i < mDataList.size(); i++) {
            filePathArray[i] = mDataList.get(i);
        }
        Intent intent = new Intent(this, AppImageBroswerActivity.class);
        intent.putExtra("isShowTopbar", true);
        intent.putExtra("index", index);
        intent.putExtra("filePathArray", filePathArray);
        startActivityForResult(intent, 100, false);
    }

    public void addImage() {
        // Granting all three permissions opens the picker. It is set to save camera shots to the
        // fixed temp_camera_icon path, to skip cropping and to allow multi-select of the remaining
        // slots, for example 9 - 3 = 6 when three images are attached.
        PermissionUtil.getInstance().request(NoticePostedActivity.this,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        UtilityBase.closeSoftInput(NoticePostedActivity.this);

                        String temp = SdLocal.getTempPhotoPath(NoticePostedActivity.this, "temp_camera_icon");
                        // 设置文件保存路径
                        UploadMenuImage.getInstance(NoticePostedActivity.this).setFilePath(temp);
                        UploadMenuImage.getInstance(NoticePostedActivity.this).setIsCut(false);
                        UploadMenuImage.getInstance(NoticePostedActivity.this).setIsPhotoDouble(true);
                        UploadMenuImage.getInstance(NoticePostedActivity.this).setPhotoDoubleNum(9 - mDataList.size());
                        UploadMenuImage.getInstance(NoticePostedActivity.this).showPopAddPhoto();
                    }

                    @Override
                    public void onPermissionGranted(String... per) {

                    }

                    @Override
                    public void onPermissionDenied(String... per) {

                    }

                    @Override
                    public void onRationalShow(String... per) {
                        // When a rationale is due, the user sees a toast and is sent to the app's
                        // settings screen instead of being asked again.
                        if (per != null) {
                            UIHelper.showToast(NoticePostedActivity.this, R.string.permission_tip);
                            PermissionUtil.openSettingActivity(NoticePostedActivity.this);
                        }
                    }
                });
    }


    /**
     * Only RESULT_OK results act. Code 100 is the browser returning the index to remove, and any
     * other code goes to the picker helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                Bundle bundle = data.getExtras();
                int index = bundle.getInt("index");
                removeImage(index);
            } else {
                UploadMenuImage.getInstance(this).onActivityResult(new CallBack() {
                    @Override
                    public void callBackSuccess(Object obj) {
                        super.callBackSuccess(obj);
                        // The camera wrote to the fixed temp_camera_icon path; that file is
                        // compressed into a new time-named file, and only the compressed copy is
                        // kept in mDataList.
                        String tempPath = SdLocal.getTempPhotoPath(NoticePostedActivity.this, "temp_camera_icon");
                        String filePath = SdLocal.getTempPhotoPath(NoticePostedActivity.this,
                                String.valueOf(System.currentTimeMillis()));

                        try {
                            //压缩
                            ImageCompressUtils.CompressImageFile(tempPath, filePath);

                            //对原来的相机按下每次保存的图片做删除,压缩完在删除,防止判断未保存,而报错
                            File tempCameraFile = new File(tempPath);
                            if (tempCameraFile.exists()) {
                                FileUtilBase.deleteFile(tempCameraFile);
                            }
                            // If compression throws, the catch skips this line, so no image is
                            // added.
                            mDataList.add(filePath);
                            mDataAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, requestCode, resultCode, data);
            }
        }
    }

    private void sendImage() {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject params = new JSONObject();
        try {
            params.put("DeviceID", Setting.DEVICEID);
            params.put("ApplicationID", Setting.APPLICATIONID);
            params.put("UserID", LoginUtil.getUserId());
            params.put("LoginToken", LoginUtil.getLoginToken());
            params.put("MRID", mThreadID);
            params.put("PatientID", "18697");
        } catch (Exception e) {
        }
        map.put("ht", params);

        String srcPath = mDataList.get(mSendImageIndex);
        String endPath = SdLocal.getTempPhotoPath(this,
                String.valueOf(System.currentTimeMillis()));
        mPhotoPath = endPath;
        boolean isException = false;
        try {
            ImageCompressUtils.CompressImageFile(srcPath, endPath);
        } catch (Exception e) {
            e.printStackTrace();
            isException = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            isException = true;
        }
        if (isException) {
            mHandler.sendEmptyMessage(MSG_SEND_IMAGE_FAIL);
        } else {
            mDataTempList.add(endPath);

            Map<String, File> fileMap = new HashMap<String, File>();
            fileMap.put("Image", new File(endPath));
            ApiClient.http_post(Setting.getIndexFileReportImage(), map, fileMap, this, REQUEST_SEND_IMAGE, false);
        }
    }

    /**
     * Returns true when content or images exist, after showing a confirm dialog whose quit button
     * closes the screen and whose cancel button does nothing further. The title alone does not
     * count.
     */
    private boolean checkContent() {
        boolean flag = false;

        EditText writeContext = (EditText) findViewById(R.id.writeContext);
        String content = writeContext.getText().toString().trim();//通知内容
        if (!TextUtils.isEmpty(content) || mDataList.size() > 0) {
            flag = true;
            new MyDialog(this).setMessage("退出此次编辑?")
                    .setNegativeButton(R.string.app_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setPositiveButton(R.string.app_quit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish(true);
                        }
                    })
                    .create(null)
                    .show();
        }
        return flag;
    }

    @Override
    public void RequestComplete(Object object, Object data) {
        if (object.equals(REQUEST_SEND_CONTENT)) {
            String result = (String) data;
            try{
                JSONObject json = new JSONObject(result);
                // Success is reported only when the states field is the string "true". Any other
                // value, a missing field (optString then gives "") or unparsable JSON all report
                // failure.
                String returnStr=json.optString("states");
                if(returnStr.equals("true")){
                    mHandler.sendEmptyMessage(MSG_SEND_CONTENT_SUCCESS);
                }else{
                    mHandler.sendEmptyMessage(MSG_SEND_CONTENT_FAIL);
                }
            }catch(JSONException e){
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_SEND_CONTENT_FAIL);
            }

        } else if (object.equals(REQUEST_DATA)) {
            been = new Gson().fromJson(data.toString(), BeanClassAllList.class);
            // Replaces the list reference, so the adapter bound earlier no longer sees it;
            // classHandler binds the new list.
            claList = been.getResults();
            // classHandler does not read the what value.
            classHandler.sendEmptyMessage(273);
        }
    }

    @Override
    public void RequestError(Object object, int errorCode, String msg) {
        // Only publish errors are handled; a failed class-list request leaves the grid empty and
        // ClassId at 0.
        if (object.equals(REQUEST_SEND_CONTENT)) {
            mHandler.sendEmptyMessage(MSG_SEND_CONTENT_FAIL);
        }
    }
}
