/*
 * Shows notice records as rows with title, class name, creation date, message and the first
 * attached picture. The list passed to the constructor replaces the empty default and is used by
 * reference. Rows reuse views through a ViewHolder stored as the view's tag.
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
import sg.dravanix.desheng.sg.app.main.bean.NoticeDetailsAllList;

public class AdapterNoticeDetails extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with its argument, so passing null makes getCount
     * throw a NullPointerException.
     */
    private List<NoticeDetailsAllList.ResultsBean> detailsList = new ArrayList<NoticeDetailsAllList.ResultsBean>();
    private List<NoticeDetailsAllList.ResultsBean.PicsBean> imageList = new ArrayList<NoticeDetailsAllList.ResultsBean.PicsBean>();


    public AdapterNoticeDetails(Context mContext,List<NoticeDetailsAllList.ResultsBean> detailsList) {
        this.mContext = mContext;
        this.detailsList = detailsList;
    }

    @Override
    public int getCount() {
        return detailsList.size();
    }

    @Override
    public Object getItem(int position) {
        return detailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView= LayoutInflater.from(mContext).inflate(R.layout.notice_details_activity,null);
            holder=new ViewHolder();
            convertView.setTag(holder);
            holder.detailsTheme=convertView.findViewById(R.id.detailsTheme);
            holder.detatilsClass=convertView.findViewById(R.id.detatilsClass);
            holder.detailsTime=convertView.findViewById(R.id.detailsTime);
            holder.detailsContext=convertView.findViewById(R.id.detailsContext);
            holder.detailsImage=convertView.findViewById(R.id.detailsImage);
        }
        else
        {
            holder= (ViewHolder) convertView.getTag();
        }
        // Each text field is written on every bind, so a recycled row shows no text left over from
        // another notice.
        holder.detailsTheme.setText(detailsList.get(position).getTitle());
        holder.detatilsClass.setText(detailsList.get(position).getClassName());
        holder.detailsTime.setText(detailsList.get(position).getCreatedDate());
        holder.detailsContext.setText(detailsList.get(position).getMessage());
        // Only the first picture is shown. A notice with no pictures shows none: the loader is
        // given no address, which stops a recycled row's load and clears its picture. getPics()
        // must not return null here.
        if(detailsList.get(position).getPics().size()>0){
            // Along with the first picture's address, the default avatar drawable is passed to the
            // loader.
            UniversalImageLoadTool.disPlay(detailsList.get(position).getPics().get(0).getPictureUrl(),holder.detailsImage
                    ,R.drawable.app_ic_default_avatar);
        }
        else
        {
            UniversalImageLoadTool.getImageLoader().displayImage(null, holder.detailsImage);
        }

        return convertView;
    }

    /**
     * Holds the five views found once at inflation, so later binds need no findViewById lookups.
     */
    private static class ViewHolder
    {
        TextView detailsTheme,detatilsClass,detailsTime,detailsContext;
        ImageView detailsImage;
    }
}
