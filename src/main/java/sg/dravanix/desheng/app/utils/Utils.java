/*
 * Static helpers used across the app: dialing, periodic cleanup of the temp folder, map coordinate
 * conversion, Base64 file and bitmap conversion, request signing, image compression, WebView setup
 * and hiding the keyboard. The methods share no state with each other. Only cleanByTime keeps its
 * last run time in AppConfig, and getimage works against the two image limits held in constants.
 */
package sg.dravanix.desheng.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.core.lib.utils.main.FileUtilBase;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.secure.EncodeMD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import sg.dravanix.desheng.app.config.AppConfig;

/**
 * 应用常用工具
 */
public class Utils {

    // 压缩后图片的最长边（像素）与目标大小（字节）
    private static final int IMAGE_MAX_SIDE = 1280;
    /**
     * 200 KB. getimage skips files already below this size and lowers JPEG quality until its
     * output fits.
     */
    private static final int IMAGE_MAX_BYTES = 200 * 1024;

    /**
     * 拨打电话（打开拨号界面，号码已填好）
     */
    public static void callPhone(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. Spaces at the ends of the number are trimmed first.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the Application, needs the
            // new task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 定期清理临时文件夹：距上次清理超过 Const.CLEAN_HISTORY_CACHE 秒时清空，首次只记下时间
     */
    public static void cleanByTime(Context context) {
        // Seconds since the epoch, the same unit as the stored time and Const.CLEAN_HISTORY_CACHE.
        long now = System.currentTimeMillis() / 1000;
        long last = AppConfig.getConfigLong(context, Const.CONFIG_APP_LAST_CLEAN_TIME, 0);
        if (last > 0 && now - last < Const.CLEAN_HISTORY_CACHE) {
            return;
        }
        // The new time is saved before any deletion, so a failed cleanup still waits a full
        // interval before the next try.
        AppConfig.setConfig(context, Const.CONFIG_APP_LAST_CLEAN_TIME, now);
        if (last == 0) {
            // With no stored time (0), this first call only starts the clock.
            return;
        }
        final File folder = new File(SdLocal.getTempFolder(context));
        // Deletion runs on a new background thread, so cleanByTime returns before the files are
        // gone. A null listing, such as for a missing folder, deletes nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File[] files = folder.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    FileUtilBase.deleteFile(files[i]);
                }
            }
        }).start();
    }

    /**
     * 坐标转换成高德坐标（GCJ-02），type 为 "BAIDU" 时按百度坐标（BD-09）转换，其他类型原样返回
     */
    public static LatLng convert(Context context, LatLng sourceLatLng, String type) {
        // A null point, or any type other than "BAIDU" in any letter case, is returned unchanged
        // as the same object.
        if (sourceLatLng == null || !"BAIDU".equalsIgnoreCase(type)) {
            return sourceLatLng;
        }
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = sourceLatLng.longitude - 0.0065;
        double y = sourceLatLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // Latitude comes from the sine and longitude from the cosine of the corrected angle,
        // reversing the BD-09 shift.
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        // Only converts between the two map libraries' point types; a null argument throws.
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    /**
     * base64 字符串解码后保存成文件
     */
    public static void decoderBase64File(String base64Code, String savePath) throws Exception {
        // Base64.decode throws IllegalArgumentException on malformed input, and a failed save
        // becomes an IOException.
        if (!FileUtilBase.saveFile(savePath, Base64.decode(base64Code, Base64.DEFAULT), false)) {
            throw new IOException("cannot write " + savePath);
        }
    }

    /**
     * base64 字符串转成图片，不是图片时返回 null
     */
    public static Bitmap stringtoBitmap(String string) {
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image. Malformed Base64 is
            // caught below and also yields null.
            return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文件转成 base64 字符串，flags 为 android.util.Base64 的编码标志
     */
    public static String encodeBase64File(String path, int flags) throws Exception {
        // The whole file is read into memory before encoding; the stream is closed in finally even
        // when reading fails.
        InputStream in = new FileInputStream(new File(path));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), flags);
        } finally {
            in.close();
        }
    }

    /**
     * 接口签名值（Const.CODE_KEY）：内容的 MD5
     */
    public static String getCodeValue(String content) {
        return EncodeMD5.getMd5(content);
    }

    /**
     * 压缩图片：缩小到最长边不超过 IMAGE_MAX_SIDE，再按 JPEG 降低质量到 IMAGE_MAX_BYTES 以内，保存到 endPath。
     * 图片本来就够小或不能解码时不压缩，返回 false（调用方继续用原图）。
     */
    public static boolean getimage(String srcPath, String endPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return false;
        }
        int sampleSize = 1;
        // Doubles until both sides fit: 4000x3000 gives 2000x1500, then 1000x750, so sampleSize is
        // 4.
        while (width / sampleSize > IMAGE_MAX_SIDE || height / sampleSize > IMAGE_MAX_SIDE) {
            sampleSize *= 2;
        }
        // Returns early only when the image is small enough on both counts. A 1000x800 file of 150
        // KB is left alone, while the same size at 300 KB is recompressed at full scale.
        if (sampleSize == 1 && new File(srcPath).length() <= IMAGE_MAX_BYTES) {
            return false;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 from 90 and stops at 10, so there are at most nine encodings. The
        // last result is saved even if it is still over the limit.
        while (baos.size() > IMAGE_MAX_BYTES && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The pixels are freed once the encoded bytes are in memory.
        bitmap.recycle();
        if (!FileUtilBase.saveFile(endPath, baos.toByteArray(), false)) {
            throw new IOException("cannot write " + endPath);
        }
        LogUtilBase.LogD("TAG", "getimage==" + width + "x" + height + " /" + sampleSize + " q" + quality + " " + baos.size());
        return true;
    }

    /**
     * WebView 设置；isData 为 true 时加载的是一段 html 内容，按屏幕宽度排版
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebViewSettings(WebView webView, boolean isData) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (isData) {
            // Content is laid out at the WebView's own width with no zoom, which suits an html
            // fragment.
            settings.setUseWideViewPort(false);
            settings.setLoadWithOverviewMode(false);
            settings.setSupportZoom(false);
        } else {
            settings.setUseWideViewPort(true);
            // Pages use their own viewport and start zoomed out to fit. Pinch zoom works without
            // on-screen buttons.
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        }
    }

    /**
     * 关闭 view 所在窗口的软键盘
     */
    public static void popCloseSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
