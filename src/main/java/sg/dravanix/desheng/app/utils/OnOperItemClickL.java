/*
 * Callback for clicks on items of a long-press menu, taking the usual AdapterView click arguments.
 */
package sg.dravanix.desheng.app.utils;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按弹出菜单的点击
 */
public interface OnOperItemClickL {
    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
