// Stand-in for bigkoo Android-PickerView's com.bigkoo.pickerview.listener.CustomListener (not served
// here): hands the app its own picker layout once it is inflated, to wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
