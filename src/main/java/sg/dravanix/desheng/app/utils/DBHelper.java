package sg.dravanix.desheng.app.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.core.lib.utils.main.LogUtilBase;

import java.io.File;

/**
 * 本地数据库：应用启动时检查数据库文件，不存在则创建。
 */
public class DBHelper {

    public static final String DB_NAME = "desheng.db";

    /**
     * Opens the app's database file in the platform database folder, creating the file (and the
     * folder) when missing, then closes it again.
     */
    public static void checkDatabase(Context context) {
        String path = SdLocal.getDatabasePath(context, DB_NAME);
        File parent = new File(path).getParentFile();
        // SQLite cannot create a file in a folder that does not exist, so the folder is made
        // first.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            LogUtilBase.LogD(null, "checkDatabase==" + path + " version " + db.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // No handle is kept, since this call only makes sure the file exists.
                db.close();
            }
        }
    }
}
