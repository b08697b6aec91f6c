/*
 * Shows the carousel preview layout and nothing more. It keeps no state and handles no input.
 */
package sg.dravanix.desheng.sg.app.fun.monitor.activity;

import android.app.Activity;
import android.os.Bundle;

import sg.dravanix.desheng.R;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carousel_preview);
    }

}
