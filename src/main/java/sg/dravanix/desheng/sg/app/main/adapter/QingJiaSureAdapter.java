/*
 * Shows leave request details with one row per QingJiaSure entry: student, class, guardian and
 * relation, the two leave times, and the reason. A row's views are looked up once and kept in a
 * ViewHolder tag, so a recycled row only gets new text.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.main.bean.QingJiaSure;

/**
 * 请假详情
 */
public class QingJiaSureAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor. getCount reads its size directly, so the list passed
     * in must not be null.
     */
    private ArrayList<QingJiaSure> sureList;
    private Context mContext;
public QingJiaSureAdapter(Context context,ArrayList<QingJiaSure> list){
    this.mContext = context;
    this.sureList = list;
}

    @Override
    public int getCount() {
        return sureList.size();
    }

    @Override
    public Object getItem(int position) {
        return sureList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first inflation creates and tags the holder; later calls with a recycled view read
        // it back from the tag.
        ViewHolder mHolder = null;
        if (convertView == null) {
            // The layout named qing_jia_sure_activity serves as the row layout, inflated with a
            // null parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qing_jia_sure_activity, null);
            mHolder = new ViewHolder();
            mHolder.qingJiaSureName = (TextView) convertView.findViewById(R.id.qingJiaSureName);
            mHolder.qingJiaSureClass= (TextView) convertView.findViewById(R.id.qingJiaSureClass);
            mHolder.qingJiaSurePeople =(TextView) convertView.findViewById(R.id.qingJiaSurePeople);
            mHolder.qingJiaSureGuanXi= (TextView) convertView.findViewById(R.id.qingJiaSureGuanXi);
            mHolder.leaveTimeF=(TextView) convertView.findViewById(R.id.leaveTimeF);
            mHolder.leaveTimeT=(TextView) convertView.findViewById(R.id.leaveTimeT);
            mHolder.qingJiaSureYuanYin=(TextView) convertView.findViewById(R.id.qingJiaSureYuanYin);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.qingJiaSureName.setText(sureList.get(position).getStudentName());
        mHolder.qingJiaSureClass.setText(sureList.get(position).getClassName());
        mHolder.qingJiaSurePeople.setText(sureList.get(position).getGuardianName());
        mHolder.qingJiaSureGuanXi.setText(sureList.get(position).getRelation());
        // The two time views show getLeaveTimeF and getLeaveTimeT as given, with no formatting
        // applied here.
        mHolder.leaveTimeF.setText(sureList.get(position).getLeaveTimeF());
        mHolder.leaveTimeT.setText(sureList.get(position).getLeaveTimeT());
        // The reason text comes from getLeaveTimeReason.
        mHolder.qingJiaSureYuanYin.setText(sureList.get(position).getLeaveTimeReason());

        return convertView;
    }
    /**
     * Static holder for the seven text views of one row.
     */
    private static class ViewHolder{
        TextView qingJiaSureName;
        TextView qingJiaSureClass;
        TextView qingJiaSurePeople;
        TextView qingJiaSureGuanXi;
        TextView leaveTimeF;
        TextView leaveTimeT;
        TextView qingJiaSureYuanYin;
    }
}
