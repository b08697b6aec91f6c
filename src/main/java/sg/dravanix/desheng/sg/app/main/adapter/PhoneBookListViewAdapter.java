/*
 * Shows a phone book list where each row displays a child's name, phone number and avatar, and a
 * call icon that dials that row's number through UtilityBase.callPhone. A row's views are looked
 * up once and kept in a ViewCache stored as the row's tag, so a recycled row only gets new data.
 * change replaces the whole backing list and asks the list view to redraw.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.lib.utils.main.UtilityBase;
import com.core.lib.utils.photo.UniversalImageLoadTool;

import java.util.ArrayList;
import java.util.List;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.main.bean.BeenPhoneBookAllList;

public class PhoneBookListViewAdapter extends BaseAdapter {
    /**
     * The initial empty list is always replaced by the constructor's argument. The list is held by
     * reference, so getCount reads the caller's list at its current size.
     */
    private List<BeenPhoneBookAllList.ChildInfoBean> mList = new ArrayList<>();
    private Context context;

    public PhoneBookListViewAdapter(Context context,List<BeenPhoneBookAllList.ChildInfoBean>list) {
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
        ViewCache viewCache;
        if (convertView == null) {
            viewCache = new ViewCache();
            // Inflated with a null parent, so the row root's layout parameters from XML are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.phone_book_item_activity, null);
            viewCache.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewCache.tv_number =(TextView) convertView.findViewById(R.id.tv_number);
            viewCache.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewCache.iv_gophone = (ImageView) convertView.findViewById(R.id.iv_gophone);
            // The tag lets a later call with this recycled view skip the findViewById lookups.
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // Rebound on every call so a recycled row dials its current entry
        viewCache.iv_gophone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   UtilityBase.callPhone(mList.get(position).getStudentPhone());
            }
        });
        viewCache.tv_name.setText(mList.get(position).getStudentName());
        viewCache.tv_number.setText(mList.get(position).getStudentPhone());
        // The default avatar drawable is passed for a row whose image is missing or has not loaded
        // yet.
        UniversalImageLoadTool.disPlay(mList.get(position).getStudentImg(), viewCache.iv_head, R.drawable.app_ic_default_avatar);

        return convertView;
    }
     /**
      * Callers pass the reloaded list, and notifyDataSetChanged makes the list call getCount and
      * getView again for the visible rows.
      */
     public void change(List<BeenPhoneBookAllList.ChildInfoBean> mList){
         this.mList = mList;
         this.notifyDataSetChanged();
    }
    /**
     * Holds the four child views found in one row, so binding needs no further lookups.
     */
    class ViewCache {
        ImageView iv_head;
        ImageView iv_gophone;
        TextView tv_name;
        TextView tv_number;
    }

}
