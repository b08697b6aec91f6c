/*
 * Shows sign-in entries in a grid, each cell with a child's avatar, name and sign text. A cell's
 * views are looked up once and kept in a ViewHolder tag. change replaces the list and redraws the
 * grid.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.lib.utils.photo.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.List;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.main.bean.BeanSignBack;
import sg.dravanix.desheng.sg.app.main.bean.SignInAllList;

public class SignInGridAdapter extends BaseAdapter{
    /**
     * The initial empty list is always replaced by the constructor's argument, and later by
     * change.
     */
    private List<SignInAllList.ResultsBean.ChildInfoBean> mSignList =new ArrayList<>();
    private List<BeanSignBack.ResultsBean.ChildInfoBean> bSignList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public SignInGridAdapter(Context context,List<SignInAllList.ResultsBean.ChildInfoBean>list){
          mContext =context;
          mSignList = list;
    }
    @Override
    public int getCount() {
        // Both branches return the size, so this equals mSignList.size(), and an empty list gives
        // zero cells.
        return mSignList.size() == 0 ? 0 : mSignList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSignList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder =null;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated with a null parent, so the cell root's layout parameters from XML are not
            // resolved against the grid.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sign_in_grid_activity, null);
            holder.signIn_image = (ImageView) convertView.findViewById(R.id.signIn_image);
            holder.signIn_text = (TextView) convertView.findViewById(R.id.signIn_text);
            holder.signIn_text1 = (TextView) convertView.findViewById(R.id.signIn_text1);
            convertView.setTag(holder);
        }else{
                holder  = (ViewHolder) convertView.getTag();
        }
        holder.signIn_text.setText(mSignList.get(position).getStudentName());
        // The sign value is shown as given, with no mapping to other text.
        holder.signIn_text1.setText(mSignList.get(position).getSign());
        // The default avatar drawable is passed for a child whose image is missing or has not
        // loaded yet.
        UniversalImageLoadTool.disPlay(mSignList.get(position).getStudentImg(),holder.signIn_image,R.drawable.app_ic_default_avatar);
        return convertView;
    }
    /**
     * Callers pass the reloaded list, and notifyDataSetChanged makes the grid rebind every visible
     * cell.
     */
    public  void  change(List<SignInAllList.ResultsBean.ChildInfoBean> sSignList){
        mSignList = sSignList;
        this.notifyDataSetChanged();
    }
    private static class ViewHolder {
          TextView signIn_text;
          TextView signIn_text1;
          ImageView signIn_image;
    }
}
