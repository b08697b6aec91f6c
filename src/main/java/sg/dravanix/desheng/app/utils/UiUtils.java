package sg.dravanix.desheng.app.utils;

import android.content.Context;

import sg.dravanix.desheng.app.application.MyApplication;

public class UiUtils {

    /**
     * 全局上下文（Application）
     */
    public static Context getContext() {
        // Holding this context does not keep an Activity alive.
        return MyApplication.getContext();
    }
}
