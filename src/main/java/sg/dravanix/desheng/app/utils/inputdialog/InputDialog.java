/*
 * Shows a platform AlertDialog holding one single-line EditText and up to two buttons, with the
 * typed text passed to whichever listener reacts. The buttons are created with no listener and
 * given their own click handlers only after show, because AlertDialog creates its button views on
 * show and would otherwise close the dialog on every click. Cancelling by back key or touch
 * outside goes to the separate cancel listener.
 */
package sg.dravanix.desheng.app.utils.inputdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * 单行输入对话框
 * <p>
 * Each button hands the typed text to its listener and then closes the dialog, unless the
 * intercepter set by interceptButtonAction returns true for that button and text, in which case
 * nothing happens and the dialog stays open.
 */
public class InputDialog {

    /** 按钮点击, inputText 为输入的文字 */
    public interface ButtonActionListener {
        void onClick(CharSequence inputText);
    }

    /** 对话框取消 (返回键/点击外部), inputText 为输入的文字 */
    public interface OnCancelListener {
        void onCancel(CharSequence inputText);
    }

    /** 返回 true 时拦截该按钮 (DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE) 的动作 */
    public interface ButtonActionIntercepter {
        boolean onInterceptButtonAction(int whichButton, CharSequence inputText);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        /**
         * 0 or less leaves the length unlimited; show adds a LengthFilter only for positive
         * values.
         */
        private int mInputMaxWords;
        private String mInputHint;
        private String mPositiveButtonText;
        private String mNegativeButtonText;
        private ButtonActionListener mPositiveListener;
        private ButtonActionListener mNegativeListener;
        private OnCancelListener mOnCancelListener;
        private ButtonActionIntercepter mButtonActionIntercepter;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /** 最多可输入的字数 */
        public Builder setInputMaxWords(int inputMaxWords) {
            mInputMaxWords = inputMaxWords;
            return this;
        }

        public Builder setInputHint(String inputHint) {
            mInputHint = inputHint;
            return this;
        }

        public Builder setPositiveButton(String text, ButtonActionListener listener) {
            mPositiveButtonText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, ButtonActionListener listener) {
            mNegativeButtonText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        public Builder interceptButtonAction(ButtonActionIntercepter intercepter) {
            mButtonActionIntercepter = intercepter;
            return this;
        }

        public AlertDialog show() {
            final EditText editText = new EditText(mContext);
            editText.setSingleLine(true);
            editText.setHint(mInputHint);
            if (mInputMaxWords > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputMaxWords)});
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(mTitle)
                    .setView(editText);
            // The buttons' listeners are set after show(), so that an intercepted click can keep the
            // dialog open.
            if (mPositiveButtonText != null) {
                // A null text leaves that button out, and setButtonAction then finds no button for
                // it.
                builder.setPositiveButton(mPositiveButtonText, null);
            }
            if (mNegativeButtonText != null) {
                builder.setNegativeButton(mNegativeButtonText, null);
            }
            final AlertDialog dialog = builder.create();
            // Fires only on cancel; the dismiss that a button click calls does not reach it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (mOnCancelListener != null) {
                        mOnCancelListener.onCancel(editText.getText().toString());
                    }
                }
            });
            // Must come before getButton below: the button views do not exist until the dialog is
            // shown.
            dialog.show();

            setButtonAction(dialog, editText, DialogInterface.BUTTON_POSITIVE, mPositiveListener);
            setButtonAction(dialog, editText, DialogInterface.BUTTON_NEGATIVE, mNegativeListener);
            return dialog;
        }

        private void setButtonAction(final AlertDialog dialog, final EditText editText, final int whichButton,
                                     final ButtonActionListener listener) {
            // null when no text was given for that button, so no handler is attached.
            Button button = dialog.getButton(whichButton);
            if (button == null) {
                return;
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read at the time of the click, so it holds whatever was typed
                    // last.
                    String inputText = editText.getText().toString();
                    // Returning here skips both the listener and the dismiss, so a rejected input,
                    // for example an empty one, leaves the dialog open for correction.
                    if (mButtonActionIntercepter != null
                            && mButtonActionIntercepter.onInterceptButtonAction(whichButton, inputText)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onClick(inputText);
                    }
                    // Dismiss, not cancel, so the OnCancelListener is not called after a button
                    // click.
                    dialog.dismiss();
                }
            });
        }
    }
}
