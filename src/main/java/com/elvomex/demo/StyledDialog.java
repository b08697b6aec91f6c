/*
 * Shows dialogs on whichever activity AppManager reports as current, so callers pass no Context.
 * buildMdLoading only stores the message. LoadingBuilder.show builds a white row with a spinner
 * and the text in code, without a layout resource, and returns the Dialog so the caller can later
 * close it through dismiss.
 */
package com.elvomex.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.core.lib.utils.main.AppManager;

/**
 * Dialogs shown on the current activity; buildMdLoading gives a material style loading dialog
 * (spinner and message).
 */
public class StyledDialog {

    public static LoadingBuilder buildMdLoading(CharSequence msg) {
        return new LoadingBuilder(msg);
    }

    public static void dismiss(Dialog dialog) {
        // A null or already hidden dialog is ignored, so dismiss can be called more than once for
        // the same dialog.
        if (dialog != null && dialog.isShowing()) {
            try {
                // Any exception from the platform dismiss is printed and swallowed rather than
                // passed to the caller.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class LoadingBuilder {
        private CharSequence mMsg;
        /**
         * 0 means the TextView keeps its default colour.
         */
        private int mMsgColorRes = 0;

        LoadingBuilder(CharSequence msg) {
            mMsg = msg;
        }

        /**
         * @param colorRes 文字颜色的资源 id
         */
        public LoadingBuilder setMsgColor(int colorRes) {
            mMsgColorRes = colorRes;
            return this;
        }

        /**
         * Shows the dialog on the current activity; returns null when no activity is shown.
         */
        @SuppressWarnings("deprecation")
        public Dialog show() {
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity == null || activity.isFinishing()) {
                // Callers must handle null; dismiss(null) does nothing in that case.
                return null;
            }
            Context context = activity;
            // 20dp in pixels for the current screen, e.g. 40 px at density 2. It is used for the
            // outer padding and for the gap before the text.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    context.getResources().getDisplayMetrics());
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(0xFFFFFFFF);
            layout.addView(new ProgressBar(context));
            TextView msgView = new TextView(context);
            msgView.setText(mMsg);
            msgView.setPadding(padding, 0, 0, 0);
            if (mMsgColorRes != 0) {
                // Resources.getColor(int) is the deprecated overload, hence the annotation on
                // show.
                msgView.setTextColor(context.getResources().getColor(mMsgColorRes));
            }
            layout.addView(msgView);

            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                // The window background is made transparent so only the white layout is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
            dialog.setCancelable(true);
            // The back key cancels the loading dialog; a touch outside does not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return dialog;
        }
    }
}
