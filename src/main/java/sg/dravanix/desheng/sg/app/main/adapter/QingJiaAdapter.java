/*
 * Lists leave requests, showing the class, date, student name and status, with a status icon
 * chosen from the status text. Tapping either the details image or the status icon opens
 * QingJiaSureActivity for that request and passes its leave id as a string extra named leaveId. A
 * row's views are looked up once and kept in a ViewHolder stored as the row's tag.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.main.activity.QingJiaSureActivity;
import sg.dravanix.desheng.sg.app.main.bean.QingJia;

public class QingJiaAdapter extends BaseAdapter {
    /**
     * Held as passed in, so changes to the caller's list appear once the list view redraws.
     */
    private List<QingJia> mList;
    private Context context;
      public QingJiaAdapter(Context context,List<QingJia>list){
          this.context = context;
          mList = list;
      }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Created on first inflation and read back from the tag afterwards, so findViewById runs
        // once per row view.
        ViewHolder mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qing_jia_item_activity, null);
            mHolder = new ViewHolder();
            mHolder.qingJiaBanJi = (TextView) convertView.findViewById(R.id.qingJiaBanJi);
            mHolder.qingJiaTime = (TextView) convertView.findViewById(R.id.qingJiaTime);
            mHolder.qingJiaName = (TextView) convertView.findViewById(R.id.qingJiaName);
            mHolder.qingJiastatus= (TextView) convertView.findViewById(R.id.qingJiastatus);
            mHolder.qingJiaRight =(ImageView) convertView.findViewById(R.id.qingJiaRight);
            mHolder.qingJiaSureLinearLayout =(LinearLayout) convertView.findViewById(R.id.qingJiaSureLinearLayout);
            mHolder.detailsImg= (ImageView) convertView.findViewById(R.id.detailsImg);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.qingJiaBanJi.setText(mList.get(position).getClassName());
        mHolder.qingJiaTime.setText(mList.get(position).getLeaveDate());
        mHolder.qingJiaName.setText(mList.get(position).getStudentName());
        mHolder.qingJiastatus.setText(mList.get(position).getStatus());
        // Only an exact match with the status string 待确认 shows the daishenhe icon; every other
        // status, including unknown ones, shows yishenpi.
        if(mList.get(position).getStatus().equals("待确认")){
            mHolder.qingJiaRight.setImageResource(R.drawable.daishenhe);
        }else{
            mHolder.qingJiaRight.setImageResource(R.drawable.yishenpi);
        }
        // Listeners are set again on every bind, so a recycled row opens the request at its
        // current position.
        mHolder.detailsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending an empty string turns the leave id into the String form that intent
                // takes.
                intent(mList.get(position).getStudentLeaveId()+"");
                System.out.println("success2");
            }
        });
        mHolder.qingJiaRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent(mList.get(position).getStudentLeaveId()+"");
                System.out.println("success2");
            }
        });
        return convertView;
    }

    /**
     * Starts the detail activity from the stored context, with the id in the leaveId extra.
     */
    private void intent(String leaveId){
        Intent intent =new Intent(context, QingJiaSureActivity.class);
        intent.putExtra("leaveId",leaveId);
        context.startActivity(intent);
    }
    /**
     * Static holder for the child views of one row.
     */
    private static class ViewHolder {
        TextView qingJiaBanJi;// 班级名字
        TextView qingJiaTime;
        TextView qingJiaName;
        ImageView qingJiaRight;//右边的图标
        TextView qingJiastatus;
        LinearLayout qingJiaSureLinearLayout;
        ImageView  detailsImg;
    }

}
