package sg.dravanix.desheng.sg.app.fun.my.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;

/** Steps through the app's screens: list rows and their texts. */
final class ScreenSteps {

    /**
     * Static steps only; never instantiated.
     */
    private ScreenSteps() {
    }

    /** the list's row at position once the reply has filled it */
    static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.dataListView);
        // Child indexes match list positions only while the list is not scrolled.
        TestSupport.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
