/*
 * Reads and writes app settings in one SharedPreferences file named after the package plus
 * ".user_config", with keys scoped to the logged-in user. Every accessor runs the name through
 * getKey(), which prefixes the current user's id unless no user is logged in or the name is
 * "appLoginInfo". The login record itself therefore sits under a fixed key that MyApplication can
 * read at startup. Writes go through setConfig() and put() and are committed synchronously. Reads
 * open the file through a package context of the app's own package and return the default when
 * that context cannot be created.
 */
package sg.dravanix.desheng.app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.core.lib.utils.main.LogUtilBase;

import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.LoginUtil;

/**
 * 用户系统config 存储
 */
@SuppressLint({"WorldReadableFiles", "InlinedApi"})
public class UserConfig {

    // Writers and readers both derive the file name from the package name, so they hit the same
    // file; package sg.dravanix.desheng gives sg.dravanix.desheng.user_config. Each call also logs
    // the context.
    private final static String getNameSetting(Context context) {
        LogUtilBase.LogD("TAG", context + "上下文");
        return context.getPackageName() + ".user_config";
    }

    /**
     * 设置config
     *
     * @param name   名称
     * @param object 对象
     */
    @SuppressWarnings("deprecation")
    public static void setConfig(Context context, String name, Object object) {
        // The key is resolved at write time from the current login state. A value written while
        // logged out lands under the bare name and is not found by a later read made while logged
        // in.
        name = getKey(name);
        SharedPreferences sharedPre = context.getSharedPreferences(getNameSetting(context),
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        put(editor, name, object);
        // commit() writes synchronously on the calling thread; if put() matched no type, it
        // commits no change.
        editor.commit();
    }

    /** Puts the value under name by its type (also AppConfig's writer). */
    static void put(SharedPreferences.Editor editor, String name, Object object) {
        // Dispatches on the runtime type; any other type, and null, matches no branch and is
        // silently not stored. Integer, Float and Long stay distinct, so a value stored as Integer
        // must be read with getConfigInt; getConfigLong would throw ClassCastException.
        if (object instanceof String) {
            editor.putString(name, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(name, (Integer) object);
        } else if (object instanceof Float) {
            editor.putFloat(name, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(name, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(name, (Boolean) object);
        }
    }

    /**
     * 获取config 字符串
     *
     * @param name         名称
     * @param defaultValue 默认值
     */
    public static String getConfigString(Context context, String name, String defaultValue) {
        // Reads go through a context created for the app's own package rather than the given
        // context. If the package lookup throws NameNotFoundException, the default is returned
        // without touching the file.
        Context config = null;
        try {
            config = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
        SharedPreferences settings = config.getSharedPreferences(getNameSetting(context),
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        // Returns defaultValue when the possibly user-prefixed key is absent.
        return settings.getString(getKey(name), defaultValue);
    }

    /**
     * 获取config int
     *
     * @param name         名称
     * @param defaultValue 默认值
     */
    public static int getConfigInt(Context context, String name, int defaultValue) {
        Context config = null;
        try {
            config = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
        SharedPreferences settings = config.getSharedPreferences(getNameSetting(context),
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        return settings.getInt(getKey(name), defaultValue);
    }

    /**
     * 获取config boolean
     *
     * @param name         名称
     * @param defaultValue 默认值
     */
    public static boolean getConfigBoolean(Context context, String name, boolean defaultValue) {
        Context config = null;
        try {
            config = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
        SharedPreferences settings = config.getSharedPreferences(getNameSetting(context),
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        return settings.getBoolean(getKey(name), defaultValue);
    }

    /**
     * 获取config long
     *
     * @param name         名称
     * @param defaultValue 默认值
     */
    public static long getConfigLong(Context context, String name, long defaultValue) {
        Context config = null;
        try {
            config = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
        SharedPreferences settings = config.getSharedPreferences(getNameSetting(context),
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        return settings.getLong(getKey(name), defaultValue);
    }

    /**
     * 清除登录的config
     */
    public static void clearLoginConfig(Context context) {
        // Stores an empty string under the fixed appLoginInfo key, which getKey never prefixes;
        // the key stays present rather than being removed.
        setConfig(context, "appLoginInfo", "");
    }

    /**
     * 清除所有config
     */
    public static void clearConfig(Context context) {
        Context config = null;
        try {
            config = context.createPackageContext(context.getPackageName(), Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences settings = config.getSharedPreferences(getNameSetting(context),
                Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in the file, including the login record and other users' prefixed
        // entries.
        editor.clear();
        editor.commit();
    }

    public static String getKey(String name) {
        // name must not be null, since equals is called on it. appLoginInfo, or any name while no
        // user is logged in, is returned unchanged. Otherwise the logged-in user's id is prefixed:
        // userId 42 and name token give 42_token. The prefixed path reads MyApplication's login
        // record, so it needs getInstance() to be set.
        if (name.equals("appLoginInfo") || !LoginUtil.checkIsLogin()) {
            return name;
        }
        String userId = MyApplication.getInstance().getLoginInfo().userId;
        return userId + "_" + name;
    }


}
