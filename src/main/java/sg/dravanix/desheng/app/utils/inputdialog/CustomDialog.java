/*
 * Builds a themed dialog from one layout that shows a phone field, a code field, a scrolling
 * notice text, a car plate field or a plain message, picked by the mode given to setEditText. The
 * builder keeps the inflated views after create, so callers read the typed text back through its
 * getters while or after the dialog shows. Each of the two buttons is shown only when given a
 * text; its click goes to the given listener, or closes the dialog when there is none.
 */
package sg.dravanix.desheng.app.utils.inputdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import sg.dravanix.desheng.R;

/**
 * 带输入框的对话框 (登陆手机号, 验证码, 用户须知, 车牌)
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /** setEditText 的类型: 手机号 */
        private static final int EDIT_PHONE = 0;
        /** 验证码 */
        private static final int EDIT_CODE = 1;
        /** 用户须知 (协议文字) */
        private static final int EDIT_AGREEN = 2;
        /** 车牌 (前面固定 "京") */
        private static final int EDIT_CAR_NUM = 3;

        private Context context;
        private String title;
        private String message;
        private String agreenText;
        /**
         * -1 means no input: create falls through to the default case and shows the message
         * instead.
         */
        private int editMode = -1;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        /**
         * These are null until create runs, and each create replaces them with the new dialog's
         * views.
         */
        private View layout;
        private EditText editText;
        private EditText codeEditText;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The message shows only when no input is chosen with setEditText; with an input the field
         * takes its place.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 选择对话框的输入内容
         *
         * @param mode 0 手机号, 1 验证码, 2 用户须知 (setAgreenTextView), 3 车牌
         */
        public Builder setEditText(int mode) {
            // Any value other than 0 to 3 acts like no mode and shows the message.
            this.editMode = mode;
            return this;
        }

        /** 用户须知的文字 (setEditText(2)) */
        public Builder setAgreenTextView(String agreenText) {
            this.agreenText = agreenText;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * The typed text of the dialog's input: the code field when setEditText(1), else the phone
         * or car plate field (without the fixed "京"). It stays readable after the dialog is dismissed.
         */
        public String getEditText() {
            if (editMode == EDIT_CODE) {
                return getCodeEditText();
            }
            // Returns an empty string before create; in the notice or message modes this reads the
            // phone field, which create never makes visible.
            return editText == null ? "" : editText.getText().toString();
        }

        /** 验证码输入框的文字 */
        public String getCodeEditText() {
            return codeEditText == null ? "" : codeEditText.getText().toString();
        }

        /** The input field itself (phone, code or car plate), e.g. to close the soft keyboard. */
        public View getEditTextThis() {
            // In mode 2 or with no mode this still returns the phone field, which create never
            // makes visible; before create it is null.
            return editMode == EDIT_CODE ? codeEditText : editText;
        }

        /** The dialog's whole content view. */
        public View getAllView() {
            return layout;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            // Inflated with no parent, so the size comes from the layout params given to
            // setContentView below.
            layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
            editText = (EditText) layout.findViewById(R.id.customDialogEditText);
            codeEditText = (EditText) layout.findViewById(R.id.customDialogCodeEditText);

            ((TextView) layout.findViewById(R.id.customDialogTitleTextView)).setText(title);

            // Only the chosen section is switched to VISIBLE here; the phone and car plate modes
            // share one field and differ in hint, input type and the prefix view.
            switch (editMode) {
                case EDIT_PHONE:
                    layout.findViewById(R.id.customDialogEditLayout).setVisibility(View.VISIBLE);
                    editText.setHint(R.string.custom_dialog_phone_hint);
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case EDIT_CODE:
                    codeEditText.setVisibility(View.VISIBLE);
                    break;
                case EDIT_AGREEN:
                    layout.findViewById(R.id.customDialogAgreenScrollView).setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(R.id.customDialogAgreenTextView)).setText(agreenText);
                    break;
                case EDIT_CAR_NUM:
                    layout.findViewById(R.id.customDialogEditLayout).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.customDialogCarPrefixTextView).setVisibility(View.VISIBLE);
                    editText.setHint(R.string.custom_dialog_car_hint);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    break;
                default:
                    // A null message leaves the message view as the layout defines it.
                    if (message != null) {
                        TextView messageTextView = (TextView) layout.findViewById(R.id.customDialogMessageTextView);
                        messageTextView.setText(message);
                        messageTextView.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            setButton(dialog, (Button) layout.findViewById(R.id.customDialogPositiveButton),
                    positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.customDialogNegativeButton),
                    negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);

            // The content fills the window's width and takes only the height it needs.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private void setButton(final CustomDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides the button, so a dialog given neither text has no buttons at all.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener gets the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE and must
                    // dismiss it itself; the dialog closes on its own only when no listener was
                    // given.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
