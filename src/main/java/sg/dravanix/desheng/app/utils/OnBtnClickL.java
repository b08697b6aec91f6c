/*
 * Callback run when a button in a pop-up dialog is clicked.
 */
package sg.dravanix.desheng.app.utils;

/**
 * 弹出对话框的按钮点击
 */
public interface OnBtnClickL {

    public void onBtnClick();
}
