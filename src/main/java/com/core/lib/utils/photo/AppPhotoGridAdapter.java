/*
 * Binds PhotoInfo items to grid cells, loading each thumbnail through LocalImageLoader, and in
 * multi-select mode toggles a cell's selected state on tap. Picked positions are kept in mMaps,
 * which outlives view recycling and restores the selected look when a cell is bound again. The
 * PhotoInfo objects themselves go into the static AppPhotoGridActivity.mSelectList. Each pick or
 * unpick is reported to the owning activity through updateTopbarTitle. Picking stops once
 * mSelectList reaches the folder activity's mMaxSelectPhoto.
 */
package com.core.lib.utils.photo;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lib.custom.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppPhotoGridAdapter extends BaseAdapter {

    private AppPhotoGridActivity mContext;
    private LayoutInflater mInflater;
    private List<PhotoInfo> mList;
    private boolean mSelectDouble;//是否是多选状态
    /**
     * Used as a set of picked positions: only the keys are read, and the values are empty strings.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Object> mMaps = new HashMap<Integer, Object>();

    public AppPhotoGridAdapter(AppPhotoGridActivity context, List<PhotoInfo> list, boolean multiSelect) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mSelectDouble = multiSelect;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero cells, so the grid shows nothing instead of failing.
        int sum = 0;
        if (mList != null && mList.size() > 0) {
            sum = mList.size();
        }
        return sum;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * A shared field reassigned on every getView call; it only holds the holder of the cell
     * currently being bound.
     */
    private ViewHolder viewHolder;

    public class ViewHolder {
        public FrameLayout mainItemLayout;
        public ImageView selectPhotoImageView;
        public ImageView image;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhotoInfo photoInfo = mList.get(position);

        // New cells are inflated and their child views cached in a holder stored as the view's
        // tag. Recycled cells reuse that holder instead of searching the layout again.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.app_photogrid_item, null);
            FrameLayout mainItemLayout = (FrameLayout) convertView.findViewById(R.id.mainItemLayout);
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
            ImageView selectPhotoImageView = (ImageView) convertView.findViewById(R.id.selectPhotoImageView);

            viewHolder.mainItemLayout = mainItemLayout;
            viewHolder.image = image;
            viewHolder.selectPhotoImageView = selectPhotoImageView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (photoInfo != null) {
            LocalImageLoader mImageloader = LocalImageLoader.getInstance(AppPhotoGridAdapter.this.mContext);
            // The thumbnail key is built from the image ID and file path. The absolute path goes
            // to RotateImageViewAware, and default_icon_small serves as the placeholder.
            String strUri = ThumbnailsUtil.MapgetHashValue(photoInfo.getImage_id(), photoInfo.getPath_file());
            mImageloader.disPlay(strUri, new RotateImageViewAware(viewHolder.image, photoInfo.getPath_absolute()), R.drawable.default_icon_small);
        }

        // The selected state is set on every bind, both ways, because a recycled cell may still
        // carry the state of the position it showed before.
        if (mSelectDouble) {
            viewHolder.selectPhotoImageView.setVisibility(View.VISIBLE);
            if (mMaps.containsKey(position)) {
                viewHolder.mainItemLayout.setSelected(true);
            } else {
                viewHolder.mainItemLayout.setSelected(false);
            }
        } else {
            viewHolder.selectPhotoImageView.setVisibility(View.GONE);
        }

        // The position is stored as the tag so the click handler can read which item the tapped
        // view currently shows.
        viewHolder.mainItemLayout.setTag(position);
        viewHolder.mainItemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int mCurrentPosition = (Integer) v.getTag();


                AppPhotoFolderActivity mAppPhotoFolderActivity = AppPhotoFolderActivity.getInstance();

                // Taps are ignored in single-select mode or when the folder activity is gone.
                if (mAppPhotoFolderActivity == null || !mAppPhotoFolderActivity.mSelectDouble) {
                    return;
                }

                // A pick is allowed only below the limit. With mMaxSelectPhoto of 3 and three
                // photos already in mSelectList, a fourth tap does nothing. updateTopbarTitle
                // receives the state before the toggle, so it must run before setSelected flips
                // it.
                if (!v.isSelected()) {
                    if (AppPhotoGridActivity.mSelectList.size() < mAppPhotoFolderActivity.mMaxSelectPhoto) {
                        AppPhotoGridActivity.mSelectList.add(mList.get(mCurrentPosition));
                        mMaps.put(mCurrentPosition, "");
                        mContext.updateTopbarTitle(v.isSelected());
                        v.setSelected(!v.isSelected());
                    }
                } else {
                    // Unpicking removes this position's PhotoInfo from the shared list and its key
                    // from mMaps, and the title count then drops by one.
                    AppPhotoGridActivity.mSelectList.remove(mList.get(mCurrentPosition));
                    mMaps.remove(mCurrentPosition);
                    mContext.updateTopbarTitle(v.isSelected());
                    v.setSelected(!v.isSelected());
                }
            }
        });
        return convertView;
    }

}
