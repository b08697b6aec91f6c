/*
 * Lets a user compose a class topic: text of up to 400 characters, photos from the album or the
 * camera, and a target class picked from a grid loaded from the server. onCreate builds the views
 * and requests the class list. RequestComplete parses that list, and classHandler then rebuilds
 * the class grid on the main thread and preselects the first class. Photos collect in mDataList
 * from two places: the picker's shared static selection, read on each resume, and camera results.
 * The image browser's result removes one. Sending compresses each photo, joins the base64 copies
 * into one form field and posts them with the text; mHandler shows the outcome.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.core.lib.utils.EmojiFilter;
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
import sg.dravanix.desheng.sg.app.main.adapter.AdapterTopicPubAddImage;
import sg.dravanix.desheng.sg.app.main.bean.BeanClassAllList;
import sg.dravanix.desheng.sg.app.main.permission.PermissionUtil;
import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class KinderTopicPubActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener,
        CustomTopBarNew.OnTopbarNewRightButtonListener, AsyncRequest, TextView.OnEditorActionListener {
    private BanJiQuanActivity mContext;
    /**
     * Last parsed class-list response; claList is taken from its results.
     */
    BeanClassAllList been;
    /**
     * Starts as an empty list so the first adapter has data to show. Each class response replaces
     * it with a new list rather than refilling it, which is why classHandler builds a new adapter.
     */
    private List<BeanClassAllList.ResultsBean> claList;
    private AdapterClass mClassAdapter;
    /**
     * Set to MAX_LENGTH_400 in init. The length filter and the character counter both read it, so
     * they use the same limit.
     */
    private int mMaxLength = 0;
    private EditText mContentEditText;

    private String mThreadID = "";
    private String imagename = "";

    private TextView mCountTextView;

    public static final int MAX_LENGTH_400 = 400;

    private GridView mDataGridView;
    private AdapterTopicPubAddImage mDataAdapter;
    private GridView classGridView;
    /**
     * Paths of the photos chosen for the post, in display order. The grid adapter is built over
     * this same list, so every change to it is followed by notifyDataSetChanged. Its size also
     * caps how many more photos the picker may add, at 9 minus its size.
     */
    private ArrayList<String> mDataList = new ArrayList<>();
    /**
     * Paths of the compressed copies made for the current send; cleared at the start of each send.
     */
    private ArrayList<String> mDataTempList = new ArrayList<String>();
    /**
     * Written by mTextWatcher on every edit: true while the text length is at most mMaxLength,
     * false above it. sendContent refuses to post while it is false.
     */
    private boolean mCanSend = true;

    private String mPhotoPath = "";


    /**
     * Send gate. It is cleared as sendContent starts and set back on every rejection path, on a
     * redirect to login and on content success or failure (ApiClient sends any states other than
     * "true" to RequestError). It is not set back on image failure.
     */
    private boolean isCanSend = true;

    private static final String REQUEST_DATA = "request_data_accompany_class";
    private static final String REQUEST_DATA_MORE = "request_data_class";

    private static final String REQUEST_SEND_IMAGE = "request_send_image";
    private static final String REQUEST_SEND_CONTENT = "request_send_content";
    /**
     * Message codes for mHandler, posted from the request callbacks and from the compression loop
     * in sendContent.
     */
    private static final int MSG_SEND_CONTENT_SUCCESS = 10;
    private static final int MSG_SEND_CONTENT_FAIL = 11;
    private static final int MSG_SEND_IMAGE_FAIL = 21;


    /**
     * Position in mDataList of the photo being compressed. It is reset to 0 before each send and
     * advanced once per photo.
     */
    private int mSendImageIndex;
    /**
     * Tab index the caller passes under the extra "mCurrentTab", 0 if absent; it is forwarded as
     * the payload of the list-refresh notifications.
     */
    int mCurrentTab;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_CONTENT_SUCCESS:
                    hideProgressDialog();
                    UIHelper.showToast(KinderTopicPubActivity.this, "发表成功！");
                    if (mContext != null) {
                        mContext.initData();
                    }
                    // Notifies both topic-list observers, whose keys end in _0 and _1, so either
                    // list can reload; each gets the tab the user came from.
                    ObserverManager.getInstance().notify(ObserverConst.NOTIFY_KINDER_TOPIC_LIST + "_" + 0,
                            null, mCurrentTab);
                    ObserverManager.getInstance().notify(ObserverConst.NOTIFY_KINDER_TOPIC_LIST + "_" + 1,
                            null, mCurrentTab);
                    finish(true);
                    isCanSend = true;
                    break;
                case MSG_SEND_CONTENT_FAIL:
                    hideProgressDialog();
                    UIHelper.showToast(KinderTopicPubActivity.this, "发表失败！");
                    isCanSend = true;
                    break;
                case MSG_SEND_IMAGE_FAIL:
                    // Posted once for each photo that fails to compress, so several failures give
                    // several toasts.
                    hideProgressDialog();
                    UIHelper.showToast(KinderTopicPubActivity.this, "图片上传出现问题，稍后再试");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断输入的字符是否少于400
     **/
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // String length counts UTF-16 units. For example, with mMaxLength 400, a 120-unit text
            // shows (120/400) in the normal color, and 401 units would switch to the highlight
            // color and block sending.
            int len = s.toString().length();
            if (len <= mMaxLength) {
                mCanSend = true;
                mCountTextView.setTextColor(getResources().getColor(R.color.color_text_black2));
            } else {
                mCanSend = false;
                mCountTextView.setTextColor(getResources().getColor(R.color.color_text_highlight));
            }
            mCountTextView.setText(String.format("(%d/%d)", len, mMaxLength));
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accompany_photo_activity);
        init();
    }

    @Override
    public void onResume() {
        // Each resume, including the return from the album picker, pulls that picker's pending
        // selection into mDataList.
        super.onResume();
        // 添加从相册选择的图片
        updateAddImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // checkContent shows a confirm dialog and returns true when there is text or any photo;
        // only an empty form closes at once.
        if (!checkContent()) {
            finish(true);
        }
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        // Same rule as the back key: a form with content asks first.
        if (!checkContent()) {
            finish(true);
        }
    }

    @Override
    public void onTopbarRightButtonSelected() {
        // Does nothing while a send is in progress, because sendContent closes the gate before it
        // starts.
        if (isCanSend) {
            sendContent();
        }
    }

    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("发布话题");
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setRightText("发表");
        topbar.setOnTopbarNewRightButtonListener(this);
        claList = new ArrayList<BeanClassAllList.ResultsBean>();
        mCurrentTab = getIntent().getIntExtra("mCurrentTab", 0);
        LogUtilBase.LogD("TAG", "mCurrentTab接受值：" + mCurrentTab);
        mMaxLength = MAX_LENGTH_400;
        mContentEditText = (EditText) findViewById(R.id.contentEditText);
        mContentEditText.addTextChangedListener(mTextWatcher);
        mContentEditText.setOnEditorActionListener(KinderTopicPubActivity.this);
        mCountTextView = (TextView) findViewById(R.id.countTextView);
        mContentEditText.setVisibility(View.VISIBLE);
        // EmojiFilter runs first, then the length filter caps the input at the same mMaxLength the
        // counter shows.
        mContentEditText.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(mMaxLength)});
        mDataGridView = (GridView) findViewById(R.id.imageGridView);
        // The adapter holds mDataList itself, so edits to that list show up after
        // notifyDataSetChanged.
        mDataAdapter = new AdapterTopicPubAddImage(this, mDataList);
        mDataGridView.setAdapter(mDataAdapter);

        classGridView = (GridView) findViewById(R.id.classGridView);
        // Built over the still-empty claList; classHandler swaps in a new adapter once the server
        // list arrives.
        mClassAdapter = new AdapterClass(KinderTopicPubActivity.this, claList);
        classGridView.setAdapter(mClassAdapter);
        classGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ClassId is read from claList, so this depends on the list the adapter was last
                // built from. classHandler rebuilds the adapter and replaces the list together.
                ClassId = claList.get(position).getClassId();
                mClassAdapter.changeSelected(position);
                mClassAdapter.notifyDataSetChanged();
            }
        });
        // Starts the class-list request; the grid fills later, in RequestComplete and
        // classHandler.
        initData();
    }


    /**
     * Class the topic is posted to. It stays 0 until the class list arrives or the user taps a
     * class, and it is sent as its decimal string.
     */
    int ClassId;

    private void initData() {
        requestClass(false);
    }

    /**
     * isMore only chooses the request tag. RequestComplete acts only on REQUEST_DATA.
     */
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

    /**
     * 发布话题
     */
    private void sendContent() {
        isCanSend = false;
        // Returns true when the user had to be sent to the login screen; in that case nothing else
        // happens here but reopening the send gate for the user's return.
        boolean flag = LoginUtil.jumpLogin(this);

        if (!flag) {
            // Looks the field up again by id; it is the same view as mContentEditText.
            EditText contentEditText = (EditText) findViewById(R.id.contentEditText);
            // Trimmed, so input made only of whitespace counts as empty.
            String contentContent = contentEditText.getText().toString().trim();

            if (TextUtils.isEmpty(contentContent)) {
                UIHelper.showToast(KinderTopicPubActivity.this, "请输入内容");
                isCanSend = true;
            } else if (!mCanSend) {
                UIHelper.showToast(KinderTopicPubActivity.this, "请输入少于400个字");
                isCanSend = true;
            } else {
                mDataTempList.clear();
                mSendImageIndex = 0;

                String token = MyApplication.getInstance().getLoginInfo().userToken;
                String classId = ClassId + "";
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("token", token);
                map.put("classId", classId);
                map.put("content", contentContent);
                // 获取当前时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                // Today's date in the 年月日 pattern, sent as imagename. This local shadows the field
                // of the same name.
                String imagename = formatter.format(curDate);
                map.put("imagename", imagename);
                // mSendImageIndex equals i on every pass, since it starts at 0 and rises once per
                // pass. A photo that fails to compress posts MSG_SEND_IMAGE_FAIL and is left out,
                // while the remaining photos and the text are still sent.
                for (int i = 0; i < mDataList.size(); i++) {
                    String srcPath = mDataList.get(mSendImageIndex);
                    // Each compressed copy gets a temp path named after the current time in
                    // milliseconds.
                    String endPath = SdLocal.getTempPhotoPath(this, String.valueOf(System.currentTimeMillis()));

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
                    }
                    mSendImageIndex++;
                }
                String strBase64List = "";
                // 压缩后的图片以base64编码，用"-"拼接
                if (mDataTempList.size() > 0) {
                    try {
                        for (int i = 0; i < mDataTempList.size(); i++) {
                            // Every part ends with a dash, so two copies A and B give "A-B-". If
                            // encoding any file throws, imagedata is left out completely and the
                            // post goes without images.
                            strBase64List += Utils.encodeBase64File(mDataTempList.get(i), 1) + "-";
                        }
                        map.put("imagedata", strBase64List);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog stays until mHandler handles the success or failure message.
                showProgressDialog();
                ApiClient.http_post(Setting.getKinderSendCommentUrl(), map, null, this, REQUEST_SEND_CONTENT, true);
            }
        } else {
            isCanSend = true;
        }
    }

    /**
     * Called with an index from the image browser's result. The grid refreshes at once because the
     * adapter shares mDataList.
     */
    public void removeImage(int index) {
        mDataList.remove(index);
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the absolute path of each photo in the picker's static selection, then clears that
     * selection so the same photos are not added again on the next resume. The popup is dismissed
     * only when something was added.
     */
    private void updateAddImages() {
        if (AppPhotoGridActivity.mSelectList.size() > 0) {
            for (PhotoInfo item : AppPhotoGridActivity.mSelectList) {
                String tempPath = item.getPath_absolute();
                mDataList.add(tempPath);
            }
            mDataAdapter.notifyDataSetChanged();
            PopUtil.getInstance().dismissPopWindow();
        }

        if (AppPhotoGridActivity.mSelectList != null) {
            AppPhotoGridActivity.mSelectList.clear();
        }
    }

    /**
     * 查看图片
     */
    public void seeImage(int index) {
        // Copies the paths into an array, in grid order, so they can travel as an intent extra;
        // index points into that order.
        String[] filePathArray = new String[mDataList.size()];
        for (int i = 0; i < mDataList.size(); i++) {
            filePathArray[i] = mDataList.get(i);
        }

        Intent intent = new Intent(KinderTopicPubActivity.this, AppImageBroswerActivity.class);
        intent.putExtra("isShowTopbar", true);
        intent.putExtra("index", index);
        intent.putExtra("filePathArray", filePathArray);
        // Request code 100 is what onActivityResult uses to treat the result as a removal.
        startActivityForResult(intent, 100, false);
    }

    /**
     * 照片添加
     */
    public void addImage() {
        PermissionUtil.getInstance().request(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        // 关闭输入法
                        UtilityBase.closeSoftInput(KinderTopicPubActivity.this);
                        // The camera writes to a fixed temp path, and onActivityResult compresses
                        // from that same path.
                        String temp = SdLocal.getTempPhotoPath(KinderTopicPubActivity.this, "temp_camera_icon");
                        UploadMenuImage.getInstance(KinderTopicPubActivity.this).setFilePath(temp);
                        UploadMenuImage.getInstance(KinderTopicPubActivity.this).setIsCut(false);
                        UploadMenuImage.getInstance(KinderTopicPubActivity.this).setIsPhotoDouble(true);
                        // Allows several picks, up to 9 photos in all: with 3 already chosen, 6
                        // more.
                        UploadMenuImage.getInstance(KinderTopicPubActivity.this).setPhotoDoubleNum(9 - mDataList.size());
                        UploadMenuImage.getInstance(KinderTopicPubActivity.this).showPopAddPhoto();

                    }

                    @Override
                    public void onPermissionGranted(String... permission) {

                        if (permission == null || permission.length == 0) {
                            return;
                        }

                    }

                    @Override
                    public void onPermissionDenied(String... permissions) {
                    }

                    @Override
                    public void onRationalShow(String... permissions) {
                        // Shows a tip and opens the system settings so the user can grant the
                        // permissions there.
                        if (permissions == null)
                            return;
                        UIHelper.showToast(KinderTopicPubActivity.this, R.string.permission_tip);
                        PermissionUtil.openSettingActivity(KinderTopicPubActivity.this);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result from the browser or the picker changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 100) {
            // The browser returns the index of the photo to drop.
            int index = data.getExtras().getInt("index");
            removeImage(index);
        } else {
            // Any other request code goes to UploadMenuImage, which calls back on success.
            UploadMenuImage.getInstance(KinderTopicPubActivity.this).onActivityResult(new CallBack() {
                @Override
                public void callBackSuccess(Object obj) {
                    super.callBackSuccess(obj);
                    String tempPath = SdLocal.getTempPhotoPath(KinderTopicPubActivity.this, "temp_camera_icon");
                    String filePath = SdLocal.getTempPhotoPath(KinderTopicPubActivity.this, String.valueOf(System.currentTimeMillis()));
                    try {
                        // The compressed copy gets a new timestamped name, so the fixed camera
                        // path can take the next shot, and the original is deleted afterwards. If
                        // compression throws, the photo is not added and the temp file stays.
                        ImageCompressUtils.CompressImageFile(tempPath, filePath);

                        // 删除小图
                        File tempCameraFile = new File(tempPath);
                        if (tempCameraFile.exists()) {
                            FileUtilBase.deleteFile(tempCameraFile);
                        }
                        mDataList.add(filePath);
                        mDataAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, requestCode, resultCode, data);
        }

    }

    /**
     * Compresses the photo at mSendImageIndex and uploads it alone as the multipart file "Image",
     * with the login fields packed into a JSON object under "ht". The copy path is kept in
     * mPhotoPath.
     */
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
        String endPath = SdLocal.getTempPhotoPath(this, String.valueOf(System.currentTimeMillis()));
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
     * 检测是否发生改变，提示用户是否返回
     */
    private boolean checkContent() {
        // Returns true when it showed the dialog and false when there was nothing to lose. Callers
        // finish only on false; otherwise the dialog's quit button finishes and cancel just closes
        // it.
        boolean flag = false;

        EditText contentEditText = (EditText) findViewById(R.id.contentEditText);
        String contentContent = contentEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(contentContent) || mDataList.size() > 0) {
            flag = true;

            new MyDialog(this).setMessage("退出此次编辑?").setNegativeButton(R.string.app_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setPositiveButton(R.string.app_quit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(true);
                }
            }).create(null).show();
        }

        return flag;
    }

    @Override
    public void RequestComplete(Object object, Object data) {
        // Only a states value of exactly "true" counts as success; ApiClient sends any other value
        // to RequestError, which reports the failure.
        if (object.equals(REQUEST_SEND_CONTENT)) {
            // A body that is not valid JSON is only logged; no message reaches mHandler.
            String result = (String) data;
            try {
                JSONObject jObject = new JSONObject(result);
                String states = jObject.optString("states");
                if (states.equals("true")) {
                    mHandler.sendEmptyMessage(MSG_SEND_CONTENT_SUCCESS);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (object.equals(REQUEST_DATA)) {
            // 请求班级数据成功
            Gson gson = new Gson();
            // If the body has no results, claList ends up null and the size check in classHandler
            // would throw.
            been = gson.fromJson(data.toString(), BeanClassAllList.class);
            // Replaces claList with the parsed list. The grid is rebuilt through classHandler
            // rather than here.
            claList = been.getResults();
            // 通知刷新班级列表
            classHandler.sendEmptyMessage(0x0111);
        }
    }

    @Override
    public void RequestError(Object object, int i, String s) {
        if (object.equals(REQUEST_SEND_CONTENT)) {
            mHandler.sendEmptyMessage(MSG_SEND_CONTENT_FAIL);
        }
    }

    /**
     * Rebuilds the class grid with a new adapter over the latest claList and preselects its first
     * class. It does not check msg.what, so any message rebuilds the grid.
     */
    Handler classHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Looks the grid up again by id; it is the same view init stored.
            classGridView = (GridView) findViewById(R.id.classGridView);
            mClassAdapter = new AdapterClass(KinderTopicPubActivity.this, claList);
            classGridView.setAdapter(mClassAdapter);
            // 默认选中第一个班级
            if (claList.size() > 0) {
                // An empty list leaves the previous ClassId in place.
                ClassId = claList.get(0).getClassId();
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                sendContent();
                break;
            default:
                break;
        }
        return false;
    }
}
