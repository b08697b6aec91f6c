/*
 * Base activity for the main screen. It installs a crash handler when Setting.NeedCrashLog is on,
 * and it listens for network changes from onCreate until onDestroy. Exiting takes two back presses
 * within two seconds. Crash callbacks store the exception text in AppConfig, write it to a
 * timestamped temp file, report it, and can show a confirm dialog. Network callbacks only write
 * debug logs.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.os.Bundle;
import android.view.View;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.utils.ConnectivityReceiver;
import com.core.lib.utils.main.AppManager;
import com.core.lib.utils.main.CrashHandler;
import com.core.lib.utils.main.FileUtilBase;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UmengHelper;
import com.core.lib.widget.MyDialog;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.config.AppConfig;
import sg.dravanix.desheng.app.utils.SdLocal;
import sg.dravanix.desheng.app.utils.Setting;

public class MainActivityBase extends BaseFragmentActivity implements
        CrashHandler.CrashHandlerListener, ConnectivityReceiver.OnNetworkAvailableListener {
    /**
     * Created in registerMainRecevier and unbound in unRegisterMainRecevier, so it is bound only
     * between onCreate and onDestroy.
     */
    private ConnectivityReceiver mConnectivityReceiver;
    /**
     * Time in milliseconds of the back press that last showed the exit toast. Starting at 0 makes
     * the first press always show the toast.
     */
    private long mExitTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Turns off the base class swipe-back flag for this activity, and is set before
        // super.onCreate runs.
        mNeedSwipeBack = false;
        super.onCreate(savedInstanceState);
        if (Setting.NeedCrashLog) {
            CrashHandler.install(this, this);
        }

        //注册
        registerMainRecevier();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //注销
        unRegisterMainRecevier();
    }

    // 返回键相应
    @Override
    public void onBackPressed() {
        // The second press must come within 2000 ms. For example, presses at 10000 and 11500
        // differ by 1500, so the app exits. A press at 13000 after one at 10000 shows the toast
        // again and resets the timer.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            UIHelper.showToast(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
            mExitTime = System.currentTimeMillis();
        } else {
            AppManager.getAppManager().AppExit(this);
        }
    }

    /**
     * 注册网络状态监听
     */
    private void registerMainRecevier() {
        mConnectivityReceiver = new ConnectivityReceiver(this);
        mConnectivityReceiver.setOnNetworkAvailableListener(this);
        mConnectivityReceiver.bind(this);
    }

    /**
     * 注销网络状态监听
     */
    private void unRegisterMainRecevier() {
        // Depends on registerMainRecevier having run in onCreate, since the field is only assigned
        // there.
        mConnectivityReceiver.unbind(this);
    }

    /**
     * 崩溃使用的回调函数
     */
    @Override
    public int getToastStringId() {
        return R.string.exception_toast_user;
    }

    @Override
    public void setException(boolean hasException, String exceptionString) {
        // Stores the crash flag and text under the keys appExceptionIf and appExceptionValue, so
        // they can be read back through AppConfig.
        AppConfig.setConfig(this,
                "appExceptionIf", hasException);
        AppConfig.setConfig(this,
                "appExceptionValue", exceptionString);
        String path = SdLocal
                .getTempFilePath(this, "crash_" + System.currentTimeMillis());
        FileUtilBase.saveFile(path, exceptionString.getBytes(), false);
        UmengHelper.reportError(this, exceptionString);
    }

    @Override
    public void showExceptionDialog(View.OnClickListener okClick, View.OnClickListener cacelClick) {
        // The dialog is skipped while the activity is finishing, because Android can reject
        // showing a dialog on a window that is going away.
        if (!this.isFinishing()) {
            new MyDialog(this).setMessage(R.string.exception_message_desc)
                    .setPositiveButton(R.string.exception_ok,
                            okClick)
                    .setNegativeButton(R.string.exception_cancel,
                            cacelClick).create(cacelClick).show();
        }
    }

    @Override
    public String getUploadLogUrl() {
        return Setting.getUploadLogUrl();
    }

    @Override
    public void onNetworkAvailable() {
        // Network changes are only logged here, and no state changes.
        LogUtilBase.LogD(null, "change 网络可用");
    }

    @Override
    public void onNetworkUnavailable() {
        LogUtilBase.LogD(null, "change 网络不可用");
    }
}
