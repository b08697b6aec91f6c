/*
 * Wraps the Umeng MobclickAgent analytics calls: session resume and pause with optional named page
 * tracking, custom and counted events, error reports, online config refresh, log encryption, crash
 * capture and process-kill notice. Each wrapper except setDebug and the empty onError does nothing
 * while the static DEBUG flag is true, and swallows any Exception the SDK throws. Analytics can
 * therefore be switched off globally by setting DEBUG before use. Pass the same customName to
 * onResume and onPause so that onPageStart and onPageEnd bracket the same page.
 */
package com.core.lib.utils.main;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengHelper {
    public static boolean mOpenActivityDurationTrack = true;
    public static boolean DEBUG = false;

    /**
     * Clears mOpenActivityDurationTrack before asking the SDK to stop automatic activity duration
     * tracking, so the flag reflects the request even if the SDK call throws. When DEBUG is true
     * neither step happens.
     */
    public static void openActivityDurationTrack() {
        if (!DEBUG) {
            mOpenActivityDurationTrack = false;
            try {
                MobclickAgent.openActivityDurationTrack(false);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Passes an empty name, which the two-argument overload treats as no page, so only the session
     * is resumed.
     */
    public static void onResume(Context context) {
        onResume(context, "");
    }

    public static void onPause(Context context) {
        onPause(context, "");
    }

    public static void onResume(Context context, String customName) {
        if (!DEBUG) {
            try {
                // A null or empty name skips page tracking. For example, onResume(ctx, "Home")
                // starts page Home and then resumes the session.
                if (!TextUtils.isEmpty(customName)) {
                    MobclickAgent.onPageStart(customName);
                }
                MobclickAgent.onResume(context);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Mirrors onResume in reverse: the named page is ended first, then the session is paused.
     */
    public static void onPause(Context context, String customName) {
        if (!DEBUG) {
            try {
                if (!TextUtils.isEmpty(customName)) {
                    MobclickAgent.onPageEnd(customName);
                }
                MobclickAgent.onPause(context);
            } catch (Exception e) {
            }
        }
    }

    public static void onError(Context context) {
    }

    public static void reportError(Context context, String error) {
        if (!DEBUG) {
            try {
                MobclickAgent.reportError(context, error);
            } catch (Exception e) {

            }
        }
    }

    public static void updateOnlineConfig(Context context) {
        if (!DEBUG) {
            try {
                MobclickAgent.updateOnlineConfig(context);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Unlike the other wrappers, this one is not gated by DEBUG and lets any SDK exception
     * propagate.
     */
    public static void setDebug(boolean debug) {
        //此方法仅供调试使用,请勿在正式版本中开启。
        MobclickAgent.setDebugMode(debug);
    }

    /**
     * @param pageName 页面名
     */
    public static void OnPageStart(String pageName) {
        if (!DEBUG) {
            try {
                MobclickAgent.onPageStart(pageName);
            } catch (Exception e) {
            }
        }
    }

    /**
     * @param pageName 页面名
     */
    public static void OnPageEnd(String pageName) {
        if (!DEBUG) {
            try {
                MobclickAgent.onPageEnd(pageName);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置是否对日志信息进行加密
     */
    public static void EnableEncrypt(boolean isEncode) {
        if (!DEBUG) {
            try {
                AnalyticsConfig.enableEncrypt(isEncode);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 自定义事件
     *
     * @param eventID 事件ID
     */
    public static void CustomEvent(Context context, String eventID) {
        if (!DEBUG) {
            try {
                MobclickAgent.onEvent(context, eventID);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 自定义事件
     *
     * @param eventID 事件ID
     * @param map     事件属性
     */
    public static void CustomEvent(Context context, String eventID, HashMap<String, String> map) {
        // The attribute map goes to the SDK unchanged along with the event ID.
        if (!DEBUG) {
            try {
                MobclickAgent.onEvent(context, eventID, map);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 计算事件
     * <p>
     * eventID 当前统计的事件ID
     * pram    事件属性
     * value   统计的数值
     */
    public static void OnEventValue(Context context, String eventID, Map<String, String> pram, int value) {
        // pram accepts any Map, unlike CustomEvent, which requires a HashMap.
        if (!DEBUG) {
            try {
                MobclickAgent.onEventValue(context, eventID, pram, value);
            } catch (Exception e) {
            }
        }
    }

    /**
     * @param isFlag 是否开启错误分析
     */
    public static void setCatchUncaughtExceptions(boolean isFlag) {
        // Passing true lets the SDK record uncaught exceptions as crashes; it is skipped entirely
        // when DEBUG is true.
        if (!DEBUG) {
            try {
                MobclickAgent.setCatchUncaughtExceptions(isFlag);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Notifies the SDK that the process is about to be killed; like the other calls, it is skipped
     * when DEBUG is true.
     */
    public static void onKillProcess(Context context) {
        if (!DEBUG) {
            try {
                MobclickAgent.onKillProcess(context);
            } catch (Exception e) {
            }
        }
    }

}
