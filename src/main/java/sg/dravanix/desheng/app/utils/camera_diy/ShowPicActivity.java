/*
 * Shows a freshly taken parking photo, compresses and uploads it, then polls the server for the
 * running parking bill and lets the user pay it through WeChat or Alipay. onCreate builds the view
 * tree in code from inflated panels, and init wires the click handlers; for an order marked
 * unpaid, init skips the photo step and starts polling at once. Confirming the photo compresses it
 * on a worker thread, and mHandler then calls request(2) on the main thread; a successful upload
 * starts the runnable that calls request(3) every minute. The pay button calls request(4), whose
 * reply chains into request(0) and then into the payment SDK. All replies come back through
 * RequestComplete or RequestError, which dispatch on the request tag and share the fields
 * mNowMoney, mWeiXin, mIsGoToPay and mEndPath.
 */
package sg.dravanix.desheng.app.utils.camera_diy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.Observer;
import com.core.lib.utils.ObserverManager;
import com.core.lib.utils.main.AppManager;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.core.lib.widget.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elvomex.demo.StyledDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.config.AppConfig;
import sg.dravanix.desheng.app.utils.Const;
import sg.dravanix.desheng.app.utils.HeadIconLoadUtil;
import sg.dravanix.desheng.app.utils.ObserverConst;
import sg.dravanix.desheng.app.utils.SdLocal;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.app.utils.Utils;
import sg.dravanix.desheng.app.utils.alipay.AliPay;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.index.activity.AppBroswerActivity;
import sg.dravanix.desheng.sg.app.fun.my.activity.MySettingActivity;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;
import sg.dravanix.desheng.sg.app.main.permission.PermissionUtil;
import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;

/**
 * 展示拍摄的图片并处理上传与停车支付的界面
 */
public class ShowPicActivity extends Activity implements AsyncRequest, Observer {
    private static final int MSG_SEND_CONTENT_SUCCESS = 10;
    private static final int MSG_SEND_IMAGE_FINISH = 20;

    private static final int MSG_SEND_CONTENT_FAIL = 11;
    /**
     * mHandler.handleMessage acts only on MSG_SEND_IMAGE_FAIL and MSG_SEND_IMAGE_THREED, which the
     * compress runnable sends; any other code reaches the default branch and does nothing.
     */
    private static final int MSG_SEND_IMAGE_FAIL = 21;
    private static final int MSG_SEND_IMAGE_THREED = 22;

    /**
     * Tags given to ApiClient come back as requestTag in RequestComplete and RequestError, which
     * compare them with equals, so each must stay distinct. REQUEST_DATA carries WeChat pay
     * parameters (type 0), REQUEST_DATA_MORE the Alipay order string (type 0),
     * REQUEST_DATA_UPLOAD_PIC the upload (type 2), REQUEST_DATA_GET_DETIEL the polled details
     * (type 3) and REQUEST_DATA_GET_FINAL_DETIEL the final amount (type 4).
     */
    private static final String REQUEST_DATA = "request_data_pay";
    private static final String REQUEST_DATA_MORE = "request_data_more_pay";
    private static final String REQUEST_DATA_FEEDBACK = "request_data_pay_back";
    private static final String REQUEST_DATA_UPLOAD_PIC = "request_data_upload_pic";
    private static final String REQUEST_DATA_GET_DETIEL = "request_data_get_detiitel";
    private static final String REQUEST_DATA_GET_FINAL_DETIEL = "request_data_get_final_detiitel";


    private ImageView img;
    private int picWidth;
    private int picHeight;
    private ImageView mImageView;
    private LinearLayout mLayoutSelect;
    private LinearLayout mLayoutPay;
    private LinearLayout mLayoutHide;
    private LinearLayout mLayoutTop;
    /**
     * Set in init and cleared in onDestroy, so getInstance returns null before init and after
     * destruction.
     */
    private static ShowPicActivity mInstance;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime = 0;
    private RelativeLayout.LayoutParams mParams;
    private LinearLayout mLayoutPress;
    /**
     * Turns true after a successful upload, which sends the top-left icon to the settings screen
     * instead of back to the main tab.
     */
    private boolean isGoToSetting = false;//判断首页与我的切换UI
    IWXAPI msgApi;
    /**
     * Defaults to WeChat; request(0) uses it to pick the tag, the URL and which ApiClient method
     * to call.
     */
    private boolean mWeiXin=true;//判断支付宝和微信
    /**
     * Latest amount from the poll or final-amount replies; the pay buttons go on only when
     * UtilityBase.parseDouble gives more than 0.0.
     */
    private String mNowMoney="";
    private String mOrder;
    /**
     * Stays true until the pay panel is opened or the final amount arrives; while it is true, each
     * poll reply switches the details panel back on.
     */
    private boolean mIsGoToPay=true;
    /**
     * Created in init, filled by genPayReq and sent by sendPayReq, so payment must not start
     * before init has run.
     */
    PayReq req;
    StringBuffer sb;
    public Dialog gloablDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        picWidth = getIntent().getIntExtra("PIC_WIDTH", 0);
        picHeight = getIntent().getIntExtra("PIC_HEIGHT", 0);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String path = bundle.getString("path");
        String url=bundle.getString("url");
        LogUtilBase.LogD("TAG", "获取图片url:" + path+"base64:"+url);
        String currentMoney=bundle.getString("currentMoney");
        //动态获取屏幕的宽高
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        LogUtilBase.LogD("TAG", width + "WindowManager 获取宽高：" + height);
        picWidth = width;
        picHeight=width;
        if (!TextUtils.isEmpty(url)){
        }
        mOrder = bundle.getString("order");

        // Children of the FrameLayout stack in the order they are added, so the top bar and then
        // the progress overlay draw over the content column.
        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setId(0);

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        contentLayout.setId(1);
        RelativeLayout.LayoutParams image_Params = new RelativeLayout.LayoutParams(picWidth, picHeight);

        Log.d("TAG", "onCreate: 宽高："+picWidth+"--"+picHeight);
        mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setId(2);
        image_Params.setMargins(0, 0, 0, 0);
        mImageView.setLayoutParams(image_Params);

        if(!TextUtils.isEmpty(path)){
            ImageLoader.getInstance().displayImage(path,
                    mImageView);
        }else if(!TextUtils.isEmpty(getIntent().getStringExtra("IMG_PATH"))){
            mImageView.setImageURI(Uri.parse(getIntent().getStringExtra("IMG_PATH")));
        }
        // The compress step always reads IMG_PATH, even when the image shown came from the "path"
        // extra.
        mGetPath = getIntent().getStringExtra("IMG_PATH");

        RelativeLayout.LayoutParams down_Params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        down_Params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        TextView textView = new TextView(this);
        textView.setText("hhhhhhhh");
        textView.setLayoutParams(down_Params);

        // Each panel is inflated from its own layout and picked out by id; they are added to
        // contentLayout further down.
        mLayoutSelect = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.stop_select_item, null)
                .findViewById(R.id.stop_select);
        mLayoutHide = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.stop_show_item, null)
                .findViewById(R.id.linder_content);

        mLayoutPay = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.stop_pay_item, null)
                .findViewById(R.id.stop_pay);

        mLayoutPress = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_load_progress_layout, null)
                .findViewById(R.id.app_load_progrss_layout);
        TextView costTextView = (TextView) mLayoutPay.findViewById(R.id.costTextView);

        // Shows the amount passed in by the caller until the first poll reply overwrites it.
        if (!TextUtils.isEmpty(currentMoney) && costTextView !=null) {
            costTextView.setText(currentMoney);
        }

        // The order of these calls sets the vertical order: image, confirm bar, parking details,
        // then the pay panel.
        contentLayout.addView(mImageView, image_Params);
        contentLayout.addView(mLayoutSelect);
        contentLayout.addView(mLayoutHide);
        contentLayout.addView(mLayoutPay);

        // At start only the image and the confirm bar show; init changes this for an unpaid order.
        mLayoutHide.setVisibility(View.GONE);
        mLayoutPay.setVisibility(View.GONE);
        mLayoutPress.setVisibility(View.GONE);

        mLayoutTop = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.app_top_bar_item, null)
                .findViewById(R.id.app_top_bar);
        ImageView accountIconImageView  = (ImageView) mLayoutTop.findViewById(R.id.accountIconImageView);
        accountIconImageView.setOnClickListener(mOnClickListener);
        CircularImageView userAccountIconImageView  = (CircularImageView) mLayoutTop.findViewById(R.id.userAccountIconImageView);
        userAccountIconImageView.setOnClickListener(mOnClickListener);

        RelativeLayout carParkingLayout  = (RelativeLayout)mLayoutHide.findViewById(R.id.carParkingLayout);
        carParkingLayout.setOnClickListener(mOnClickListener);

        // mLayoutPress goes in last so the overlay covers both the content and the top bar while
        // it is visible.
        rootLayout.addView(contentLayout);
        rootLayout.addView(mLayoutTop);
        rootLayout.addView(mLayoutPress);
        mLayoutTop.setVisibility(View.GONE);
        setContentView(rootLayout);

        // init runs after setContentView because it finds the buttons through the activity's
        // findViewById.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance = null;
        // The runnable re-posts itself every 60 s, so without this removal it would keep calling
        // request(3) after the screen is gone.
        mHandler.removeCallbacks(runnable);
        // Matches the addObserver call in init.
        ObserverManager.getInstance().removeObserver(this);
    }

    private void init() {
        mInstance = this;
        // For an order marked unpaid, the photo step is skipped: the details panel and top bar
        // show, the overlay stays up until the first poll reply hides it, and polling starts after
        // 1 s.
        if (!TextUtils.isEmpty(mOrder) && mOrder.equals("未至付")){
            mHandler.postDelayed(runnable, 1000);
            mLayoutSelect.setVisibility(View.GONE);
            mLayoutPay.setVisibility(View.GONE);
            mLayoutTop.setVisibility(View.VISIBLE);

            mLayoutHide.setVisibility(View.VISIBLE);
            showSecondProgressDialog();
        }
        // These ids live in the inflated panels, which are already part of the content view, so
        // the activity's findViewById can reach them.
        ImageView cancelPhotoImageView = (ImageView) findViewById(R.id.cancelPhotoImageView);
        ImageView surePhotoImageView = (ImageView) findViewById(R.id.surePhotoImageView);
        Button callButton = (Button) findViewById(R.id.callButton);
        Button goToPayButton = (Button) findViewById(R.id.goToPayButton);
        Button payButton = (Button) findViewById(R.id.payButton);

        RelativeLayout weiXinLayout = (RelativeLayout) findViewById(R.id.weiXinLayout);
        RelativeLayout aLiLayout  = (RelativeLayout) findViewById(R.id.aLiLayout);
        cancelPhotoImageView.setOnClickListener(mOnClickListener);
        surePhotoImageView.setOnClickListener(mOnClickListener);
        callButton.setOnClickListener(mOnClickListener);
        goToPayButton.setOnClickListener(mOnClickListener);

        payButton.setOnClickListener(mOnClickListener);

        weiXinLayout.setOnClickListener(mOnClickListener);
        aLiLayout.setOnClickListener(mOnClickListener);
        sb = new StringBuffer();
        req = new PayReq();

        // notify() reloads the avatar whenever this event fires while the screen is alive.
        ObserverManager.getInstance().addObserver(ObserverConst.NOTIFY_SETTING_USER_MSG, this);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both payment check marks are looked up on every click, so the method toggles below
            // can switch them together.
            ImageView weiXinSelectImageView = (ImageView) findViewById(R.id.weiXinImageView);
            ImageView alipayImageView = (ImageView) findViewById(R.id.selectImageView);
            switch (v.getId()) {
                case R.id.accountIconImageView:
                    //去TabActivity底部标签所在的Activity
                    if (isGoToSetting) {
                        startActivity(new Intent(ShowPicActivity.this, MySettingActivity.class));
                    } else {
                        MainTabActivity.getInstance().showFirstLayout();
                        startActivity(new Intent(ShowPicActivity.this, MainTabActivity.class));
                        finish();
                        mHandler.removeCallbacks(runnable);
                    }
                    break;
                case R.id.userAccountIconImageView:
                    //去设置界面
                    startActivity(new Intent(ShowPicActivity.this, MySettingActivity.class));
                    break;
                case R.id.carParkingLayout:
                    //停车场详情
                    Intent intent = new Intent(ShowPicActivity.this, AppBroswerActivity.class);
                    intent.putExtra("title", "停车场详情");
                    intent.putExtra("no_need_menu", true);
                    intent.putExtra("url", "http://parking-info.example/stopCar_web/parkinginfo1.html");
                    MainTabActivity.getInstance().startActivity(intent, true);
                    break;
                // Exactly one check mark is visible, matching mWeiXin, which request(0) reads
                // later.
                case R.id.weiXinLayout:
                    mWeiXin=true;
                    weiXinSelectImageView.setVisibility(View.VISIBLE);
                    alipayImageView.setVisibility(View.GONE);
                    break;
                case R.id.aLiLayout:
                    mWeiXin=false;
                    weiXinSelectImageView.setVisibility(View.GONE);
                    alipayImageView.setVisibility(View.VISIBLE);
                    break;
                // Asks for the final amount first (type 4); its reply calls request(0) to start
                // the payment. Polling stops so the amount is not refreshed during payment. For
                // example, mNowMoney "0" only shows the "no charge yet" toast.
                case R.id.payButton:
                    //支付
                    if (UtilityBase.parseDouble(mNowMoney) > 0.0){
                        request(4);
                        //去除定时
                        mHandler.removeCallbacks(runnable);
                    }else{
                        UIHelper.showToast(ShowPicActivity.this,"还未产生费用，不需要支付！");
                    }
                    break;
                // The overlay shows before the worker thread starts; mHandler hides it on a
                // compress failure, and the upload callbacks hide it otherwise.
                case R.id.surePhotoImageView:
                    //压缩并上传照片
                    showSecondProgressDialog();
                    compressPic();
                    break;
                // Closes this screen and tells the main tab to stop the photo flow.
                case R.id.cancelPhotoImageView:
                    //返回首页
                    finish();
                    MainTabActivity.getInstance().stopPhoto();
                    break;
                case R.id.callButton:
                    //拨打电话
                    callPhone("01012345678");
                    break;
                // Shows only the pay panel and clears mIsGoToPay, so later poll replies do not
                // switch the details panel back on.
                case R.id.goToPayButton:
                    //去支付界面
                    if (UtilityBase.parseDouble(mNowMoney) > 0.0){
                        mLayoutSelect.setVisibility(View.GONE);
                        mLayoutHide.setVisibility(View.GONE);
                        mLayoutPay.setVisibility(View.VISIBLE);
                        mLayoutTop.setVisibility(View.GONE);
                        //当前不是第一个界面
                        mIsGoToPay=false;
                    }else{
                        UIHelper.showToast(ShowPicActivity.this,"还未产生费用，不需要支付！");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static ShowPicActivity getInstance() {
        return mInstance;
    }

    // 加载等待框
    public void showWaitDialog() {
        // The loading dialog closes itself after 10 s. The new Handler binds to the calling
        // thread's looper, so this must be called on a looper thread such as the UI thread;
        // hideWaitDialog can close it earlier.
        gloablDialog= StyledDialog.buildMdLoading("客官不要急嘛，请稍等...").setMsgColor(R.color.colorPrimaryDark).show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                StyledDialog.dismiss(gloablDialog);
            }
        }, 10000);
    }

    public void hideWaitDialog() {
        if (gloablDialog != null) {
            gloablDialog.dismiss();
        }
    }

    /**
     * The overlay panel serves as the progress indicator for compression and network calls.
     */
    private void showSecondProgressDialog() {
        mLayoutPress.setVisibility(View.VISIBLE);
    }

    private void hideSecondProgressDialog() {
        mLayoutPress.setVisibility(View.GONE);
    }


    //双击强制退出程序
    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last hint shows the hint and records the time; a
        // second press within 2000 ms exits the app. Example: presses at 0 ms and 1500 ms exit,
        // while presses at 0 ms and 2500 ms show the hint twice.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            UIHelper.showToast(this, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            AppManager.getAppManager().AppExit(this);
        }
    }

    //定时刷新当前停车信息
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends one details request and schedules the next 60 s later; the first run
            // is queued with a 1 s delay by init or by the upload reply.
            request(3);
            mHandler.postDelayed(this, 60000);
        }
    };

    //按类型发起网络请求
    public void request(int type) {
        // Builds the parameters, URL and tag for one call: 0 gets payment parameters, 1 sends the
        // price request, 2 uploads the photo, 3 polls details and 4 gets the final amount. Replies
        // arrive in RequestComplete or RequestError, matched by tag.
        String request = "";
        String url = "";
        Map<String, Object> map = new HashMap<String, Object>();
        if (type == 0) {
            // The overlay shown here is hidden by the REQUEST_DATA or REQUEST_DATA_MORE branch of
            // either callback.
            showSecondProgressDialog();
            //微信支付
            if (mWeiXin){
                request = REQUEST_DATA;
                url = Setting.getWechatPayUrl();
            }else{
                //支付宝
                request = REQUEST_DATA_MORE;
                url = Setting.getalipayUrl();
            }

            map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
            // The amount sent is whatever the last poll or final-amount reply stored.
            map.put("total_fee ", mNowMoney);
            LogUtilBase.LogD("TAG", "实际产生的费用：" + mNowMoney);
        } else if (type == 1) {
            map.put("classId", MyApplication.getInstance().getLoginInfo().classId);
            request = REQUEST_DATA_FEEDBACK;
            map.put("price ", "0.01");
        } else if (type == 2) {
            showSecondProgressDialog();
            //上传停车信息
            url = Setting.getUploadParkPicUrl();
            map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
            map.put("token", MyApplication.getInstance().getLoginInfo().token);
            // mEndPath was set on the worker thread before MSG_SEND_IMAGE_THREED was sent, so it
            // is ready here. If encoding throws, the string stays empty and the upload still goes
            // out.
            String picBase64 = "";
            try {
                picBase64 = picBase64 + Utils.encodeBase64File(mEndPath,1);
                LogUtilBase.LogD("TAG", "ENDPATH图片最后地址：" + mEndPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            request = REQUEST_DATA_UPLOAD_PIC;
            map.put("parkPicData", picBase64);
        } else if (type == 3) {
            map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
            map.put("token", MyApplication.getInstance().getLoginInfo().token);
            //获取当前停车信息
            request = REQUEST_DATA_GET_DETIEL;
            url = Setting.getCurrentParkInfoPicUrl();
        } else if (type == 4) {
            //获取最终消费
            showSecondProgressDialog();
            map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
            map.put("token", MyApplication.getInstance().getLoginInfo().token);
            request = REQUEST_DATA_GET_FINAL_DETIEL;
            url = Setting.getCurrentParkFinalMoneyUrl();

        }
        // The Alipay request goes through http_post_main_getResponseBody, and RequestComplete
        // casts its result to a String that is passed whole to AliPay; every other request uses
        // http_post_main.
        if (type == 0 && !mWeiXin){//0代表支付,支付宝时才需要这个
            ApiClient.http_post_main_getResponseBody(url, map, null, this, request, false, false, false);
        }else{
            ApiClient.http_post_main(url, map, null, this, request, false, false, true);
        }

    }

    //拨打电话开启
    private void callPhone(final String phone) {

        // The call starts only after CALL_PHONE is granted. If the permission util asks to show a
        // rationale, a tip toast appears and the app settings screen opens; a denial does nothing.
        PermissionUtil.getInstance().request(ShowPicActivity.this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionResultCallBack() {

            @Override
            public void onPermissionGranted() {
                // Hides the soft keyboard before the dialer opens over this screen.
                UtilityBase.closeSoftInput(ShowPicActivity.this);
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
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
                    UIHelper.showToast(ShowPicActivity.this, R.string.permission_tip);
                    PermissionUtil.openSettingActivity(ShowPicActivity.this);
                }
            }
        });

    }

    public int dip2px(float dpValue) {
        // Adding 0.5 before truncating to int rounds positive results to the nearest pixel.
        // Example: density 2.0 and 10.3 dp give 20.6 + 0.5 = 21.1, which becomes 21.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //生成订单
    private void genPayReq(String appid, String noncestr, String packageName, String partnerid, String prepayid, String timestamp, String sign) {
        // Copies the server's prepay fields into req. The server's sign is used as given;
        // signParams only feeds the log line below.
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageName;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = sign;
        sb.append("sign\n" + req.sign + "\n\n");
        Log.e("orion", "----" + signParams.toString());
        sendPayReq(appid);

    }

    //发起订单
    private void sendPayReq(String appid) {

        // Registers the app id that came with this order before sending the pay request through
        // the WeChat SDK.
        msgApi.registerApp(appid);
        msgApi.sendReq(req);
    }


    /**
     * Written on the compress thread and read on the main thread in request(2); the handler
     * message between them fixes the order.
     */
    private String mEndPath;
    private String mGetPath;
    // 在后台线程压缩照片，完成后通知上传
    private Runnable mCompressRunnable = new Runnable() {
        @Override
        public void run() {
            // Compresses into a temp file named by the current millis, so each attempt gets its
            // own path. When Utils.getimage returns false, the original file is uploaded instead.
            String srcPath = mGetPath;
            String endPath = SdLocal.getTempPhotoPath(ShowPicActivity.this, String.valueOf(System.currentTimeMillis()));
            boolean failed = false;
            boolean isCompress = false;
            try {
                isCompress = Utils.getimage(srcPath, endPath);
                LogUtilBase.LogD("TAG", "isCompress是否压缩：" + isCompress + "===mSendImageIndex:");
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                failed = true;
            }

            if (failed) {
                mHandler.sendEmptyMessage(MSG_SEND_IMAGE_FAIL);
            } else {
                LogUtilBase.LogD("TAG", "最后处理压缩后的问题：" + isCompress);

                if (isCompress) {
                    mEndPath = endPath;
                } else {
                    mEndPath = mGetPath;
                }
                // Upload is started through mHandler because request(2) touches views and must run
                // on the main thread.
                mHandler.sendEmptyMessage(MSG_SEND_IMAGE_THREED);
            }
        }
    };

    //压缩照片
    private void compressPic() {
        // Each tap starts its own thread, which hands its result back only through mHandler
        // messages.
        new Thread(mCompressRunnable).start();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {


                case MSG_SEND_IMAGE_FAIL:
                    hideSecondProgressDialog();
                    LogUtilBase.LogD("TAG", "图片处理失败...");
                    break;
                case MSG_SEND_IMAGE_THREED:
                    LogUtilBase.LogD("TAG", "图片压缩后上传...");
                    request(2);

                    break;
                default:
                    break;
            }

        }
    };


    /**
     * override the notify process method
     */
    public void notify(String name, Object value, Object extra) {
        // Reloads the top bar avatar from the login info, with app_head_icon as the placeholder.
        if (name.equals(ObserverConst.NOTIFY_SETTING_USER_MSG)) {
            LogUtilBase.LogD("TAG", "信息修改_设置");
            CircularImageView userAccountIconImageView = (CircularImageView) mLayoutTop.findViewById(R.id.userAccountIconImageView);
            HeadIconLoadUtil.displayImage(R.drawable.app_head_icon, MyApplication.getInstance().getLoginInfo().userPic, userAccountIconImageView);//头像
        }
    }


    @Override
    public void RequestComplete(Object requestTag, Object data) {
        // Dispatches on the tag set in request(); each branch hides the overlay that its request
        // showed.
        if (requestTag.equals(REQUEST_DATA)) {
            //获取支付信息成功
            hideSecondProgressDialog();
            if (data != null) {
                //解析微信支付信息
                try {
                    // Reads the WeChat prepay fields; optString gives an empty string for a
                    // missing key. The app id is saved to config before the order goes to
                    // genPayReq.
                    JSONObject jsonObject = new JSONObject((String) data);
                    String appid = jsonObject.optString("appid");
                    String noncestr = jsonObject.optString("noncestr");
                    String packageName = jsonObject.optString("package");
                    String partnerid = jsonObject.optString("partnerid");
                    String prepayid = jsonObject.optString("prepayid");
                    String timestamp = jsonObject.optString("timestamp");
                    String sign = jsonObject.optString("sign");
                    //注册微信支付信息
                    AppConfig.setConfig(ShowPicActivity.this, Const.CONFIG_APP_PAY_APPID_WEIXIN, appid);
                    //订单信息
                    genPayReq(appid, noncestr, packageName, partnerid, prepayid, timestamp, sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if(requestTag.equals(REQUEST_DATA_MORE)) {
            //获取支付信息成功
            hideSecondProgressDialog();
            if (data != null) {
                String strAliPay=(String)data;
                if (!TextUtils.isEmpty(strAliPay)) {
                    AliPay.Builder builder = new AliPay.Builder(this);
                    builder.setAllPayInfo(strAliPay)
                            .setPayCallBackListener(new AliPay.Builder.PayCallBackListener() {
                                @Override
                                public void onPayCallBack(int requestCode, String resultCode, String msg) {
                                    // Only a resultCode equal to "9000" counts as paid: the code
                                    // resets MainTabActivity.mSprentState, switches the main tab
                                    // and finishes this screen. Any other code shows the failure
                                    // toast and leaves the screen open.
                                    if (TextUtils.equals(resultCode, "9000")) {
                                        Toast.makeText(ShowPicActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                        MainTabActivity.mSprentState="0";
                                        MainTabActivity.getInstance().goSwitchLayout(5);
                                        MainTabActivity.getInstance().showFirstLayout();
                                        finish();
                                    } else {
                                        Toast.makeText(ShowPicActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                    }
                                    LogUtilBase.LogD("TAG", "交易反馈信息====>"+resultCode+"---"+msg);
                                }
                            });
                    builder.pay();
                }
            }
        } else if(requestTag.equals(REQUEST_DATA_FEEDBACK)){
            hideSecondProgressDialog();
            LogUtilBase.LogD("TAG", "更新会员状态成功");
            finish();
        }else if(requestTag.equals(REQUEST_DATA_UPLOAD_PIC)){
            // After an upload, the top-left icon gives way to the user's avatar, isGoToSetting
            // changes where the icon leads, the top bar shows and polling starts 1 s later.
            hideSecondProgressDialog();
            UIHelper.showToast(ShowPicActivity.this,"上传照片成功！");
            isGoToSetting=true;
            ImageView accountIconImageView  = (ImageView) mLayoutTop.findViewById(R.id.accountIconImageView);
            accountIconImageView.setVisibility(View.GONE);
            CircularImageView userAccountIconImageView  = (CircularImageView) mLayoutTop.findViewById(R.id.userAccountIconImageView);
            userAccountIconImageView.setVisibility(View.VISIBLE);
            HeadIconLoadUtil.displayImage(R.drawable.app_head_little_icon, MyApplication.getInstance().getLoginInfo().userPic, userAccountIconImageView);
            mLayoutTop.setVisibility(View.VISIBLE);

            mHandler.postDelayed(runnable, 1000);
        }else if (requestTag.equals(REQUEST_DATA_GET_DETIEL)){
            hideSecondProgressDialog();
            LogUtilBase.LogD("TAG","查询详情"+data);
            // If the reply is not valid JSON, the catch leaves every view and mNowMoney as they
            // were, but the panel switch below still runs.
            try {
                JSONObject jsonObject = new JSONObject((String) data);
                String parkingName = jsonObject.optString("parkingName");//停车场名字
                String vehicleNo = jsonObject.optString("vehicelNo");//车牌号
                String createTime = jsonObject.optString("createTime");//生成时间
                String bookInTime = jsonObject.optString("bookInTime");//预约入场时间
                String bookOutTime = jsonObject.optString("bookOutTime");//预约出场时间
                String currentMoney = jsonObject.optString("currentMoney");//当前消费
                String outTime = jsonObject.optString("outTime");//停车分钟

                TextView areaTextView = (TextView) findViewById(R.id.areaTextView);
                areaTextView.setVisibility(View.VISIBLE);
                // Example: outTime "35" shows as "您已停车  35 分钟".
                areaTextView.setText("您已停车  "+outTime+" 分钟");

                TextView costTextView = (TextView) findViewById(R.id.costTextView);
                TextView orderTimeTextView = (TextView) findViewById(R.id.orderTimeTextView);
                TextView getTimeTextView = (TextView) findViewById(R.id.getTimeTextView);
                TextView outTimeTextView = (TextView) findViewById(R.id.outTimeTextView);
                TextView readyToPaycarNumTextView = (TextView) findViewById(R.id.readyToPaycarNumTextView);
                TextView carParkingTextView = (TextView) findViewById(R.id.carParkingTextView);

                costTextView.setText(currentMoney+" 元");
                orderTimeTextView.setText("订单生成时间：                          "+createTime);
                getTimeTextView.setText("预约入场时间：                          "+bookInTime);
                outTimeTextView.setText("预约出场时间：                          "+bookOutTime);
                readyToPaycarNumTextView.setText(vehicleNo);
                carParkingTextView.setText(parkingName);
                //终极消费与预备消费
                TextView endCostTextView = (TextView) findViewById(R.id.endCostTextView);
                // Stored even when empty; the pay buttons then parse it to decide whether there is
                // anything to pay.
                mNowMoney=currentMoney;
                if (!TextUtils.isEmpty(currentMoney)) {
                    endCostTextView.setText(currentMoney+" 元");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Once the pay panel is open or the final amount has arrived, this stays false so that
            // poll replies do not bring back the details panel.
            if (mIsGoToPay){
                mLayoutSelect.setVisibility(View.GONE);
                mLayoutHide.setVisibility(View.VISIBLE);
            }
        }else if (requestTag.equals(REQUEST_DATA_GET_FINAL_DETIEL)){
            hideSecondProgressDialog();
            if (data != null) {
                //获取最终消费成功
                try {
                    // mNowMoney must be set before request(0), which sends it as the pay amount;
                    // the final amount therefore starts the payment directly.
                    mIsGoToPay=false;
                    JSONObject jsonObject = new JSONObject((String) data);
                    String parkingImage = jsonObject.optString("image");//停车场图片
                    String currentMoney = jsonObject.optString("currentMoney");//当前消费
                    mNowMoney=currentMoney;
                    TextView endCostTextView = (TextView) mLayoutPay.findViewById(R.id.endCostTextView);
                    if (!TextUtils.isEmpty(currentMoney) && endCostTextView != null) {
                        endCostTextView.setText(currentMoney+" 元");
                    }
                        request(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void RequestError(Object requestTag, int errorCode, String errorMessage) {
        // Every branch hides the overlay. Upload, poll and final-amount errors show the "msg"
        // field of the JSON error body, or a fallback text when it is empty; if the body is not
        // JSON, no toast appears. Polling keeps its own schedule after an error.
        if (requestTag.equals(REQUEST_DATA)) {
            //支付失败
            hideSecondProgressDialog();
            UIHelper.showToast(this,"获取微信支付信息失败");
        }else if(requestTag.equals(REQUEST_DATA_MORE)) {
            //支付失败
            hideSecondProgressDialog();
            UIHelper.showToast(this,"获取支付宝支付信息失败");
        } else if (requestTag.equals(REQUEST_DATA_FEEDBACK)) {
            hideSecondProgressDialog();
            LogUtilBase.LogD("TAG", "更新会员状态成功失败"+errorMessage);
        } else if (requestTag.equals(REQUEST_DATA_UPLOAD_PIC)) {
            hideSecondProgressDialog();
            LogUtilBase.LogD("TAG", "上传失败");
            try {
                JSONObject jsonObject = new JSONObject(errorMessage);
                String msg = jsonObject.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    UIHelper.showToast(this, msg);
                } else {
                    UIHelper.showToast(this, "上传失败，请重试...");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (requestTag.equals(REQUEST_DATA_GET_DETIEL)){
            hideSecondProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(errorMessage);
                String msg = jsonObject.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    UIHelper.showToast(this, msg);
                } else {
                    UIHelper.showToast(this, "查询详情失败，请重试...");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (requestTag.equals(REQUEST_DATA_GET_FINAL_DETIEL)){
            hideSecondProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(errorMessage);
                String msg = jsonObject.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    UIHelper.showToast(this, msg);
                } else {
                    UIHelper.showToast(this, "获取最终消费信息失败，请重试...");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
