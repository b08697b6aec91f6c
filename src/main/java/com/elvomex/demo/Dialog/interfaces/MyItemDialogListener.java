/*
 * Receives a clicked item's text and position; the bottom-button callback does nothing by default.
 */
package com.elvomex.demo.Dialog.interfaces;

public abstract class MyItemDialogListener {
    public abstract void onItemClick(CharSequence text, int positon);

    public void onBottomBtnClick() {
    }
}
