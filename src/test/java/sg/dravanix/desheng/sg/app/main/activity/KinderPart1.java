package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.graphics.Bitmap;

/** Kindergarten screens, part 1 (notices, phone book, leaves, sign-ins): logging in, moving between screens, reading them. */
final class KinderPart1 {

    /** the seeded teacher: classes 大一班 (李小明, 张小红, 赵小亮) and 中二班 (陈小雨, 刘小刚) */
    static final String TEACHER = "13900000001";

    private KinderPart1() {
    }

    /** Starts the activity by intent, as the app does, up to resumed. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The activity the given one started last (asserted to be of that type), started and resumed. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertTrue(intent.toString(), intent.getComponent().getClassName().equals(type.getName()));
        return start(type, intent);
    }

    /** Lets time pass on the main looper (the screens' 100 ms spinner posts, animations). */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The rows an adapter view shows now, laid out afresh. */
    static List<View> rows(AdapterView<?> list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** the texts of the given view in every row */
    static List<String> column(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(list)) {
            out.add(text(row, id));
        }
        return out;
    }

    /** The view under root that shows exactly this text. */
    static TextView textView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the views of this type under root, in drawing order */
    static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> found = new ArrayList<V>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Clicks the button with this text in the dialog shown last. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView button = textView(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
    }

    /** Writes a small JPEG of one colour, as a photo in the phone's gallery. */
    static File photo(String name, int colour) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The phone's media store, holding the given photos in one folder "相机" (the library picker reads it). */
    static void gallery(File... photos) {
        Gallery.photos = photos;
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    public static class Gallery extends ContentProvider {
        static File[] photos = new File[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < photos.length; i++) {
                    cursor.addRow(new Object[]{i + 1, photos[i].getAbsolutePath(), "camera", "相机"});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
