/*
 * Sets up process-wide state when the Android process starts. MultiDex is installed first; then
 * onCreate records the application context, a main-thread Handler, the main thread and its id in
 * static fields, and publishes the singleton before running init(). init() configures the shared
 * ImageLoader, restores the saved login record from UserConfig into mLoginInfo, sets analytics and
 * debug flags, checks the database, fetches the AlarmManager and initialises RxTool.
 * getLoginInfo() is what UserConfig.getKey() reads to prefix per-user keys, so the login record
 * must be set before those keys are used. getDeviceId_2() lazily produces a device identifier and
 * caches it in the instance, persisting it as a UUID in a file on external storage.
 */
package sg.dravanix.desheng.app.application;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import sg.dravanix.desheng.http.ApiClient;
import com.core.lib.utils.main.BugtagHelper;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UmengHelper;
import com.core.lib.utils.main.UtilityBase;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.vondear.rxtools.RxTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.regex.Pattern;

import org.ffmpeg.android.FfmpegController;

import sg.dravanix.desheng.app.config.UserConfig;
import sg.dravanix.desheng.app.utils.DBHelper;
import sg.dravanix.desheng.app.utils.SdLocal;
import sg.dravanix.desheng.app.utils.Utils;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

public class MyApplication extends Application {

    /**
     * Set in onCreate(); getInstance() returns null before that.
     */
    private static MyApplication mInstance = null;

    private TelephonyManager tm;
    public static AlarmManager alarmManager;

    public String mBaiduUserId = "";
    public String mBaiduChannelId = "";
    public String mGeTuiChannelId = "";

    public boolean mPushGetSuccessBaidu = false;
    public boolean mPushGetSuccessGeTui = false;

    private String CACHE_PATH;
    private String PICTURE_PATH;
    private String TEMP_PATH;
    private String SCENE_PATH;
    private String GIF_PATH;
    private String BASE_PATH;
    private String APP_PATH;
    private String APK_PATH;
    private String VIDEO_PATH;
    private String VIDEO_TEMP_PATH;
    private String FONT_PATH;
    private String VIDEO_FRAMES_PATH;
    private String FILTER_PATH;

    private FfmpegController fc;
    private String FONT_CACHE_PATH;
    private String CACHE_PATH_FRAMES;
    private Context context;
    private long maxMemory;
    private int screenHeight;
    private int screenWidth;
    private int textHeight;
    private int textWidth;

    public String getVIDEO_PATH() {
        return this.VIDEO_PATH;
    }

    /**
     * Null until the first setLoginInfo() call in init().
     */
    private LoginInfo mLoginInfo = null;
    public LoginInfo mTempLoginInfo = new LoginInfo();

    private static int titleBarHeight = 0;

    private int uid = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate(), so that classes in secondary dex
        // files can be loaded by anything that runs later.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These statics are filled before init(), so init() and any later
        // getContext()/getHandler() caller see them. The Handler is created on the main thread and
        // therefore posts to the main looper.
        mContext = getApplicationContext();
        mHandler = new Handler();
        mMainThread = Thread.currentThread();
        mMainThreadId = android.os.Process.myTid();
        // Published before init(), so getInstance() already returns this while init() runs.
        mInstance = this;
        init();
    }

    /**
     * 应用程序初始化
     */
    private void init() {
        ApiClient.clearRequestQuene();
        //如果为true，则表示你需要测试Bugtag
        BugtagHelper.DEBUG = true;
        initImageLoader(this);
        // The login record lives under the fixed key appLoginInfo, which UserConfig.getKey() never
        // prefixes, so it can be read before any user is known. The empty string is the default
        // when nothing was saved.
        String user_info = UserConfig.getConfigString(getApplicationContext(),
                "appLoginInfo", ""); //用户信息
        LogUtilBase.LogD(null, "user_info==" + user_info);
        LoginInfo loginInfo = LoginInfo.parseLoginInfo(user_info);
        // setLoginInfo() replaces a null parse result with an empty LoginInfo, so the field is
        // non-null after this line.
        setLoginInfo(loginInfo);
        UmengHelper.openActivityDurationTrack();
        UmengHelper.updateOnlineConfig(this);
        UmengHelper.EnableEncrypt(true);
        UmengHelper.setDebug(false);
        UtilityBase.DEBUG = true;
        DBHelper.checkDatabase(this);
        this.checkIfDb();
        this.clearOldDb();

        // Assigned through the instance but stored in the static field, so
        // MyApplication.alarmManager is reachable from anywhere after startup.
        this.alarmManager = (AlarmManager)this.getSystemService(ALARM_SERVICE);
        Utils.cleanByTime(this);
        RxTool.init(this);
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    public LoginInfo getLoginInfo() {
        return this.mLoginInfo;
    }

    /**
     * Null input yields a fresh empty LoginInfo rather than clearing the field. Once this has run,
     * getLoginInfo() never returns null, which UserConfig.getKey() relies on when it reads userId.
     */
    public void setLoginInfo(LoginInfo info) {
        if (info == null) {
            this.mLoginInfo = new LoginInfo();
        } else {
            this.mLoginInfo = info;
        }
    }

    /**
     * Configures the process-wide ImageLoader singleton, which must happen once before any image
     * is loaded through it. Worked number for the memory cache: with a 256 MB heap,
     * maxMemory()*13/100 = 268435456*13/100 = 34896609 bytes. That is below the 104857600-byte
     * cap, so it becomes the LRU size. The long product cannot overflow, and the min always fits
     * in an int. Downloads time out after 10 s to connect and 30 s to read.
     */
    public static void initImageLoader(Context context) {
        // Images are cached on disc under the app's temp folder from SdLocal.
        String file = SdLocal.getTempFolder(context);
        File cacheDir = new File(file);
        // These options are passed to defaultDisplayImageOptions() last in the chain below. They
        // replace the createSimple() options set a few calls earlier, so images are cached in
        // memory and on disc by default.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        // The memory cache takes 13% of the app's heap (as memoryCacheSizePercentage(13) says), at
        // most 2 * 50 * 1024 * 1024 bytes (100 MB): the cache given to memoryCache() is the one used.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                        // default = device screen dimensions
                .discCacheExtraOptions(480, 800, null)
                        // 设置缓存文件的最大尺寸
                .threadPoolSize(3)

                        // default    定制他的线程池的大小
                .threadPriority(Thread.NORM_PRIORITY - 1)
                        // 定制显示内容的解码线程的优先级
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                        // default     注意默认使用的是FIFO
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache((int) Math.min(2 * 50 * 1024 * 1024, Runtime.getRuntime().maxMemory() * 13 / 100)))
                .memoryCacheSize((2 * 50) * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                        // default
                .discCache(new UnlimitedDiskCache(cacheDir))
                .discCacheSize(1895825408)

                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                        // default
                .imageDecoder(new BaseImageDecoder(false))
                        // default 正常的解码图片的对象
                .imageDownloader(new BaseImageDownloader(context, 10 * 1000, 30 * 1000))
                        // default                 向网络发送请求，下载图片
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                        // default                 默认显示图片选项
                .writeDebugLogs().defaultDisplayImageOptions(defaultOptions)
                        // remove for release app
                .build();
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    private void clearOldDb() {
    }

    private void checkIfDb() {
    }


    // 上下文
    private static Context mContext;
    // 主线程Handler
    private static Handler mHandler;
    // 主线程
    private static Thread mMainThread;

    // 主线程ID
    private static int mMainThreadId;
    private static MyApplication instance;

    /**
     * Application context from onCreate(); null if called before that.
     */
    public static Context getContext() {
        return mContext;
    }


    /**
     * Handler bound to the main looper, for posting work to the UI thread from other threads.
     */
    public static Handler getHandler() {
        return mHandler;
    }


    public static Thread getMainThread() {
        return mMainThread;
    }


    /**
     * A Linux thread id from Process.myTid(), so compare it with Process.myTid() rather than
     * Thread.getId().
     */
    public static int getMainThreadId() {
        return mMainThreadId;
    }


    private String token;

    private String deviceId;

    private boolean is_first = false;


    /**
     * Resolves the device id only on a call that finds the field empty, and otherwise returns the
     * cached value. It reads a UUID from a file named BusinessCard_DEVICE_ID at the external
     * storage root, creating the file with a new random UUID if it is absent. It falls back to "2"
     * if neither yields a value, so the result depends on external storage being accessible.
     */
    public String getDeviceId_2() {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtilBase.LogD("TAG", "isEmpty 设备串号------------>" + deviceId);
            tm = (TelephonyManager) MyApplication.this
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // 设备串号为空或无意义时，改用保存在文件中的随机UUID作为设备唯一标识

			/*
             * 用以下正则表达式判断是否符合要求
			 * ^(0|（转义星号 *）)+$ 匹配由0或*组成的字符串
			 */
            Pattern p = Pattern.compile("^(0|\\*)+$");

			/*
             * 如果匹配到，说明此串号为无意义串号
			 * 验证设备给的串号，如果检测到手机串号无效，则重新获取一个UUID串号，用以作为用户唯一标识
			 */
            if (TextUtils.isEmpty(deviceId) || p.matcher(deviceId).matches()) {
                // This is the root of shared external storage, not an app-specific folder, so
                // reading and writing it needs storage access.
                File rootDirectory = Environment
                        .getExternalStorageDirectory();// 返回路径/mnt/sdcard或/storage/sdcard0
                File saveFile = new File(rootDirectory, "BusinessCard_DEVICE_ID");

				/*
                 * 判断这个设备串号文件是否存在，
				 * 1.如果存在，则读取其中的串号
				 * 2.如果不存在，则自己创建，并将UUID串号写入到文件中
				 * */
                try {
                    // First run: the file is created and filled with a fresh UUID.
                    if (!saveFile.exists()) {// 不存在-->则创建

                        // If createNewFile() returns false (the file already exists by then),
                        // deviceId stays empty here and the fallback below sets it to "2" for this
                        // session.
                        if (saveFile.createNewFile()) {// 创建文件成功
                            deviceId = UUID.randomUUID().toString();// 获取设备随机唯一标识UUID
                            OutputStream out = new FileOutputStream(saveFile);
                            // Written as UTF-8 bytes, the same charset used when reading it back,
                            // so the stored string round-trips unchanged.
                            out.write(deviceId.getBytes("UTF-8"));
                            out.flush();
                            out.close();
                        }

                    } else { // 文件存在，-->读取文件

                        // Reads in 1024-byte chunks until read() returns -1, so a file longer than
                        // one buffer is still read whole; a 36-character UUID fits in one pass.
                        byte[] buffer = new byte[1024];
                        InputStream fis = new FileInputStream(saveFile);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        int len = fis.read(buffer);
                        while (len != -1) {
                            out.write(buffer, 0, len);
                            len = fis.read(buffer);
                        }
                        out.flush();
                        fis.close();
                        // The whole file content becomes the id; an empty file gives an empty
                        // string, which the fallback below turns into "2".
                        deviceId = new String(out.toByteArray(), "UTF-8");// 设备号
                    }

                } catch (IOException e) {
                    // An I/O failure is only printed; deviceId keeps whatever it had and then goes
                    // through the fallback.
                    e.printStackTrace();
                }

                //如果仍然无法获取到设备id，则采用默认标识号
                if (TextUtils.isEmpty(deviceId)) {
                    // The fixed fallback is cached in the field, so later calls return "2" without
                    // retrying the file.
                    deviceId = "2";
                }
            }

        }

        // Logged on every call, whether or not the value was cached.
        LogUtilBase.LogD("TAG", "deviceId 设备串号------------>" + deviceId);
        return deviceId;
    }
}
