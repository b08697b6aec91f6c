/*
 * Binds the sign-in response's class list to the popup. It adds nothing beyond the typed
 * constructor.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.content.Context;

import java.util.List;

import sg.dravanix.desheng.sg.app.main.bean.SignInAllList;

/**
 * 签到页面弹出框的班级列表
 */
public class AdapterPopupWindowSign extends AdapterPopupWindow {

    public AdapterPopupWindowSign(Context context, List<SignInAllList.ResultsBean.ClassInfoBean> classList) {
        super(context, classList);
    }
}
