package sg.dravanix.desheng.app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用系统config 存储（与用户无关，key 不加用户前缀）
 */
@SuppressLint({"WorldReadableFiles", "InlinedApi"})
public class AppConfig {

    // File name for the preferences: package name plus ".app_config", apart from UserConfig's file.
    private final static String getNameSetting(Context context) {
        return context.getPackageName() + ".app_config";
    }

    private static SharedPreferences getPreferences(Context context) {
        // With MODE_MULTI_PROCESS, each getSharedPreferences call reloads the file if another
        // process has changed it.
        return context.getSharedPreferences(getNameSetting(context),
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    /**
     * 设置config
     *
     * @param name   名称
     * @param object 对象
     */
    @SuppressWarnings("deprecation")
    public static void setConfig(Context context, String name, Object object) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Only String, Integer, Float, Long and Boolean are written, as in UserConfig.
        UserConfig.put(editor, name, object);
        // commit writes synchronously and blocks the calling thread until the file is written.
        editor.commit();
    }

    /**
     * 获取config long
     *
     * @param name         名称
     * @param defaultValue 默认值
     */
    @SuppressWarnings("deprecation")
    public static long getConfigLong(Context context, String name, long defaultValue) {
        // If a value of another type is stored under name, getLong throws ClassCastException.
        return getPreferences(context).getLong(name, defaultValue);
    }
}
