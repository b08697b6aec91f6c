/*
 * Binds the phone-book response's class list to the popup. It adds nothing beyond the typed
 * constructor.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.content.Context;

import java.util.List;

import sg.dravanix.desheng.sg.app.main.bean.BeenPhoneBookAllList;

/**
 * 通讯录页面弹出框的班级列表
 */
public class AdapterPopupWindowPhone extends AdapterPopupWindow {

    public AdapterPopupWindowPhone(Context context, List<BeenPhoneBookAllList.ClassInfoBean> classList) {
        super(context, classList);
    }
}
