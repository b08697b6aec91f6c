/*
 * Lists class names for a popup, one row per class, each in the groupItem text view of
 * popupwindow_group_item. The list element type is any subclass of BeanClass. This lets the
 * phone-book and sign-in subclasses pass their own ClassInfoBean lists unchanged, and getView
 * reads each name through getClassName.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.main.bean.BeanClass;

/**
 * 弹出框的班级列表（课程表页面；通讯录、签到页面的同名子类），每行显示一个班级名称
 */
public class AdapterPopupWindow extends BaseAdapter {
    private Context context;
    /**
     * The wildcard makes this list read-only for the adapter. It only reads by position and never
     * adds.
     */
    private List<? extends BeanClass> classList;

    public AdapterPopupWindow(Context context, List<? extends BeanClass> classList) {
        this.context = context;
        this.classList = classList;
    }

    @Override
    public int getCount() {
        // The list must not be null: size() is called on it without a check.
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout params are dropped.
            convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_group_item, null);
            holder = new ViewHolder();
            holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the class name fresh for each bind, so a recycled row never keeps an old name.
        holder.groupItem.setText(classList.get(position).getClassName());
        return convertView;
    }

    static class ViewHolder {
        TextView groupItem;
    }
}
