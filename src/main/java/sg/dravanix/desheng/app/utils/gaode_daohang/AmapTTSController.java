/*
 * Speaks navigation text through the platform TextToSpeech engine as one shared instance: init
 * creates the engine, whose readiness arrives later in onInit, text is queued only once it is
 * ready, and destroy shuts the engine down so a later init builds a new one.
 */
package sg.dravanix.desheng.app.utils.gaode_daohang;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.core.lib.utils.main.LogUtilBase;

import java.util.Locale;

/**
 * 导航语音播报（系统 TextToSpeech）
 */
public class AmapTTSController {

    private static AmapTTSController ttsManager;

    private Context mContext;
    private TextToSpeech mTextToSpeech;
    private boolean mIsReady = false;

    private AmapTTSController(Context context) {
        // The application context keeps the static instance from holding on to an activity.
        mContext = context.getApplicationContext();
    }

    public static AmapTTSController getInstance(Context context) {
        if (ttsManager == null) {
            ttsManager = new AmapTTSController(context);
        }
        return ttsManager;
    }

    public void init() {
        if (mTextToSpeech != null) {
            return;
        }
        mIsReady = false;
        mTextToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // destroy may have run before this callback; the null check keeps it from touching
                // a released engine.
                if (status == TextToSpeech.SUCCESS && mTextToSpeech != null) {
                    int result = mTextToSpeech.setLanguage(Locale.CHINA);
                    mIsReady = result != TextToSpeech.LANG_MISSING_DATA
                            && result != TextToSpeech.LANG_NOT_SUPPORTED;
                }
                LogUtilBase.LogD("TAG", "语音初始化：" + status + "==" + mIsReady);
            }
        });
    }

    /**
     * 播报导航文字，排在正在播报的内容后面
     */
    public void onGetNavigationText(String text) {
        if (mTextToSpeech == null || !mIsReady || TextUtils.isEmpty(text)) {
            return;
        }
        // QUEUE_ADD plays after anything still speaking; the text's hash serves as the utterance
        // id.
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }

    public void stopSpeaking() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
        }
    }

    public void destroy() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
        mIsReady = false;
    }
}
