/*
 * Shows a list of class records as rows with each record's class name, and highlights one selected
 * position. getView inflates a row once and then reuses it through a ViewHolder kept as the view's
 * tag. changeSelected moves the highlight and asks the view to redraw, so the selection is tracked
 * by position, not by record.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.main.bean.BeanClassAllList;

public class AdapterClass extends BaseAdapter {
    private Context context;
    private List<BeanClassAllList.ResultsBean> claList;
    /**
     * Starts at 0, so the first row is highlighted before changeSelected is ever called; with an
     * empty list no row matches.
     */
    private int mSelect = 0;  // 选中的位置记录

    public AdapterClass(Context context,List<BeanClassAllList.ResultsBean> claList) {
        this.context = context;
        this.claList = claList;
    }

    @Override
    public int getCount() {
        return claList.size();
    }

    @Override
    public Object getItem(int position) {
        return claList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView= LayoutInflater.from(context).inflate(R.layout.adapterclass,null);
            holder=new ViewHolder();
            convertView.setTag(holder);

            holder.groupItemClass=convertView.findViewById(R.id.groupItemClass);
        }
        else
        {
            holder= (ViewHolder) convertView.getTag();
        }
        // This black is always replaced below by one of the two branch colours, since every row is
        // either selected or not.
        holder.groupItemClass.setTextColor(Color.BLACK);
        holder.groupItemClass.setText(claList.get(position).getClassName());

        // Both branches set the background and the text colour because a recycled row still
        // carries the previous row's styling.
        if (mSelect == position) {
            convertView.setBackgroundResource(R.drawable.app_posted_class);
            holder.groupItemClass.setTextColor(Color.parseColor("#03a480"));
        } else {
            convertView.setBackgroundResource(R.drawable.app_login_linearlayout_whitecicle);
            holder.groupItemClass.setTextColor(Color.parseColor("#323437"));
        }

        return convertView;
    }

    /**
     * Passing the already selected position does nothing and skips the redraw; a position past the
     * end is stored but then matches no row.
     */
    public void changeSelected(int positon) { // 刷新方法
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }

    }
   static class ViewHolder
    {
        TextView groupItemClass;
    }
}
