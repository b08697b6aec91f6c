/*
 * Shows a grid of children's sign-in entries, each with a name, a sign value and a photo. getView
 * binds by index into the current list. change swaps in a whole new list and triggers a redraw,
 * and the adapter keeps the caller's list by reference.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class AdapterSignBack extends BaseAdapter {
    private Context mContext;
    private List<BeanSignBack.ResultsBean.ChildInfoBean> bSignList = new ArrayList<BeanSignBack.ResultsBean.ChildInfoBean>();

    public AdapterSignBack(Context mContext, List<BeanSignBack.ResultsBean.ChildInfoBean> bSignList) {
        this.mContext = mContext;
        this.bSignList = bSignList;
    }

    @Override
    public int getCount() {
        // Both arms of the conditional return the size, so an empty list simply gives 0 cells.
        return bSignList.size() == 0 ? 0 : bSignList.size();
    }

    @Override
    public Object getItem(int i) {
        return bSignList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.sign_in_grid_activity, null);
            holder.signInBack_image = view.findViewById(R.id.signIn_image);
            holder.signInBack_text  = view.findViewById(R.id.signIn_text);
            holder.signInBack_text1 = view.findViewById(R.id.signIn_text1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.signInBack_text.setText(bSignList.get(i).getStudentName());
        holder.signInBack_text1.setText(bSignList.get(i).getSign());

        // An empty or null photo address sets the default avatar directly instead of calling the
        // loader. The else branch keeps a recycled cell from showing the previous child's photo.
        if (!TextUtils.isEmpty(bSignList.get(i).getStudentImg())) {
            UniversalImageLoadTool.disPlay(bSignList.get(i).getStudentImg(), holder.signInBack_image,
                    R.drawable.app_ic_default_avatar);
        } else {
            holder.signInBack_image.setImageResource(R.drawable.app_ic_default_avatar);
        }

        return view;
    }

    /**
     * Replaces the list reference, not its contents. The new list must be non-null because
     * getCount calls size on it.
     */
    public void change(List<BeanSignBack.ResultsBean.ChildInfoBean> bSignList) {
        this.bSignList = bSignList;
        notifyDataSetChanged();

    }

    /**
     * Caches the photo and both text views so that each rebind of a recycled cell skips the view
     * lookups.
     */
    private static class ViewHolder
    {
        TextView signInBack_text, signInBack_text1;
        ImageView signInBack_image;
    }
}
