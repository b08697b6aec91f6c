/*
 * Reports whether external storage is mounted by comparing its current state with the mounted
 * constant.
 */
package sz.itguy.utils;

import android.os.Environment;

public class FileUtil {


    /**
     * 判断SD卡是否挂载
     *
     * @return true为已挂载状态，false为未挂载状态；
     */
    public static boolean isSDCardMounted() {
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status);
    }

}
