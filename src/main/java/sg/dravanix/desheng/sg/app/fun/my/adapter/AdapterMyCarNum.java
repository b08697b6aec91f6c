/*
 * Builds the rows of the licence-plate list, one row per bean, each showing the bean's vehicleNo
 * in the single text view of setting_my_car_num_item. The adapter holds the caller's list by
 * reference, so a row count or text reflects that list as it stands when the list view next asks.
 * Row views are recycled through a ViewHolder stored as the view tag. That way findViewById runs
 * only when a row is first inflated, not on every scroll.
 */
package sg.dravanix.desheng.sg.app.fun.my.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNumDatasList;

/**
 * 我的车牌适配器：每行显示一个车牌号；长按删除由 MyCarNumActivity 的列表监听处理
 */
public class AdapterMyCarNum extends BaseAdapter {

    private LayoutInflater mLayoutInflater = null;

    private ArrayList<BeanMyCarNumDatasList> mArrayList = null;

    public AdapterMyCarNum(Activity context, ArrayList<BeanMyCarNumDatasList> arrayList) {
        mLayoutInflater = LayoutInflater.from(context);
        mArrayList = arrayList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the list view shows nothing
        // instead of failing.
        int size = 0;

        if (mArrayList != null && mArrayList.size() > 0)
            size = mArrayList.size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            // The row is inflated without a parent, so any layout params on its root are dropped
            // and the list view supplies its own.
            convertView = mLayoutInflater.inflate(R.layout.setting_my_car_num_item, null);
            holder = new ViewHolder();
            holder.carNumTextView = (TextView) convertView.findViewById(R.id.carNumTextView);
            // The holder rides on the view tag; a recycled convertView brings its cached text view
            // back in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BeanMyCarNumDatasList bean = (BeanMyCarNumDatasList) getItem(position);
        holder.carNumTextView.setText(bean.vehicleNo);
        return convertView;
    }

    private static class ViewHolder {
        TextView carNumTextView;
    }
}
