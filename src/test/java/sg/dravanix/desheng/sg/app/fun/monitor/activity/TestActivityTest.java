package sg.dravanix.desheng.sg.app.fun.monitor.activity;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J20: the carousel preview screen shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsTheCarouselPreview() {
        TestActivity screen = Robolectric.setupActivity(TestActivity.class);
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof RecyclerView);
    }
}
