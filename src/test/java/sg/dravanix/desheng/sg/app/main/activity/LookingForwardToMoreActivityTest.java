/*
 * Robolectric test that starts the "更多期待" placeholder screen, checks its top bar title, then
 * clicks the top bar's left area and expects the activity to be finishing.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sg.dravanix.desheng.R;

/** J18: the "更多期待" placeholder, closed from its top bar. */
@RunWith(RobolectricTestRunner.class)
public class LookingForwardToMoreActivityTest {

    @Test
    public void showsThePlaceholderAndClosesFromTheTopBar() {
        LookingForwardToMoreActivity screen = Robolectric.setupActivity(LookingForwardToMoreActivity.class);
        assertEquals("更多期待", ((TextView) screen.findViewById(R.id.topbarTitle)).getText().toString());
        screen.findViewById(R.id.topbarLeftLinearLayout).performClick();
        assertTrue(screen.isFinishing());
    }
}
