/*
 * Builds file and folder paths for the app under a "/shougang/Kinder" folder, placed either on the
 * storage path from SdUtilBase or inside the app's internal files directory. Both root paths are
 * computed on first use and kept in static fields shared by every call. Each folder getter joins a
 * root with a subfolder, creates it with mkdirs if missing and returns the path. The path getters
 * then add a file name and extension, so asking for a path also creates its folder. The
 * cache-image paths use the internal root; the others use the storage root.
 */
package sg.dravanix.desheng.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.core.lib.utils.main.ImageUtilBase;
import com.core.lib.utils.main.SdUtilBase;
import com.core.lib.utils.main.StringUtilBase;

import java.io.File;

import sg.dravanix.desheng.R;

public class SdLocal {

    /**
     * Appended to both roots, so the storage folder and the internal folder share the same
     * relative layout.
     */
    public static final String LEPU_FOLDER = "/shougang/Kinder";
    public static String SHOUGANG_PATH = "";
    public static String SHOUGANG_PATH_SD = "";
    /**
     * Used as the user folder name when getChatImagePath is called without a user ID.
     */
    public static String DEFAULT_USER = "-1";

    public static String getShouGangRootPathSD(Context context) {
        // The result is cached after the first non-empty value. While the storage path comes back
        // empty, the field stays empty and the lookup is retried on the next call.
        if (StringUtilBase.stringIsEmpty(SHOUGANG_PATH_SD)) {
            String resultSd = SdUtilBase.getStorgePath(context);
            if (!StringUtilBase.stringIsEmpty(resultSd)) {
                SHOUGANG_PATH_SD = resultSd + LEPU_FOLDER;
            }
        }
        return SHOUGANG_PATH_SD;
    }

    private static String getLepuRootPath(Context context) {
        // Same lazy caching as the storage root, but based on the internal files directory.
        if (StringUtilBase.stringIsEmpty(SHOUGANG_PATH)) {
            String result = context.getFilesDir().getAbsolutePath();
            if (!StringUtilBase.stringIsEmpty(result)) {
                SHOUGANG_PATH = result + LEPU_FOLDER;
            }
        }
        return SHOUGANG_PATH;
    }

    private static String getDownloadFolder(Context context) {
        // Download, Temp and HeadIcon sit directly under the storage root.
        String fileFolder = StringUtilBase.combinePath(getShouGangRootPathSD(context), "Download");
        File file = new File(fileFolder);
        // The mkdirs result is not checked, so the path is returned even when the folder could not
        // be created; the other folder getters behave the same way.
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    public static String getTempFolder(Context context) {
        String fileFolder = StringUtilBase.combinePath(getShouGangRootPathSD(context), "Temp");
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    public static String getHeadIconFolder(Context context) {
        String fileFolder = StringUtilBase.combinePath(getShouGangRootPathSD(context), "HeadIcon");
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    private static String getCacheImageFolder(Context context) {
        String fileFolder = StringUtilBase.combinePath(getLepuRootPath(context), "/CacheImage");
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    /**
     * Per-user image cache on the internal root. For example, userID "42" adds the relative part
     * "42/CacheImage" to that root.
     */
    private static String getCacheImageFolder(Context context, String userID) {
        String fileFolder = StringUtilBase.combinePath(getLepuRootPath(context), userID + "/CacheImage");
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    private static String getCacheDataFolder(Context context) {
        String fileFolder = StringUtilBase.combinePath(getShouGangRootPathSD(context), "/CacheData");
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    /**
     * Unlike the per-user image cache, the per-user data cache sits on the storage root.
     */
    private static String getCacheDataFolder(Context context, String userID) {
        String fileFolder = StringUtilBase.combinePath(getShouGangRootPathSD(context), userID + "/CacheData");
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    private static String getChatImageFolder(Context context, String UserID) {
        // Chat media for a user goes under Media/<UserID>/Image, Voice or Video. getChatFolder
        // creates Media first, and mkdirs then creates the rest.
        String fileFolder = StringUtilBase.combinePath(getChatFolder(context), UserID + "/Image");
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    public static String getChatVoiceFolder(Context context, String UserID) {
        String fileFolder = StringUtilBase.combinePath(getChatFolder(context), UserID + "/Voice");
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    public static String getChatVideoFolder(Context context, String UserID) {
        String fileFolder = StringUtilBase.combinePath(getChatFolder(context), UserID + "/Video");
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    public static String getChatFolder(Context context) {
        String fileFolder = StringUtilBase.combinePath(getShouGangRootPathSD(context), "/Media");
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    public static String getCacheDataSHTTZFolder(Context context) {
        // Appends "/shuhou" by plain concatenation rather than through combinePath.
        String fileFolder = getCacheDataFolder(context) + "/shuhou";
        File file = new File(fileFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return fileFolder;
    }

    public static String getCacheImagePath(Context context, String userID, String currentUserID) {
        // Cached image file <currentUserID>.jpg inside the image folder of userID.
        return StringUtilBase.combinePath(getCacheImageFolder(context, userID), currentUserID + ".jpg");
    }

    public static String getCacheImagePath(Context context, String currentUserID) {
        return StringUtilBase.combinePath(getCacheImageFolder(context), currentUserID + ".jpg");
    }

    public static String getUserPath(Context context, String userID) {
        // The avatar file that clearUserIcon deletes, named by user ID in the Temp folder.
        return StringUtilBase.combinePath(getTempFolder(context), userID + ".jpg");
    }

    public static String getAuthFirstPath(Context context) {
        return StringUtilBase.combinePath(getTempFolder(context), "auth_first.jpg");
    }

    public static String getAuthSecondPath(Context context) {
        return StringUtilBase.combinePath(getTempFolder(context), "auth_second.jpg");
    }

    public static String getAppIconPath(Context context) {
        String appIcon = StringUtilBase.combinePath(getTempFolder(context), "app_icon.png");
        File file = new File(appIcon);
        // The bundled app_icon drawable is written out as a PNG only when the file is missing;
        // later calls return the existing file unchanged.
        if (!file.exists()) {
            Bitmap out = ImageUtilBase.getBitmapByResId(context, R.drawable.app_icon);
            ImageUtilBase.saveImageToSd(Bitmap.CompressFormat.PNG, out, appIcon);
        }
        return appIcon;
    }

    public static String getTempPhotoPath(Context context, String name) {
        return StringUtilBase.combinePath(getTempFolder(context), name + ".jpg");
    }

    public static String getTempPhotoPath(Context context) {
        return StringUtilBase.combinePath(getTempFolder(context), "temp.jpg");
    }

    public static String getTempFilePath(Context context, String name) {
        return StringUtilBase.combinePath(getTempFolder(context), name + ".txt");
    }

    public static String getDebugLogPath(Context context) {
        return StringUtilBase.combinePath(getTempFolder(context), "debug.log");
    }

    public static String getDatabasePath(Context context, String nameDB) {
        // Uses the platform's database location, outside the app folder, and creates no folder.
        File dbFile = context.getDatabasePath(nameDB);
        return dbFile.getPath();
    }

    public static String getDownloadApkPath(Context context, String name) {
        return StringUtilBase.combinePath(getDownloadFolder(context), name + ".apk");
    }

    public static String getDownloadZipPath(Context context, String name) {
        return StringUtilBase.combinePath(getDownloadFolder(context), name + ".zip");
    }

    public static String getShuHouTianTianZhiPath(Context context, String course) {
        return StringUtilBase.combinePath(getCacheDataSHTTZFolder(context), course + ".zip");
    }

    public static String getChatImagePath(Context context, String fileName) {
        // Goes into the "-1" user folder through DEFAULT_USER.
        return StringUtilBase.combinePath(getChatImageFolder(context, DEFAULT_USER), fileName + ".jpg");
    }

    public static String getChatImagePath(Context context, String userID, String fileName) {
        return StringUtilBase.combinePath(getChatImageFolder(context, userID), fileName + ".jpg");
    }

    public static String getChatVoicePath(Context context, String userID, String fileName) {
        return StringUtilBase.combinePath(getChatVoiceFolder(context, userID), fileName + ".amr");
    }

    public static String getChatVideoPath(Context context, String userID, String fileName) {
        return StringUtilBase.combinePath(getChatVideoFolder(context, userID), fileName + ".mp4");
    }

    public static String getChatVideoPathCompress(String fullFileName) {
        // Appends to the whole name, so "clip.mp4" becomes "clip.mp4_compress.mp4".
        return fullFileName + "_compress.mp4";
    }

    public static void createHideFilePath(Context context) {
        String filePath = SdLocal.getShouGangRootPathSD(context);
        // A ".nomedia" file tells Android's media scanner to skip this folder and its subfolders.
        // The root folder itself is not created here, so if it is missing, createNewFile throws
        // and the exception is only printed.
        File nomedia = new File(filePath + "/.nomedia");
        try {
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
