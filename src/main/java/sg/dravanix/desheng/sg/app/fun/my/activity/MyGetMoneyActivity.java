/*
 * Collects a withdrawal request. The maximum amount arrives as the mPrice intent extra, and the
 * user enters a name, a card number and an amount. request() checks these before posting them to
 * the cash application endpoint. The reply returns through RequestComplete or RequestError under
 * REQUEST_SEND_CONTENT. On success, the code calls MySettingActivity.getInStance().modify("") and
 * closes this screen.
 */
package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class MyGetMoneyActivity extends BaseFragmentActivity implements
        CustomTopBarNew.OnTopbarNewLeftLayoutListener, AsyncRequest, CustomTopBarNew.OnTopbarNewRightButtonListener {

    /**
     * Maximum withdrawable amount as text, read from the intent extra. When it is empty or not
     * above zero, every withdrawal attempt is refused.
     */
    private String mPrice;
    /**
     * Maximum minus the entered amount, computed during validation.
     */
    private Double mReMainMoney;
    private static final String REQUEST_SEND_CONTENT = "request_get_money_to";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_get_money_activity);
        init();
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

    @Override
    public void onTopbarRightButtonSelected() {
        // The top bar's right button opens the withdrawal history screen.
        getMoneyHistory();
    }

    /**
     * 提现记录
     */
    private void getMoneyHistory() {
        Intent intent = new Intent(this, MyGetMoneyHistoryActivity.class);
        startActivity(intent, true);
    }

    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("提现");
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setOnTopbarNewRightButtonListener(this);
        topbar.setRightText("提现记录");

        Button wanCengButton = (Button) findViewById(R.id.wanCengButton);
        wanCengButton.setOnClickListener(mOnClickListener);
        // When the extra is missing or empty, the label keeps the text from its layout.
        mPrice = getIntent().getStringExtra("mPrice");
        if (!TextUtils.isEmpty(mPrice)) {
            TextView mostMoney = (TextView) findViewById(R.id.mostMoney);
            mostMoney.setText("提现金额(最高提现：" + mPrice + " ￥)");
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wanCengButton: // 提现
                    request();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 申请提现
     */
    private void request() {
        EditText editTextNiceName = (EditText) findViewById(R.id.editTextNiceName);
        EditText editTextPhone = (EditText) findViewById(R.id.editTextPhone);
        EditText editTextMoney = (EditText) findViewById(R.id.editTextMoney);

        String editTextNiceNameStr = editTextNiceName.getText().toString().trim();
        String editTextPhoneStr = editTextPhone.getText().toString().trim();
        String editTextMoneyStr = editTextMoney.getText().toString().trim();

        // 判断提现金额
        if (TextUtils.isEmpty(mPrice) || UtilityBase.parseDouble(mPrice) <= 0) {
            UIHelper.showToast(this, "暂无可体现金额!");
        } else if (TextUtils.isEmpty(editTextNiceNameStr)) {
            UIHelper.showToast(this, "请输入姓名!");
        } else if (TextUtils.isEmpty(editTextPhoneStr)) {
            UIHelper.showToast(this, "请输入银行卡号码!");
        } else if (TextUtils.isEmpty(editTextMoneyStr)) {
            UIHelper.showToast(this, "请输入提现金额!");
        } else {
            mReMainMoney = UtilityBase.parseDouble(mPrice)
                    - UtilityBase.parseDouble(editTextMoneyStr);
            if (mReMainMoney < 0) {
                UIHelper.showToast(this, "超出可提现金额!");
            } else {
                if (UtilityBase.parseDouble(editTextMoneyStr) <= 0) {
                    UIHelper.showToast(this, "提现金额必须大于0!");
                } else {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
                    map.put("token", MyApplication.getInstance().getLoginInfo().token);
                    // The amount is sent as the trimmed text, not as the parsed number.
                    map.put("money", editTextMoneyStr);
                    map.put("creditCard", editTextPhoneStr);
                    map.put("userName", editTextNiceNameStr);
                    showProgressDialog();
                    ApiClient.http_post_main(Setting.getApplicationForCashUrl(), map, null, this,
                            REQUEST_SEND_CONTENT, true);
                }
            }
        }
    }

    // 接口的方法
    @Override
    public void RequestComplete(Object object, Object data) {

        if (object.equals(REQUEST_SEND_CONTENT)) {
            hideProgressDialog();
            UIHelper.showToast(this, "申请提现成功!");

            MySettingActivity.getInStance().modify("");

            finish(true);
        }

    }

    @Override
    public void RequestError(Object object, int errorCode, String errorMessage) {
        // errorMessage is read as JSON, and its msg field is shown when present; otherwise a
        // generic failure toast appears. If errorMessage is not valid JSON, the exception is
        // printed and no toast is shown.
        if (object.equals(REQUEST_SEND_CONTENT)) {
            hideProgressDialog();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(errorMessage);
                String msg = jsonObject.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    UIHelper.showToast(this, msg);
                } else {
                    UIHelper.showToast(this, "申请提现失败!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
