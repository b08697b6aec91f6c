/*
 * Stand-in: the app's wrapper of the Alipay SDK (com.alipay.sdk PayTask), which can't be had here.
 * It takes no money: every pay() answers unpaid (result code "4000", payment not available), unless
 * a test's own call has set another result through setTestResult. Nothing in the app sets it.
 */
package sg.dravanix.desheng.app.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 支付宝支付
 */
public class AliPay {

    /**
     * The request code passed to every callback; it is always 1.
     */
    private static final int SDK_PAY_FLAG = 1;

    // 支付宝不可用时的结果
    private static final String RESULT_NOT_AVAILABLE = "4000";
    private static final String MSG_NOT_AVAILABLE = "支付宝支付不可用";

    /**
     * Static, so one setTestResult call changes the answer of every Builder's pay() until it is
     * reset to null.
     */
    private static String sTestResultCode = null;
    private static String sTestMsg = null;

    /**
     * For tests only: the result the next pay() calls report (e.g. "9000"); null returns to the
     * unpaid answer.
     */
    public static void setTestResult(String resultCode, String msg) {
        sTestResultCode = resultCode;
        sTestMsg = msg;
    }

    public static class Builder {

        public interface PayCallBackListener {
            void onPayCallBack(int requestCode, String resultCode, String msg);
        }

        private Activity mActivity;
        private String mAllPayInfo;
        private PayCallBackListener mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /**
         * 服务器返回的完整订单信息
         */
        public Builder setAllPayInfo(String allPayInfo) {
            mAllPayInfo = allPayInfo;
            return this;
        }

        public Builder setPayCallBackListener(PayCallBackListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 发起支付，结果在主线程回调
         */
        public void pay() {
            final String resultCode;
            final String msg;
            // The result is read here, when pay() is called, so a later setTestResult does not
            // change a callback that is already posted.
            if (sTestResultCode != null) {
                resultCode = sTestResultCode;
                msg = sTestMsg;
            } else {
                resultCode = RESULT_NOT_AVAILABLE;
                msg = MSG_NOT_AVAILABLE;
            }
            // Posting to the main looper makes the callback asynchronous even when pay() runs on
            // the main thread, so pay() returns before the listener runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the post runs, not when pay() is called; without a
                    // listener the result is dropped.
                    if (mListener != null) {
                        mListener.onPayCallBack(SDK_PAY_FLAG, resultCode, msg);
                    }
                }
            });
        }
    }
}
