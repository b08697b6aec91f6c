/*
 * Fetches the signed-in user's payment voucher and shows it. init() sets up the top bar and calls
 * request(), which posts the stored token and phone number with a progress dialog showing. The
 * reply comes back through RequestComplete or RequestError under the REQUEST_PAY_VOUCHER tag. Each
 * callback hides the dialog and shows either the filled-in voucher layout or the no-data layout.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.UIHelper;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.RxQRCode;
import com.vondear.rxtools.view.RxToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNum;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

//支付凭证
public class MyQRCodeActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest {

    /**
     * Tag passed with the request and compared in both callbacks, so only replies to this request
     * change the screen.
     */
    private static final String REQUEST_PAY_VOUCHER = "request_get_remarks";

    private ImageView mIvQrCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_qr_code_two_activity);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key and the top-bar left button both close the screen through the same
        // finish(true) call.
        finish(true);
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    private void init() {
        CustomTopBarNew topBarNew = (CustomTopBarNew) findViewById(R.id.topbar);
        topBarNew.setTopbarTitle("支付凭证");
        topBarNew.setonTopbarNewLeftLayoutListener(this);
        // The request starts as soon as the layout exists, so the voucher views are filled in only
        // when the reply arrives.
        request();
    }

    private void makeQRCode() {
        String phone = MyApplication.getInstance().getLoginInfo().phone;
        String content = "http://parking.example/stopCar_web/depPayment.html?userTel=";
        if (!TextUtils.isEmpty(phone)) {
            content += phone;
        }
        if (TextUtils.isEmpty(content)) {
            UIHelper.showToast(MyQRCodeActivity.this, "二维码文字内容不能为空");
        } else {
            RxQRCode
                    .builder(content)
                    .backColor(getResources().getColor(R.color.white))
                    .codeColor(getResources().getColor(R.color.black))
                    .codeSide(600)
                    .into(mIvQrCode);
            mIvQrCode.setVisibility(View.VISIBLE);
            RxToast.success("二维码已生成!");
            String code = RxSPTool.getContent(MyQRCodeActivity.this, "MADE_CODE");
            int codeInt = RxDataTool.stringToInt(code) + 1;
            RxSPTool.putContent(MyQRCodeActivity.this, "MADE_CODE", codeInt + "");
        }
    }

    /**
     * The token and userTel both come from the login info held by MyApplication, so this assumes a
     * user is signed in when the screen opens.
     */
    private void request() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getLoginInfo().token);
        map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
        showProgressDialog();
        ApiClient
                .http_post_main(Setting.getFindCodeUrl(), map, null, this, REQUEST_PAY_VOUCHER, true);
    }

    /**
     * The no-data layout is shown in two cases: the body parses to null, or it parses but has no
     * rent entry. Only a rent entry fills the voucher views.
     */
    @Override
    public void RequestComplete(Object object, Object data) {
        if (object.equals(REQUEST_PAY_VOUCHER)) {
            hideProgressDialog();
            BeanMyCarNum bean = BeanMyCarNum.parseBody((String) data);
            LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
            LinearLayout haveDataLayout = (LinearLayout) findViewById(R.id.haveDataLayout);
            if (bean != null) {
                if (bean.rent != null) {
                    noDataLayout.setVisibility(View.GONE);
                    haveDataLayout.setVisibility(View.VISIBLE);
                    TextView costMoneyTextView = (TextView) findViewById(R.id.costMoneyTextView);    //沿用费用
                    TextView payTypeTextView = (TextView) findViewById(R.id.payTypeTextView);
                    TextView startDateTextView = (TextView) findViewById(R.id.startDateTextView);
                    TextView endDateTextView = (TextView) findViewById(R.id.endDateTextView);
                    TextView rentCarNoTextView = (TextView) findViewById(R.id.rentCarNoTextView);
                    TextView outTimeTextView = (TextView) findViewById(R.id.outTimeTextView);

                    // The price gets a leading "- " so it reads as an amount paid; for example, a
                    // rentPrice of 12 shows as "- 12".
                    costMoneyTextView.setText("- " + bean.rent.rentPrice);    //沿用费用
                    payTypeTextView.setText(bean.rent.payType);    //支付方式
                    startDateTextView.setText(bean.rent.startDate);    //开始沿用的时间
                    endDateTextView.setText(bean.rent.endDate);    //结束沿用的时间
                    rentCarNoTextView.setText(bean.rent.rentCarNo);
                    // The duration is joined from the two separate fields, so hour 2 and minute 15
                    // show as "2 小时 15 分钟".
                    outTimeTextView.setText(bean.rent.hour + " 小时 " + bean.rent.minute + " 分钟");    //停车时长
                } else {
                    //没有沿用的数据
                    noDataLayout.setVisibility(View.VISIBLE);
                    haveDataLayout.setVisibility(View.GONE);
                }
            } else {
                //没有沿用的数据
                noDataLayout.setVisibility(View.VISIBLE);
                haveDataLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void RequestError(Object object, int state, String msg) {
        // Any failure switches to the no-data layout before the message is read, so the voucher
        // layout stays hidden whether or not a toast follows.
        if (object.equals(REQUEST_PAY_VOUCHER)) {
            hideProgressDialog();
            LinearLayout haveDataLayout = (LinearLayout) findViewById(R.id.haveDataLayout);
            haveDataLayout.setVisibility(View.GONE);

            LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
            noDataLayout.setVisibility(View.VISIBLE);

            String errorMsg = "";
            // The error text is expected to be JSON with a "msg" field. If that field is empty,
            // the generic failure toast is shown. If the text is not JSON at all, the exception is
            // only printed and no toast appears.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                errorMsg = jsonObject.optString("msg");
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIHelper.showToast(this, errorMsg);
                } else {
                    UIHelper.showToast(this, "获取支付凭证失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
