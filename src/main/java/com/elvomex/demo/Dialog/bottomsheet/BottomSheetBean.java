package com.elvomex.demo.Dialog.bottomsheet;

/**
 * One bottom sheet item: an icon resource (0 for none) and its text.
 */
public class BottomSheetBean {
    public int icon;
    /**
     * Any CharSequence is accepted, so Spanned text keeps its styling.
     */
    public CharSequence text;
}
