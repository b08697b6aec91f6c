/*
 * Shows a static placeholder screen titled 更多期待; the system back key and the top bar's left area
 * both close it.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.os.Bundle;

import com.core.lib.application.BaseFragmentActivity;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/***
 * 更多期待
 */

public class LookingForwardToMoreActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.looking_forward_to_more_activity);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish(true);
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    /**
     * Registers only the left-area listener; no right button is set up on this screen.
     */
    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("更多期待");
        topbar.setonTopbarNewLeftLayoutListener(this);
    }
}
