/*
 * Lets a user pick photos, choose a class and write a caption, then publishes the photos one image
 * per request to the album posting endpoint. Publishing is a loop: sendContentDiGui starts a
 * worker thread that compresses the image at mSendImageIndex, the worker posts to mHandler, and
 * uploadOnePic sends that image with the caption. A successful reply comes back through
 * RequestComplete to mHandler, which advances the progress bar and calls sendContentDiGui again
 * until mDataListSize reaches zero. The album id the server returns is kept in albumId and sent
 * with every later image, and lastPic marks the final one. The class list is fetched on start and
 * bound through classHandler, and a compression or upload failure resets albumId and re-enables
 * publishing.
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
import android.view.KeyEvent;
import android.view.View;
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
import com.core.lib.utils.main.ImageUtilBase;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.core.lib.utils.photo.AppPhotoGridActivity;
import com.core.lib.utils.photo.PhotoInfo;
import com.core.lib.widget.MyDialog;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import sg.dravanix.desheng.app.utils.progressbar.HorizontalProgressBarWithNumber;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterClass;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterIndexFileAddImage;
import sg.dravanix.desheng.sg.app.main.bean.BeanClassAllList;
import sg.dravanix.desheng.sg.app.main.permission.PermissionUtil;
import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * Acts as its own AsyncRequest callback, so every ApiClient reply for this screen arrives in
 * RequestComplete or RequestError, told apart by its tag string.
 */
public class PhotoAlbumPostedActivity extends BaseFragmentActivity implements
        CustomTopBarNew.OnTopbarNewLeftLayoutListener, CustomTopBarNew.OnTopbarNewRightButtonListener,
        AsyncRequest, TextView.OnEditorActionListener {
    private static final String TAG = "PhotoAlbumPostedActivit";
    private static final int MSG_SEND_CONTENT_FAIL = 21;
    private static final int MSG_SEND_CONTENT_SUCCESS = 20;
    private static final int MSG_SEND_IMAGE_THREED = 22;
    private static final int MSG_SEND_IMAGE_FAIL = 31;
    /**
     * Tags passed to ApiClient and matched in RequestComplete and RequestError; of these, only
     * REQUEST_DATA and REQUEST_SEND_CONTENT are handled there.
     */
    private static final String REQUEST_DATA_MORE = "request_data_class";
    private static final String REQUEST_DATA = "request_data_accompany_class";
    private static final String REQUEST_SEND_IMAGE = "request_send_image";
    private static final String REQUEST_SEND_CONTENT = "request_send_content";
    private static final String REQUEST_UPLOAD = "request_data_album";
    /**
     * Caption length limit that init copies into mMaxLength.
     */
    public static final int MAX_LENGTH_400 = 400;

    /**
     * When set, a finished publish asks this album screen to reload through initData.
     */
    private PhotoAlbumActivity mContext;
    private AdapterIndexFileAddImage mDataAdapter;
    /**
     * Absolute paths of the picked images, in display order; the grid adapter wraps this same
     * list, so every add or remove must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> mDataList = new ArrayList<String>();
    /**
     * Paths prepared for upload, either a compressed copy or the original. In the one-by-one flow
     * it only has to be non-empty for uploadOnePic to attach image data; the bytes themselves come
     * from upPath.
     */
    private ArrayList<String> mDataTempList = new ArrayList<String>();
    private String mThreadID = "";
    private boolean mCanSend = true;
    private String mPhotoPath = "";
    private HorizontalProgressBarWithNumber mProgressBar;
    private int mMaxLength = 0;
    private boolean isCanSend = true;
    /**
     * Guards the publish button: cleared while an upload round runs and set again on success, on
     * failure or on a redirect to login, so a second tap does not start a parallel loop.
     */
    private boolean canPub = true;
    int mCurrentTab;
    private GridView classGridView;
    private GridView mDataGridView;
    /**
     * Images still to publish. It is set to the total on tap and decremented after each successful
     * upload, and it drives both the progress numbers and when the loop ends.
     */
    private int mDataListSize = 0;
    /**
     * Path of the image the worker just prepared, read later by uploadOnePic on the main thread.
     */
    String upPath = "";
    private boolean mIsCompress = true;
    private AdapterClass mClassAdapter;
    private List<BeanClassAllList.ResultsBean> claList;
    BeanClassAllList been;
    /**
     * Class chosen in the class grid, defaulting to the first class from the server; it is sent as
     * classId with each upload.
     */
    int ClassId;
    String requestAlbuemId;
    /**
     * Album the uploads belong to: "0" until a successful reply supplies an id, and reset to "0"
     * on any failure.
     */
    private String albumId = "0";
    /**
     * Sent as lastPic with each upload: "1" for the last image of the round, "0" before that.
     */
    private String lastPic = "0";
    /**
     * Number of uploads started in this publish; uploadOnePic compares it with the list size to
     * decide lastPic.
     */
    private int count = 0;
    /**
     * Runs on a worker thread so that Utils.getimage does not block the UI. It prepares the one
     * image at mSendImageIndex and hands off to mHandler, which runs uploadOnePic on the main
     * thread.
     */
    private Runnable mCompressNextImageRunnable = new Runnable() {

        public void run() {
            if (mDataList.size() > 0) {
                // mSendImageIndex is 0 when publishing begins and rises by one after each prepared
                // image, so successive runs take images 0, 1, 2 and so on.
                String srcPath = mDataList.get(mSendImageIndex);// 根据索引，获取图片
                // The timestamp names the output file, so each compressed copy gets its own temp
                // path.
                String endPath = SdLocal.getTempPhotoPath(PhotoAlbumPostedActivity.this,
                        String.valueOf(System.currentTimeMillis()));// 图片保存的路径

                boolean isException = false;

                boolean isCompress = false;
                try {
                    isCompress = Utils.getimage(srcPath, endPath);// 是否压缩
                    LogUtilBase.LogD("TAG", "isCompress是否压缩：" + isCompress
                            + "===mSendImageIndex:" + mSendImageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    isException = true;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    isException = true;
                }

                // On a compression failure only the fail message is posted, which ends this
                // publish attempt; nothing is uploaded.
                if (isException) {
                    mHandler.sendEmptyMessage(MSG_SEND_IMAGE_FAIL);
                    return;
                } else {
                    LogUtilBase.LogD("TAG", "最后处理压缩后的问题：" + isCompress);
                    // When getimage returns false no compressed copy is used, and the original
                    // file is uploaded instead.
                    if (isCompress) {
                        mDataTempList.add(endPath);// 把要上传的图片add进去，目前只有一张，因为索引是根据图片张数来的
                        upPath = endPath;
                    } else {
                        mDataTempList.add(srcPath);
                        upPath = srcPath;

                    }
                }
                // Advanced before the hand-off, so the next round, started after the server's
                // reply, compresses the following image.
                mSendImageIndex++;

                // The message carries no data; uploadOnePic reads the upPath set above.
                Message msg = new Message();
                msg.what = MSG_SEND_IMAGE_THREED;
                mHandler.sendMessage(msg);
            }
        }
    };


    /**
     * init must run after setContentView because it looks up views from this layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album_posted_activity);

        init();
    }

    /**
     * Picks up images chosen in the gallery screen each time this screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAddImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With text or images present, checkContent shows a confirm dialog and returns true, so
     * leaving is left to the dialog's quit button.
     */
    @Override
    public void onBackPressed() {
        if (!checkContent()) {
            finish(true);
        }
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    /**
     * A tap does nothing while canPub is false. Example: three picked images set mDataListSize to
     * 3, reset the index, count and lastPic, then start the first round; with no images only a
     * toast asks the user to choose some.
     */
    @Override
    public void onTopbarRightButtonSelected() {
        if (canPub) {

            mDataListSize = mDataList.size();// mDataListSize可以把图片的位置转过来，控制进度条的百分比
            if (mDataList.size() > 0) {
                mSendImageIndex = 0;
                count = 0;
                lastPic = "0";
                sendContentDiGui();
            } else {
                UIHelper.showToast(PhotoAlbumPostedActivity.this, "请选择图片");
            }


        }// end if

    }

    /**
     * Binds the top bar, image grid, progress bar and class grid, then requests the class list;
     * the class grid shows an empty adapter until classHandler replaces it.
     */
    private void init() {
        // region Topbar
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("发布相册");
        topbar.setRightText("发布");
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setOnTopbarNewRightButtonListener(this);

        classList = new ArrayList<BeanClassAllList.ResultsBean>();

        // Tab index passed in by the caller; in this code it is only logged.
        mCurrentTab = getIntent().getIntExtra("mCurrentTab", 0);
        LogUtilBase.LogD("TAG", "mCurrentTab接受值：" + mCurrentTab);

        mMaxLength = MAX_LENGTH_400;

        // This local GridView shadows the field of the same name. The adapter wraps mDataList
        // itself, so later adds and removes appear after notifyDataSetChanged.
        GridView mDataGridView = (GridView) findViewById(R.id.imageGridView);
        mDataAdapter = new AdapterIndexFileAddImage(this, mDataList);
        mDataGridView.setAdapter(mDataAdapter);

        mProgressBar = (HorizontalProgressBarWithNumber) findViewById(R.id.id_progressbar01);

        classGridView = (GridView) findViewById(R.id.classGridView);
        claList = new ArrayList<BeanClassAllList.ResultsBean>();
        mClassAdapter = new AdapterClass(PhotoAlbumPostedActivity.this, claList);
        classGridView.setAdapter(mClassAdapter);

        // Tapping a class records its id for the next upload and marks that position as selected
        // in the adapter.
        classGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ClassId = claList.get(position).getClassId();

                mClassAdapter.changeSelected(position);

                mClassAdapter.notifyDataSetChanged();

            }
        });

        initDatas();

    }// end init()

    /**
     * 加载初始数据
     */
    private void initDatas() {
        requestClass(false);
    }

    /**
     * isMore only picks the request tag; RequestComplete handles REQUEST_DATA, which is the tag
     * initDatas gets by passing false.
     */
    private void requestClass(boolean isMore) {

        String url = Setting.getKinderFindClassUrl();// 班级列表
        String request;
        if (isMore) {
            request = REQUEST_DATA_MORE;
        } else {
            request = REQUEST_DATA;
        }

        // The class list request carries only the current user's token.
        String token = MyApplication.getInstance().getLoginInfo().userToken;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);

        ApiClient.http_post(url, map, null, this, request, false, false, true);

    }

    /**
     * 发送文本 new
     */
    private void sendContent() {

        // Publishes all images in a single request. Every image is compressed on the calling
        // thread, their base64 strings are joined into one imagedata value, and one post goes out
        // with the caption, class and album id.
        canPub = false;

        boolean flag = LoginUtil.jumpLogin(PhotoAlbumPostedActivity.this);

        if (!flag) {

            EditText contentEditText = (EditText) findViewById(R.id.contentEditText);
            String contentContent = contentEditText.getText().toString()
                    .trim();
            mDataTempList.clear();// 清空图片临时上传的缓存图片数组

            // region 第六步：如果上传图片
            mSendImageIndex = 0;

            String token = MyApplication.getInstance().getLoginInfo().userToken;
            String classId = ClassId + "";

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", token);
            map.put("content", contentContent);
            map.put("classId", classId);

            // The upload's imagename is today's date, formatted with the pattern above.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String imagename = formatter.format(curDate);
            map.put("imagename", imagename);

            // The loop reads by mSendImageIndex, which starts at 0 and rises with i, so both walk
            // the list together. An image that fails to compress posts MSG_SEND_IMAGE_FAIL and is
            // left out, while the loop continues with the rest.
            for (int i = 0; i < mDataList.size(); i++) {
                String srcPath = mDataList.get(mSendImageIndex);// 根据索引，获取图片
                String endPath = SdLocal.getTempPhotoPath(this,
                        String.valueOf(System.currentTimeMillis()));// 图片保存的路径

                boolean isException = false;
                try {
                    ImageCompressUtils.CompressImageFile(srcPath,
                            endPath);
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
                    mDataTempList.add(endPath);// 把要上传的图片add进去
                }
                mSendImageIndex++;
            }

            if (mDataTempList.size() > 0) {
                String strBase64List = "";
                // 得到图片路径后，取得图片数据，base64
                try {
                    if (mDataTempList.size() > 0) {
                        for (int i = 0; i < mDataTempList.size(); i++) {
                            // The encodings are concatenated with no separator into one string.
                            strBase64List += Utils.encodeBase64File(
                                    mDataTempList.get(i), 1);
                        }
                    }
                    map.put("imagedata", strBase64List);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            map.put("albumId", albumId);

            showProgressDialog();

            showProgressDialog();

            ApiClient.http_post(Setting.getKinderFindPhotoPostedUrl(),
                    map, null, this, REQUEST_SEND_CONTENT, true);
            // endregion

        }

    }

    /**
     * 发送文本方法 new
     */
    private void sendContentDiGui() {

        // 数据请求时，禁用键盘显示
        UtilityBase.closeSoftInput(PhotoAlbumPostedActivity.this);
        // Starts one round of the per-image loop; mHandler calls it again after each successful
        // upload. canPub is cleared first, so the publish button stays inert while the round runs.
        canPub = false;

        // jumpLogin returns true when the user is sent to log in instead; nothing is uploaded
        // then, and publishing is open again for the user's return.
        boolean flag = LoginUtil.jumpLogin(PhotoAlbumPostedActivity.this);

        if (!flag) {
            // The dialog stays up across rounds; it is hidden when the last image succeeds or on a
            // failure.
            showProgressDialog();// 先展示Dialog
            if (mDataList.size() > 0) {// 判断图片是否为空
                // A new thread is started for each image. Its result comes back through mHandler,
                // so nothing here waits for it.
                new Thread(mCompressNextImageRunnable).start();
            } else {
                uploadOnePic();
            }
        } else {
            canPub = true;
        }
    }

    /**
     * Posts the image at upPath with the caption, class, album id and lastPic. Example with three
     * images: count is 0, 1 and 2 on the three calls, so only the third call, where count equals
     * size - 1 = 2, sends lastPic "1".
     */
    private void uploadOnePic() {

        // 判断这是否是最后一次
        if (count == mDataList.size() - 1) {
            lastPic = "1";
        }
        count++;

        // region 第一步：上传所用到的数据

        EditText contentEditText = (EditText) findViewById(R.id.contentEditText);
        String contentContent = contentEditText.getText().toString()
                .trim();

        String token = MyApplication.getInstance().getLoginInfo().userToken;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("content", contentContent);

        if (mDataTempList.size() > 0) {// 判断压缩好的图片数组是否大于0
            String strBase64List = "";
            // 得到图片路径后，取得图片数据，base64
            try {

                // The logged index is the number of images sent so far: with 3 images and
                // mDataListSize at 3, 2 and 1, it logs 0, 1 and 2.
                LogUtilBase.LogD("TAG", "图片下标：" + (mDataList.size() - mDataListSize) + "图片位置：" + upPath);

                strBase64List += Utils.encodeBase64File(
                        upPath, 1);

                // If encoding throws, the catch only prints it, and the request still goes out
                // without imagedata.
                map.put("imagedata", strBase64List);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        map.put("token",
                MyApplication.getInstance().getLoginInfo().userToken);
        // region 获取时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String imagename = formatter.format(curDate);

        map.put("imagename", imagename);
        // endregion

        map.put("lastPic", lastPic);

        String classId = ClassId + "";

        map.put("classId", classId);
        // albumId is "0" for the first image and afterwards the id from the previous reply, so
        // later images go to the same album.
        map.put("albumId", albumId);

        showProgressDialog();

        ApiClient.http_post(Setting.getKinderFindPhotoPostedUrl(),
                map, null, this, REQUEST_SEND_CONTENT, true);
        // endregion
    }

    /**
     * 压缩图片
     */
    private void compressImage() {
        // Compresses every picked image on the calling thread into mDataTempList, keeping the
        // original path when getimage writes no copy. An image that fails posts
        // MSG_SEND_IMAGE_FAIL and is skipped.
        UIHelper.showToast(PhotoAlbumPostedActivity.this, "准备上传图片，可能需要几分钟...");
        showProgressDialog();// 先展示Dialog
        mSendImageIndex = 0;
        // 有多少图片压多少图片
        for (int i = 0; i < mDataList.size(); i++) {
            String srcPath = mDataList.get(mSendImageIndex);// 根据索引，获取图片
            String endPath = SdLocal.getTempPhotoPath(this,
                    String.valueOf(System.currentTimeMillis()));// 图片保存的路径

            // 压缩图片方法
            boolean isException = false;

            boolean isCompress = false;
            try {
                isCompress = Utils.getimage(srcPath, endPath);// 是否压缩

                LogUtilBase.LogD("TAG", "isCompress是否压缩：" + isCompress);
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
                if (isCompress) {
                    mDataTempList.add(endPath);
                } else {
                    mDataTempList.add(srcPath);
                }

            }

            mSendImageIndex++;
        }
    }

    /**
     * 移除图片
     *
     * @param index
     */
    public void removeImage(int index) {
        // index is a position in mDataList; here it is the one returned by the image browser.
        mDataList.remove(index);
        mDataAdapter.notifyDataSetChanged();//刷新适配器
    }

    /**
     * 更新添加图片
     */
    private void updateAddImages() {
        LogUtilBase.LogD("TAG", "从相册选择。。。");
        // mSelectList is static state of the gallery screen. Its paths are appended to mDataList,
        // and the add-photo popup is closed.
        if (AppPhotoGridActivity.mSelectList.size() > 0) {
            for (PhotoInfo item : AppPhotoGridActivity.mSelectList) {
                String tempPath = item.getPath_absolute();
                mDataList.add(tempPath);
            }
            mDataAdapter.notifyDataSetChanged();
            PopUtil.getInstance().dismissPopWindow();
        }
        // Cleared so that a later onResume does not add the same picks twice.
        if (AppPhotoGridActivity.mSelectList != null) {
            AppPhotoGridActivity.mSelectList.clear();
        }
    }

    /**
     * Passes all paths and the tapped position to the browser; request code 100 makes
     * onActivityResult remove the image whose index comes back.
     */
    public void seeImage(int index) {
        String[] filePathArray = new String[mDataList.size()];
        for (int i = 0; i < mDataList.size(); i++) {
            filePathArray[i] = mDataList.get(i);
        }

        Intent intent = new Intent(PhotoAlbumPostedActivity.this, AppImageBroswerActivity.class);
        intent.putExtra("isShowTopbar", true);
        intent.putExtra("index", index);
        intent.putExtra("filePathArray", filePathArray);
        startActivityForResult(intent, 100, false);
    }

    // region 添加图片
    public void addImage() {
        // The picker opens only after the camera and storage permissions are granted; when a
        // rationale would be shown, the user is sent to the app's settings instead.
        PermissionUtil.getInstance().request(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                UtilityBase.closeSoftInput(PhotoAlbumPostedActivity.this);

                // The timestamp key is kept in mFlag, so onActivityResult can derive the camera
                // file path from the same key.
                mFlag = String.valueOf(System.currentTimeMillis());
                String temp = SdLocal.getTempPhotoPath(PhotoAlbumPostedActivity.this, mFlag);
                UploadMenuImage.getInstance(PhotoAlbumPostedActivity.this).setFilePath(temp);
                UploadMenuImage.getInstance(PhotoAlbumPostedActivity.this).setIsCut(false);
                UploadMenuImage.getInstance(PhotoAlbumPostedActivity.this).setIsPhotoDouble(true);
                // Caps further picks so the total stays at 50: with 12 images already added, 38
                // more are allowed.
                UploadMenuImage.getInstance(PhotoAlbumPostedActivity.this).setPhotoDoubleNum(50 - mDataList.size());// 最多共50张
                UploadMenuImage.getInstance(PhotoAlbumPostedActivity.this).showPopAddPhoto();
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
                if (permission != null) {
                    UIHelper.showToast(PhotoAlbumPostedActivity.this, R.string.permission_tip);
                    PermissionUtil.openSettingActivity(PhotoAlbumPostedActivity.this);
                }
            }
        });
    }
    // endregion

    String mFlag;

    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        // Only successful results are handled. Code 100 is the browser started by seeImage; any
        // other code goes to UploadMenuImage, which calls back on success.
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
                        String tempPath = SdLocal.getTempPhotoPath(PhotoAlbumPostedActivity.this, mFlag);
                        ImageUtilBase.getBitmap(tempPath);
                        String filePath = SdLocal.getTempPhotoPath(PhotoAlbumPostedActivity.this, String.valueOf(System
                                .currentTimeMillis()));

                        try {
                            // isCompress is set to false, so the else branch runs and the photo at
                            // tempPath is added as it is.
                            boolean isCompress = false;

                            LogUtilBase.LogD("TAG", "相机照的回调是否压缩：" + isCompress);
                            if (isCompress) {
                                // 压缩成功后，删对应的原图
                                File tempCameraFile = new File(tempPath);
                                if (tempCameraFile.exists()) {
                                    FileUtilBase.deleteFile(tempCameraFile);
                                }

                                mDataList.add(filePath);
                            } else {
                                mDataList.add(tempPath);
                            }
                            mDataAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, requestCode, resultCode, data);
            }
        }
    }

    /**
     * 将图像以JPEG格式存储到指定路径
     *
     * @param bitmap
     * @param path
     * @throws IOException
     */
    public static void saveBitmap(Bitmap bitmap, String path)
            throws IOException {
        // Writes the bitmap as JPEG at quality 100 to path, deleting any file already there first.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        out.flush();
        out.close();

    }

    /**
     * Position in mDataList of the next image to prepare; it is reset to 0 before each publish.
     */
    private int mSendImageIndex;

    /**
     * 发送图片
     */
    private void sendImage() {
        // Compresses the image at mSendImageIndex and posts it as a multipart file named "Image",
        // with a JSON header under key ht, tagged REQUEST_SEND_IMAGE.
        Map<String, Object> map = new HashMap<>();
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

        String srcPath = mDataList.get(mSendImageIndex);// 根据索引，获取图片
        String endPath = SdLocal.getTempPhotoPath(this,
                String.valueOf(System.currentTimeMillis()));// 图片保存的路径
        // mPhotoPath keeps the path of the compressed copy.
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

            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("Image", new File(endPath));

            ApiClient.http_post(Setting.getIndexFileReportImage(), map,
                    fileMap, this, REQUEST_SEND_IMAGE, false);
        }

    }

    /**
     * Returns true when there is typed text or any picked image, after opening a dialog whose quit
     * button finishes the screen. It returns false otherwise, so the caller can finish at once.
     */
    private boolean checkContent() {
        boolean flag = false;
        EditText writeContext = (EditText) findViewById(R.id.contentEditText);
        String content = writeContext.getText().toString().trim();
        if (!TextUtils.isEmpty(content) || mDataList.size() > 0) {
            flag = true;
            new MyDialog(PhotoAlbumPostedActivity.this)
                    .setMessage("退出此次编辑?")
                    .setNegativeButton(R.string.app_cancel,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            })
                    .setPositiveButton(R.string.app_quit,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    finish(true);
                                }
                            }).create(null).show();
        }

        return flag;
    }

    private List<BeanClassAllList.ResultsBean> classList;

    /**
     * Runs once per ApiClient reply and dispatches by tag; work that touches views is handed to
     * mHandler or classHandler.
     */
    @Override
    public void RequestComplete(Object tag, Object response) {

        if (tag.equals(REQUEST_SEND_CONTENT)) {
            String result = (String) response;
            // 发布相册成功后返回相册id

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject results = (JSONObject) jsonObject
                        .get("results");
                String states = jsonObject.optString("states");

                // The album id from the reply replaces albumId, so the next image in the loop is
                // sent to the same album.
                albumId = results.optString("albumId");

                if (!TextUtils.isEmpty(albumId)) {
                    albumId = albumId;
                }// end if

                // states arrives as a string; ApiClient hands on here only replies whose states
                // is "true" (any other goes to RequestError), and a reply without results fails.
                if (states.equals("true")) {
                    mHandler.sendEmptyMessage(MSG_SEND_CONTENT_SUCCESS);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that cannot be parsed takes the fail path with the raw text, from which
                // MSG_SEND_CONTENT_FAIL tries to read a msg field.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SEND_CONTENT_FAIL, result));
            }

        } else if (tag.equals(REQUEST_DATA)) {

            // The class list reply is mapped with Gson onto BeanClassAllList.
            been = new Gson()
                    .fromJson(response.toString(),
                            BeanClassAllList.class);

            // claList now points to a new list, so the adapter built in init still holds the old
            // empty one.
            claList = been.getResults();

            classHandler.sendEmptyMessage(273);

        }
    }

    /**
     * Binds the fetched class list to the class grid on the handler's thread, using a fresh
     * adapter over that list.
     */
    Handler classHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            classGridView = (GridView) findViewById(R.id.classGridView);
            mClassAdapter = new AdapterClass((PhotoAlbumPostedActivity.this),
                    claList);
            classGridView.setAdapter(mClassAdapter);

            // Selects the first class by default; an empty list leaves ClassId as it is.
            if (claList.size() > 0) {
                ClassId = claList.get(0).getClassId();
            }

        }
    };

    /**
     * Returning false leaves editor actions to their default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        return false;
    }

    /**
     * Only upload errors are reported; a failed class list request leaves the class grid with the
     * empty list from init.
     */
    @Override
    public void RequestError(Object tag, int code, String errorMessage) {
        if (tag.equals(REQUEST_SEND_CONTENT)) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SEND_CONTENT_FAIL;
            msg.obj = errorMessage;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created in a field initializer, so it runs on the thread that builds the activity, the main
     * thread. The worker thread and the network replies all funnel through it, so view updates and
     * the next round happen there.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_SEND_IMAGE_THREED:

                    LogUtilBase.LogD("TAG", "图片压缩后上传...");

                    // The image prepared by the worker is now in upPath; this uploads it.
                    uploadOnePic();
                    break;

                case MSG_SEND_CONTENT_SUCCESS:

                    // Example with 3 images: replies arrive with mDataListSize at 3, 2 and 1,
                    // showing "3/3", "2/3" and "1/3" and setting progress to 100*1/3 = 33, 100*2/3
                    // = 66 and 100*3/3 = 100 in integer arithmetic.
                    if (mDataList.size() > 0) {

                        mProgressBar.mShowProgress = mDataListSize + "/" + mDataList.size();
                        mProgressBar.setVisibility(View.VISIBLE);
                        int currProgress = mProgressBar.getProgress();// 获取当前数值
                        double xuProgress = ((100 * (mDataList.size() - mDataListSize + 1)) / mDataList
                                .size());// 获取涨的数值

                        LogUtilBase.LogD("TAG", "上传多少图片进度：" + xuProgress);

                        mProgressBar.setProgress((int) xuProgress);
                        // currProgress is the value before this update; once it had reached 100,
                        // any queued success messages are dropped.
                        if (currProgress >= 100) {
                            mHandler.removeMessages(MSG_SEND_CONTENT_SUCCESS);
                        }

                        mIsCompress = false;
                        mDataListSize--;

                        LogUtilBase.LogD("TAG", "剩下图片多少：" + mDataListSize);

                        // After the last image, observers of the notes list are told, the album
                        // screen reloads if set, and this screen closes.
                        if (mDataListSize < 1) {
                            // 置空发表后的brocast
                            ObserverManager.getInstance().notify(
                                    ObserverConst.NOTIFY_ACCOMPANY_NOTES_LIST,
                                    null, null);
                            UIHelper.showToast(PhotoAlbumPostedActivity.this, "发表成功！");

                            if (mContext != null) {
                                mContext.initData();
                            }
                            hideProgressDialog();
                            mProgressBar.setVisibility(View.GONE);
                            finish(true);
                        } else {
                            // Otherwise the next image is compressed and sent.
                            sendContentDiGui();
                        }// end else

                        canPub = true;

                    } else {
                        // 置空发表后的brocast
                        ObserverManager.getInstance().notify(
                                ObserverConst.NOTIFY_ACCOMPANY_NOTES_LIST,
                                null, null);
                        UIHelper.showToast(PhotoAlbumPostedActivity.this, "发表成功！");
                        hideProgressDialog();
                        mProgressBar.setVisibility(View.GONE);
                        finish(true);
                    }
                    break;

                // The error text is read from a msg field when msg.obj is a JSON string; otherwise
                // only the stack trace is printed.
                case MSG_SEND_CONTENT_FAIL:
                    mProgressBar.setVisibility(View.GONE);
                    hideProgressDialog();

                    try {
                        JSONObject myStringResult = new JSONObject((String) msg.obj);
                        String errorMSG = myStringResult.optString("msg");
                        if (!TextUtils.isEmpty(errorMSG)) {
                            UIHelper.showToast(PhotoAlbumPostedActivity.this, errorMSG);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mIsCompress = true;

                    // The next attempt starts without an album id.
                    albumId = "0";

                    canPub = true;
                    break;
                case MSG_SEND_IMAGE_FAIL:

                    LogUtilBase.LogD("TAG", "图片处理失败...");

                    // Ends the attempt as a failed upload does: a retry starts a new album.
                    mProgressBar.setVisibility(View.GONE);
                    hideProgressDialog();
                    albumId = "0";
                    canPub = true;

                    break;

                default:
                    break;
            }
        }
    };

}
