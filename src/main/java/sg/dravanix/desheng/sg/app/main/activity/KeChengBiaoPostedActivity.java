/*
 * Shows and saves a timetable picture for one class on one date. On start it posts two requests,
 * one for the class list with its image and one for classes. Their replies come back to
 * RequestComplete tagged by string, where Gson fills been or baan and the classList, imgPath and
 * mDateBackList fields are replaced. Views are then redrawn through mHandler or classHandler,
 * which switch between the image and an upload prompt. Picking a class in the popup or a date in
 * the picker reloads the image for classIdKCB and datess. A picked or taken photo is shown at once
 * and its path kept, and the top-bar save compresses, base64-encodes and posts it with the class
 * and date.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.core.BitmapManager;
import com.core.lib.utils.CallBack;
import com.core.lib.utils.ImageCompressUtils;
import com.core.lib.utils.ObserverManager;
import com.core.lib.utils.PopUtil;
import com.core.lib.utils.geneal.UploadMenuImage;
import com.core.lib.utils.main.ImageUtilBase;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.SdUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.core.lib.utils.photo.AppPhotoGridActivity;
import com.core.lib.utils.photo.PhotoInfo;
import com.core.lib.utils.photo.UniversalImageLoadTool;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.NormalDialog;
import sg.dravanix.desheng.app.utils.ObserverConst;
import sg.dravanix.desheng.app.utils.OnBtnClickL;
import sg.dravanix.desheng.app.utils.SdLocal;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.app.utils.Utils;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterPopupWindow;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterTopicPubAddImageKCB;
import sg.dravanix.desheng.sg.app.main.bean.BeanKeChengBiaoBack;
import sg.dravanix.desheng.sg.app.main.bean.BeanKeChengBiaoList;
import sg.dravanix.desheng.sg.app.main.bean.BeenKeChengBiaoAllList;
import sg.dravanix.desheng.sg.app.main.permission.PermissionUtil;
import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * Acts as its own top-bar listener and as the AsyncRequest callback for every ApiClient call, so
 * each reply is told apart only by the string tag it was posted with.
 */
public class KeChengBiaoPostedActivity extends BaseFragmentActivity
    implements CustomTopBarNew.OnTopbarNewLeftLayoutListener,
    CustomTopBarNew.OnTopbarNewRightButtonListener,
    AsyncRequest,
    TextView.OnEditorActionListener
{
    public static final int MAX_LENGTH_400 = 400;

    private  AdapterTopicPubAddImageKCB mDataAdapter;
    private TextView timeSelectText;
    private TimePickerView pvTime;
    private String mTempath = "";
    String mFlag;
    /**
     * Path of the picture last picked or taken. saveModify attaches an image only while this is
     * non-empty, and a successful save clears it so the next save sends just class and date.
     */
    String mTempImagePath = "";
    private String mSaveImagePath = "";
    private int mSendImageIndex;
    private  TextView keChengSelect;


    ListView lv_group;
    String cuttentTime;
    private PopupWindow popupWindow;
    /**
     * Source of the paths handed to the image browser in seeImage, copied in list order so the
     * index argument selects among them.
     */
    private ArrayList<String> mDataList = new ArrayList<>();
    private ArrayList<String> mDataTempList = new ArrayList<>();
    /**
     * Last parsed class-list reply. REQUEST_DATA, REQUEST_DAT and REQUEST_DAT_DELTE replies each
     * overwrite it, and MSG_DATE_SUCCESS reads its first class.
     */
    BeenKeChengBiaoAllList been;
    /**
     * Last parsed date-query reply; its results become mDateBackList.
     */
    BeanKeChengBiaoBack baan;
    private ArrayList<BeanKeChengBiaoList> mDataArrayList;
    private ImageView  isCanDeleteImageView;
    String dateNow;
    /**
     * Date chosen in the picker as yyyy-MM-dd. While it is null, requestDelete, saveModify and
     * requestSelect send today's date in the same pattern instead.
     */
    String datess;
    /**
     * onTopbarRightButtonSelected saves only while this is true; the save-success and
     * MSG_DATA_FAIL cases set it back to true.
     */
    private boolean isCanSend = true;
    /**
     * Sent with both topic-list refresh notices and stored in the intent as the "mCurrentTab"
     * extra before a save.
     */
    int mCurrentTab;
private View  view;
    private AdapterPopupWindow groupAdapter;
    private ImageView kechengbiaoimg;

    /**
     * Image path from the latest REQUEST_DATA reply. classHandler shows it once and then sets it
     * to null, so a later classHandler run without a fresh REQUEST_DATA reply shows the upload
     * prompt instead.
     */
    private BeenKeChengBiaoAllList.ResultsBean.ImgPathBean imgPath;
    private  TextView kechengbiaotv;
    private ImageView paiZhaoUp;
    /**
     * Id of the chosen class as text, sent as classId by the date query, the save and the delete.
     * It is set from the first class on MSG_DATE_SUCCESS and from the popup item on a pick.
     */
    String classIdKCB;
    String classIds;


    /**
     * Numeric id of the first class in classList, set by classHandler whenever the list is not
     * empty.
     */
    int ClassId;
    /**
     * Backs the class popup. It starts empty and is swapped for the list in each REQUEST_DATA
     * reply, so a popup position maps straight onto an entry of this list.
     */
    private List<BeenKeChengBiaoAllList.ResultsBean.ClassInfoBean> classList;
    int mAccompanyDataSize = 0;
    /**
     * Result of the latest date query. init sets it to an empty bean, and it stays non-null until
     * a reply with empty results or the prompt branch of classHandler sets it to null.
     */
    private BeanKeChengBiaoBack.ResultsBean mDateBackList;
    private ImageView  keChengBiaoImage;
    /**
     * Tags given to ApiClient and handed back as the first argument of RequestComplete and
     * RequestError, where equals comparisons route each reply.
     */
    private static final String REQUEST_SEND_CONTENT = "request_send_content";
    private static final String REQUEST_SEND_IMAGE = "request_send_image";
    private static final String REQUEST_DATA = "request_data_kechengbiao";
    private static final String REQUEST_DATA_MORE = "request_data_more_kechengbiao";
    private static final String REQUEST_DATA_DATE_TIME = "request_data_kechengbiao_select";
    private static final String REQUEST_DELETE_CONTENT = "request_delete_content";
    private static final String REQUEST_DAT = "request_data_class";
    private static final String REQUEST_DAT_DELTE= "request_delete_class";

    private static final String REQUEST_DATA_DATE = "request_data_kechengbiao_select";

    private static final String REQUEST_DATA_MORE_DATE = "request_data_more_kechengbiao_select";
    /**
     * what codes for mHandler. A code with no case of its own, such as MSG_DATA_MORE_SUCCESS or
     * MSG_SEND_IMAGE_FAIL, reaches the default branch and only hides the progress dialog.
     */
    private static final int MSG_DATA_SUCCESS = 81;
    private static final int MSG_DATA_FAIL = 82;
    private static final int MSG_DATA_MORE_SUCCESS = 83;
    private static final int MSG_DATA_MORE_FAIL = 84;


    private static final int MSG_SEND_IMAGE_FAIL = 31;
    private static final int MSG_SEND_CONTENT_SUCCESS = 20;
    private static final int MSG_SEND_CONTENT_FAIL = 21;
    private static final int MSG_DATE_SUCCESS = 51;
    private static final int MSG_DATE_FAIL = 52;
    private static final int MSG_DATE_CLASS = 59;


    /**
     * Created with the no-argument constructor, it is bound to the thread that builds the
     * activity, the main thread, so its cases may change views. Every case hides the progress
     * dialog first.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case MSG_DATE_SUCCESS:

                    hideProgressDialog();
                    // The first class of the REQUEST_DATA response is the default; with no class
                    // the label and classIdKCB stay empty.
                    if (!been.getResults().getClassInfo().isEmpty()) {
                        keChengSelect.setText(""+  been.getResults().getClassInfo().get(0).getClassName());
                        classIdKCB=""+been.getResults().getClassInfo().get(0).getClassId();
                    }
                    // 继续执行 MSG_DATE_CLASS 的显示逻辑

                case  MSG_DATE_CLASS:

                    hideProgressDialog();
                    LogUtilBase.LogD("TAG", "mDateBackList是否有值：====》"+String.valueOf(mDateBackList));
                    // mDateBackList is set to null by RequestComplete when the server returns an
                    // empty "results" object, or by classHandler when no image path came back. Null
                    // means no timetable image exists for that class and date, so the upload
                    // prompt is shown instead.
                    if(mDateBackList!=null){
                        keChengBiaoImage.setVisibility(View.VISIBLE);
                        kechengbiaotv.setVisibility(View.GONE);
                        paiZhaoUp.setVisibility(View.GONE);
                        UniversalImageLoadTool.disPlay(mDateBackList.getPath(),keChengBiaoImage, R.drawable.icon_default);

                    } else {
                        LogUtilBase.LogD("TAG", "无值：====》");
                        keChengBiaoImage.setVisibility(View.GONE);
                        kechengbiaotv.setVisibility(View.VISIBLE);
                        paiZhaoUp.setVisibility(View.VISIBLE);
                    }

                    break;
                // Posted when a save or a date query fails; it closes the dialog and leaves the
                // shown picture as it is.
                case MSG_DATE_FAIL:
                    hideProgressDialog();

                    break;
                // Both topic-list observers, keys suffixed _0 and _1, are told to refresh with the
                // current tab.
                case MSG_SEND_CONTENT_SUCCESS:
                    hideProgressDialog();

                    UIHelper.showToast(KeChengBiaoPostedActivity.this, "保存成功！");
                    ObserverManager.getInstance().notify(ObserverConst.NOTIFY_KINDER_TOPIC_LIST + "_0", null, mCurrentTab);
                    ObserverManager.getInstance().notify(ObserverConst.NOTIFY_KINDER_TOPIC_LIST + "_1", null, mCurrentTab);
                    mTempImagePath = "";
                    isCanSend = true;

                    break;
                // Posted by RequestError when the REQUEST_DATA list query fails; the toast there
                // has already been shown.
                case MSG_DATA_FAIL:
                    hideProgressDialog();
                    UIHelper.showToast(KeChengBiaoPostedActivity.this, "发表失败！");
                    isCanSend = true;
                    break;
                default:
                    hideProgressDialog();
                    break;
            }
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ke_cheng_biao_activity);
        init();
    }


    @Override
    public void onResume() {
        super.onResume();
        updateAddImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        finish(true);
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    /**
     * Records the tab in the intent extras, then saves only when isCanSend allows it.
     */
    @Override
    public void onTopbarRightButtonSelected() {
        getIntent().putExtra("mCurrentTab", mCurrentTab);

        if(isCanSend){
            saveModify();
        }
    }

    /**
     * Binds the views, fills the date label with today's date as yyyy-MM-dd, wires the picker,
     * popup, upload and delete listeners, and starts the two loading requests.
     */
    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("课程表");
        topbar.setRightText("保存");
        timeSelectText = (TextView) findViewById(R.id.timeSelectText);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String    date = sDateFormat.format(new Date());
        timeSelectText.setText(date);
        mDataList = new ArrayList<String>();
        mDataArrayList = new ArrayList<BeanKeChengBiaoList>();
        mDateBackList =new BeanKeChengBiaoBack.ResultsBean();
        ImageView isCanDeleteImageView = (ImageView) findViewById(R.id.isCanDeleteImageView);
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setOnTopbarNewRightButtonListener(this);
        classList = new ArrayList<>();
        // Replaced by the REQUEST_DATA response. Until then classHandler sees it as non-null.
        imgPath=new BeenKeChengBiaoAllList.ResultsBean.ImgPathBean();
        groupAdapter = new AdapterPopupWindow(this, classList);

        keChengBiaoImage = (ImageView) findViewById(R.id.keChengBiaoImage);
        kechengbiaotv = (TextView) findViewById(R.id.kechengbiaotv);
        paiZhaoUp = (ImageView) findViewById(R.id.paiZhaoUp);


        // The upload prompt icon starts the permission check and photo chooser in modifyImage.
        paiZhaoUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyImage();
            }
        });
            initTimePicker();
        initListener();


        // The two requests have no set order. classHandler runs when either one completes and reads
        // classList.get(0) only when the list holds a class.
        request(false);
        requestClass(false);
        keChengSelect = (TextView) findViewById(R.id.keChengSelect);
        keChengSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(v);
            }
        });



        // Asks for confirmation before the delete request is sent.
        isCanDeleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalDialogCustomAttr("classId");

            }
        });



    }

    /**
     * Called from onResume to pick up photos chosen in AppPhotoGridActivity, whose selection list
     * is static. Each path goes through uploadHeadIcon in turn, so with several picks only the
     * last stays in mTempImagePath. The list is cleared afterwards so the same picks are not
     * handled again on the next resume.
     */
    private void updateAddImages() {
        if (AppPhotoGridActivity.mSelectList.size() > 0) {
            for (PhotoInfo item : AppPhotoGridActivity.mSelectList) {
                String tempPath = item.getPath_absolute();

                uploadHeadIcon(tempPath);

            }
            PopUtil.getInstance().dismissPopWindow();
        }
        if (AppPhotoGridActivity.mSelectList != null) {
            AppPhotoGridActivity.mSelectList.clear();
        }
    }
    /**
     * The first button only closes the dialog; the second posts the delete and then closes it.
     */
    private void NormalDialogCustomAttr(String classId) {

        final NormalDialog dialog = new NormalDialog(KeChengBiaoPostedActivity.this);
        dialog.isTitleShow(false)
                .cornerRadius(5)
                .content("是否确定删除该条记录?")
                .contentGravity(Gravity.CENTER)
                .dividerColor(Color.parseColor("#222222"))
                .btnTextSize(15.5f, 15.5f)
                .btnPressColor(Color.parseColor("#E3E3E3"))
                .widthScale(0.85f)
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        requestDelete(false);


                        dialog.dismiss();
                    }
                });
    }
    /**
     * Posts classIdKCB and the picked date, or today when none was picked, to the delete URL.
     * Called with false, the tag is REQUEST_DAT_DELTE, whose reply is parsed as a class list and
     * redrawn through classHandler.
     */
    private void requestDelete(boolean isMore) {

        String url = Setting.getKinderDeleteKeCheng();
        String requestType = isMore ? REQUEST_DELETE_CONTENT : REQUEST_DAT_DELTE;
        Map<String, Object> map = new HashMap<>();
        String date ;
        if (datess==null) {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = sDateFormat.format(new Date());
        } else {

            date = datess;
        }

        map.put("classId", classIdKCB);
        map.put("date", date);

        ApiClient.http_post(url, map, null, this, requestType, false, false, true);

    }



    /**
     * Builds the save request. When a picture is pending, it is compressed into a new temp file
     * named after the current time in milliseconds, read back as base64 and sent as imagedata.
     * Class id and date are sent in every case.
     */
    private void saveModify() {
        String endPath = SdLocal.getTempPhotoPath(this, String.valueOf(System.currentTimeMillis()));
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(mTempImagePath)) {
            boolean isException = false;
            try {
                
                ImageCompressUtils.CompressImageFile(mTempImagePath, endPath);
                
            } catch (Exception e) {
                e.printStackTrace();
                isException = true;
            } catch(OutOfMemoryError e){
                e.printStackTrace();
                isException = true;
            }
            // If compression or encoding fails, the failure message is posted and nothing is
            // sent, so no empty picture replaces the stored timetable.
            if (isException) {
                mHandler.sendEmptyMessage(MSG_SEND_IMAGE_FAIL);
                return;
            }
            String strBase64List = "";
            try {
                // The base64 text of the compressed file is sent as "imagedata".
                strBase64List += Utils.encodeBase64File(endPath,1);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_SEND_IMAGE_FAIL);
                return;
            }

            map.put("imagedata", strBase64List);
        }

        // Same date rule as requestDelete: the picked date if there is one, otherwise today
        // formatted as yyyy-MM-dd.
        String date ;
        if (datess==null) {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = sDateFormat.format(new Date());
        } else {

            date = datess;
        }
        map.put("date", date);

        map.put("classId", classIdKCB);

        showProgressDialog();
        // Sent under REQUEST_SEND_IMAGE. The reply counts as success only when its states field is
        // the text true.
        ApiClient.http_post(Setting.getSendImageUrl(),map,null,this,REQUEST_SEND_IMAGE,true);
    }

    /**
     * Posts the login token and datess under REQUEST_DAT. The reply only replaces been and reruns
     * classHandler, so it does not change classList.
     */
    private void requestClass(boolean isRefresh) {
        String requestType = isRefresh ? REQUEST_SEND_CONTENT : REQUEST_DAT;
        String url = Setting.getKinderFindTeacherClass();
        String token = MyApplication.getInstance().getLoginInfo().userToken;
        String date =datess;
        Map<String, Object> map = new HashMap<>();
        map.put("token",token);
        map.put("date",date);
        ApiClient.http_post(url,map,null,this,requestType,false,false,true);
    }
    /**
     * mFlag names the temp photo file. It is set before the permission request so that the chooser
     * here and onActivityResult later build the same path from it.
     */
    private void modifyImage() {
            mFlag = String.valueOf(System.currentTimeMillis());

         PermissionUtil.getInstance().request(KeChengBiaoPostedActivity.this,new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResultCallBack() {
             @Override
             public void onPermissionGranted() {
                 // Closes the keyboard, then sets up the shared UploadMenuImage to write to the
                 // mFlag temp path, skip cropping and allow one photo, and opens its add-photo
                 // popup.
                 UtilityBase.closeSoftInput(KeChengBiaoPostedActivity.this);
                 String temp = SdLocal.getTempPhotoPath(KeChengBiaoPostedActivity.this, mFlag);
                 UploadMenuImage.getInstance(KeChengBiaoPostedActivity.this).setFilePath(temp);
                 UploadMenuImage.getInstance(KeChengBiaoPostedActivity.this).setIsCut(false);
                 UploadMenuImage.getInstance(KeChengBiaoPostedActivity.this).setIsPhotoDouble(true);
                 UploadMenuImage.getInstance(KeChengBiaoPostedActivity.this).setPhotoDoubleNum(1);
                 UploadMenuImage.getInstance(KeChengBiaoPostedActivity.this).showPopAddPhoto();
             }

             @Override
             public void onPermissionGranted(String... permissions) {
                 if (permissions != null) {
                     if (permissions.length == 0) {
                     }
                 }
             }

             @Override
             public void onPermissionDenied(String... permissions) {
             }

             // Shows the permission hint and opens the app settings screen so the user can grant
             // access there.
             @Override
             public void onRationalShow(String... permissions) {
                 if (permissions != null) {
                     UIHelper.showToast(KeChengBiaoPostedActivity.this, R.string.permission_tip);
                     PermissionUtil.openSettingActivity(KeChengBiaoPostedActivity.this);
                 }
             }
         });
    }

    /**
     * Request code 100 comes back from the browser opened in seeImage. Any other OK result goes to
     * UploadMenuImage, whose success callback passes the photo at the mFlag temp path to
     * uploadHeadIcon.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                data.getExtras().getInt("index");
            }else{
                UploadMenuImage.getInstance(KeChengBiaoPostedActivity.this).onActivityResult(new CallBack() {
                    @Override
                    public void callBackSuccess(Object obj) {
                        super.callBackSuccess(obj);
                        LogUtilBase.LogD("TAG", "tmepBitmap："+obj);
                        String tempPath = SdLocal.getTempPhotoPath(KeChengBiaoPostedActivity.this, mFlag);
                        ImageUtilBase.getBitmap(tempPath);
                        SdLocal.getTempPhotoPath(KeChengBiaoPostedActivity.this,String.valueOf(System.currentTimeMillis()));
                        boolean isCompress = false;
                        try {
                            LogUtilBase.LogD("TAG", "相机照的回调是否压缩："+isCompress);
                            if (isCompress) {
                                File tempCameraFile = new File(tempPath);
                                if (tempCameraFile.exists()) {
                                }
                            }
                            uploadHeadIcon(tempPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Shows a picked or taken picture on this screen without sending it. The path is stored in
     * mTempImagePath first, even when the file turns out to be missing, in which case a toast is
     * shown and nothing else changes. Otherwise the bitmap is written to a per-user file and shown
     * from that copy, with the upload prompt hidden.
     */
    private void uploadHeadIcon(String path) {
        LogUtilBase.LogD("TAG", "uploadHeadIcon:" + path);
        mTempImagePath = path;
        if (!TextUtils.isEmpty(path)) {
            File userFile = new File(path);
            if (!userFile.exists()) {
                UIHelper.showToast(KeChengBiaoPostedActivity.this, "头像处理失败，请重试");
                LogUtilBase.LogD("TAG", "头像处理失败，请重试" + mTempImagePath);
                return;
            }
        }
        Bitmap bitmap = ImageUtilBase.getBitmap(mTempImagePath);
         keChengBiaoImage = (ImageView) findViewById(R.id.keChengBiaoImage);
        String picpath = "";
        if (bitmap != null) {

            kechengbiaotv.setVisibility(View.GONE);
            paiZhaoUp.setVisibility(View.GONE);
            keChengBiaoImage.setVisibility(View.VISIBLE);
            picpath = SdLocal.getUserPath(KeChengBiaoPostedActivity.this, MyApplication.getInstance().getLoginInfo().userId);
            ImageUtilBase.saveImageToSd(bitmap, picpath);
        }
        BitmapManager.clearBitmapMemoryCache();
        // mTempath keeps this temp icon path for the activity.
        String tempath = SdUtilBase.getTempIconPath(KeChengBiaoPostedActivity.this);
        Bitmap savedBitmap = ImageUtilBase.getBitmap(picpath);
        mTempath = tempath;
        keChengBiaoImage = (ImageView) findViewById(R.id.keChengBiaoImage);
        if (savedBitmap != null) {
            keChengBiaoImage.setImageBitmap(savedBitmap);
        }
    }






    /**
     * Builds a new popup and adapter each time over the current classList, so the list always
     * matches the latest REQUEST_DATA reply.
     */
    private void showWindow(View parent) {


        //加载弹出框布局
         view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_activity, null);
        //给popupWindow的ListView 添加数据
        lv_group = (ListView) view.findViewById(R.id.lvGroups);

        AdapterPopupWindow groupAdapter = new AdapterPopupWindow(this,classList);
        lv_group.setAdapter(groupAdapter);
        //创建PopupWindow，宽500、高520（像素）
        popupWindow = new PopupWindow(view, 500, 520);

        //下面是设置点击popupWindow以外的区域 popupWindow会消失。1.设置popupWindow可以获取焦点，2.还要设置背景不为null。
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置背景才能点击popupWindow外部使popupWindow消失。
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //获得屏幕的宽度
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);


        // Example: on a screen 1080 pixels wide, 1080 / 10 - 500 / 2 = 108 - 250 = -142, so the
        // popup is shifted 142 pixels to the left of the anchor.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 10 - popupWindow.getWidth() / 2;
        Log.i("coder", "xPos:" + xPos);

        //让popupWindow显示在相对于parent控件的 x ，y轴偏移量
        popupWindow.showAsDropDown(parent, xPos, 0);


        //点击List上的Item设置到keChengSelect上显示
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The chosen class becomes classIdKCB and the label text, then requestSelect loads
            // that class's image for the current date.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //响应点击消息 并把弹出框消失
                classIdKCB=""+classList .get(position).getClassId();

                keChengSelect.setText(classList .get(position).getClassName());
                requestSelect(false);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }


        });


    }
    /**
     * The picker opens on today and limits choices to the range set below. Calendar months are
     * zero-based, so 0 means January and 11 means December.
     */
    private void initTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1989, 0, 23);
//起始时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2069, 11, 28);
//结束时间
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // The picked date is stored in datess, which later requests use instead of today, and
            // the image for the current class is reloaded.
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                timeSelectText = (TextView) findViewById(R.id.timeSelectText);
                               //时间转成字符串

                datess = getTime(date);
                timeSelectText.setText(getTime(date));

                requestSelects(false);//按所选日期请求
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)// 只显示年月日
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel( "", "", "", "", "", "")// 不显示单位
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .build();
    }

    /**
     * Uses the same yyyy-MM-dd pattern as the default dates, so picked and default dates reach the
     * server in one format.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * A tap on the date label opens the picker built in initTimePicker; the null check covers a
     * tap before it is built.
     */
    private void initListener() {
        timeSelectText = (TextView) findViewById(R.id.timeSelectText);
        timeSelectText.setOnClickListener(new View.OnClickListener() {//弹出日期选择模块
            @Override
            public void onClick(View v) {
                if (pvTime != null) {
                    pvTime.show(v);
                }
            }
        });
    }



    /**
     * Queries the image for classIdKCB on the picked date, or today, under REQUEST_DATA_DATE_TIME.
     * It opens the progress dialog, which MSG_DATE_CLASS or MSG_DATE_FAIL closes.
     */
    private void requestSelect (boolean isRefresh) {

        String requestSelect = REQUEST_DATA_DATE_TIME;
        String url = Setting.getKinderSelectKeChengBiaoUrl();
        String date;

        if(datess!=null){
            date = datess;

        }else  {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateNow = sDateFormat.format(new Date());
            date=dateNow;
        }
        String classId =""+ClassId;
        String token = MyApplication.getInstance().getLoginInfo().userToken;


        Map<String, Object> map = new HashMap<>();
        map.put("token",token);
        map.put("date",date);

        map.put("classId",classIdKCB);
        showProgressDialog();
        ApiClient.http_post(url, map, null, this, requestSelect, false, false, true);
    }

    /**
     * Same query as requestSelect but without a progress dialog. It is called right after a date
     * pick, when datess has just been set.
     */
    private void requestSelects (boolean isRefresh) {

        String requestSelects = REQUEST_DATA_DATE_TIME;

        String url = Setting.getKinderSelectKeChengBiaoUrl();


        String date;

        if(datess!=null){
            date = datess;

        }else  {

            date = datess;
        }


        String token = MyApplication.getInstance().getLoginInfo().userToken;


        Map<String, Object> map = new HashMap<>();
        map.put("token",token);
        map.put("date",date);
        map.put("classId",classIdKCB);
        ApiClient.http_post(url, map, null, this, requestSelects, false, false, true);
    }
    /**
     * Loads the class list and stored image under REQUEST_DATA, sending the token and a yyyy-MM-dd
     * date; called with false from init.
     */
    private void request(boolean isRefresh) {

        String requestType = isRefresh ? REQUEST_DATA_MORE : REQUEST_DATA;

        String url = Setting.getKinderFindKeChengBiaoUrl();


        String date = "";

        if(date==null){
            date = datess;

        }else  {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
             dateNow = sDateFormat.format(new Date());
            date=dateNow;
        }


        String token = MyApplication.getInstance().getLoginInfo().userToken;


        Map<String, Object> map = new HashMap<>();
        map.put("token",token);
        map.put("date",date);
        ApiClient.http_post(url, map, null, this, requestType, false, false, true);
    }




    /**
     * Opens the image browser for result code 100 with the paths from mDataList; index picks the
     * picture shown first.
     */
    public void seeImage(int index) {
        String[] filePathArray = new String[mDataList.size()] ;
        for (int i = 0; i < mDataList.size(); i++) {
            filePathArray[i] = mDataList.get(i);
        }
        Intent intent = new Intent(this, AppImageBroswerActivity.class);
        intent.putExtra("isShowTopbar", true);
        intent.putExtra("index", index);
        intent.putExtra("filePathArray", filePathArray);
        startActivityForResult(intent, 100, false);
    }

    /**
     * Replies are only parsed and stored here; every view change goes through a posted handler
     * message.
     */
    @Override
    public void RequestComplete(Object object, Object data) {


        if(object.equals(REQUEST_SEND_IMAGE))
        {
            String result=(String)data;

            try {
                JSONObject jsonObject = new JSONObject(result);
                String states = jsonObject.optString("states");
                // Only a states value of true posts the success message; any other value or
                // unparsable JSON posts nothing.
                if(states.equals("true")){
                    mHandler.sendEmptyMessage(MSG_SEND_CONTENT_SUCCESS);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
            else if(object.equals(REQUEST_DATA)){
            been=new Gson().fromJson(data.toString(),BeenKeChengBiaoAllList.class);


                // The class list is replaced by the server's list. classHandler reads its first
                // entry, if any.
                classList = been.getResults().getClassInfo();
                imgPath=been.getResults().getImgPath();

            // Both handlers are posted. classHandler shows imgPath and then sets it to null, while
            // MSG_DATE_SUCCESS redraws from mDateBackList.
            classHandler.sendEmptyMessage(0x111);
                mHandler.sendEmptyMessage(MSG_DATE_SUCCESS);

        } else  if(object.equals(REQUEST_DATA_DATE_TIME)){

            // The date-query reply is parsed into baan and its results become mDateBackList before
            // the empty check below.
            baan = new Gson().fromJson(data.toString(),BeanKeChengBiaoBack.class);

            if (data != null) {
               mDateBackList = baan.getResults();

               LogUtilBase.LogD("TAG", "data"+data);
            }
            String result=(String)data;

            try {
                JSONObject jsonObject = new JSONObject(result);
                String results = jsonObject.optString("results");
                // An empty results object means nothing is stored for that class and date, so both
                // image sources are cleared and MSG_DATE_CLASS shows the upload prompt.
                if(results.equals("{}")){

                    imgPath = null;

                    mDateBackList = null;

                }

                mHandler.sendEmptyMessage(MSG_DATE_CLASS);
            } catch (JSONException e) {
                e.printStackTrace();
            }



        } else  if(object.equals(REQUEST_DATA_MORE)){

            mHandler.sendEmptyMessage(MSG_DATA_MORE_SUCCESS);

        } else  if(object.equals(REQUEST_DAT)){
            // Only "been" is updated here. classHandler still reads the classList and imgPath set by
            // the last REQUEST_DATA response.
            been=new Gson().fromJson(data.toString(),BeenKeChengBiaoAllList.class);
            classHandler.sendEmptyMessage(0x111);



        }  else  if(object.equals(REQUEST_DAT_DELTE)){
            // The delete reply is parsed as a class list. When imgPath was already shown and
            // nulled, classHandler then hides the image and shows the upload prompt.
            been=new Gson().fromJson(data.toString(),BeenKeChengBiaoAllList.class);
            classHandler.sendEmptyMessage(0x111);

        }



    }

    /**
     * Each failure maps to a handler message that closes the progress dialog; the list and date
     * queries also show a toast.
     */
    @Override
    public void RequestError(Object object, int i, String msg) {
        // The list queries, the date queries and the save are handled (a failed save only closes
        // the progress dialog); failed deletes and class queries are ignored.
        if(object.equals(REQUEST_DATA)){
            UIHelper.showToast(KeChengBiaoPostedActivity.this, "查询失败！");
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);
        } else if(object.equals(REQUEST_DATA_MORE)){
            mHandler.sendEmptyMessage(MSG_DATA_MORE_FAIL);
        } else if(object.equals(REQUEST_SEND_IMAGE)){
            mHandler.sendEmptyMessage(MSG_DATE_FAIL);
        } else if(object.equals(REQUEST_DATA_DATE_TIME)){
            UIHelper.showToast(KeChengBiaoPostedActivity.this, "查询失败！");
            mHandler.sendEmptyMessage(MSG_DATE_FAIL);
        }
    }

    /**
     * Shared redraw for the list, class and delete replies, driven by imgPath rather than by the
     * date query. On the prompt branch it also nulls mDateBackList, so a later MSG_DATE_CLASS
     * keeps the prompt until a new date query fills it.
     */
    Handler classHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgressDialog();
            // The first class, when there is one, becomes the default ClassId.
            if (!classList.isEmpty()) {
                ClassId = classList .get(  0).getClassId();
            }

            LogUtilBase.LogD("TAG", "imgPath的值："+imgPath);


            // A non-null imgPath with an empty path still switches to the image view but loads
            // nothing into it.
            if(imgPath!=null){
                kechengbiaotv.setVisibility(View.GONE);
                paiZhaoUp.setVisibility(View.GONE);
                keChengBiaoImage.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(imgPath.getPath())){
                    UniversalImageLoadTool.disPlay(imgPath.getPath(),keChengBiaoImage, R.drawable.icon_default);

                }

                imgPath=null;
            }else {
                kechengbiaotv.setVisibility(View.VISIBLE);
                paiZhaoUp.setVisibility(View.VISIBLE);
                keChengBiaoImage.setVisibility(View.GONE);
                mDateBackList=null;

            }

        }
    } ;


    /**
     * Returning false leaves the editor action to the view's default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
