package sg.dravanix.desheng.sg.app.fun.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;

/** Steps through the app's screens: the activity an intent started, list rows, dialog buttons. */
final class ScreenSteps {

    private static ActivityController<MainTabActivity> main;

    private ScreenSteps() {
    }

    /** Launches the main screen, as the app starts; endMain() ends it. */
    static MainTabActivity main() {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        return main.get();
    }

    /** The main screen ends, so the next test's app has none left over. */
    static void endMain() {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
    }

    /** the list's row at position once the reply has filled it */
    static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.dataListView);
        TestSupport.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static <T extends Activity> ActivityController<T> controller(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T next(Class<T> type) {
        return controller(type).get();
    }

    static TextView textView(Dialog dialog, String text) {
        for (TextView v : TestSupport.views(dialog.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }
}
