// Stand-in for RxTools' com.vondear.rxtools.view.RxToast (RxTools is not served here): a plain
// platform Toast shown with the context given to RxTool.init.
package com.vondear.rxtools.view;

import android.widget.Toast;

import com.vondear.rxtools.RxTool;

public class RxToast {

    private RxToast() {
    }

    public static void success(String message) {
        Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
