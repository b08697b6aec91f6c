/*
 * Shows a grid of picked image paths followed by one trailing add cell, capped at 50 cells.
 * getCount decides how many cells exist, and getView decides for each position whether it is the
 * add cell or an image with a delete badge. Clicks call back into PhotoAlbumPostedActivity:
 * addImage for the add cell, removeImage(position) and seeImage(position) for image cells. The
 * list is held by reference, so the activity changes it and the grid shows the change once it is
 * refreshed.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.core.lib.utils.main.ImageUtilBase;
import com.core.lib.utils.photo.BitmapUtil;
import com.core.lib.utils.photo.UniversalImageLoadTool;

import java.util.ArrayList;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.main.activity.PhotoAlbumPostedActivity;

/**
 * Describe：添加图片的适配器，最后一格为添加按钮
 */
public class AdapterIndexFileAddImage extends BaseAdapter {

    private static final int MAX_COUNT = 50;    //用户添加图片的最大值
    private LayoutInflater mLayoutInflater = null;
    private PhotoAlbumPostedActivity mContext = null;//发表动态界面
    private ArrayList mArrayList = null;//图片列表   最大值50

    public AdapterIndexFileAddImage(PhotoAlbumPostedActivity context, ArrayList arrayList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mArrayList = arrayList;
    }

    /**
     * One extra cell is added for the add button. For example, 0 images gives 1 cell (add only), 3
     * images give 4 cells, and 50 or more give exactly 50 cells with no add cell, so images past
     * the 50th are not shown.
     */
    @Override
    public int getCount() {
        if (mArrayList != null && mArrayList.size() > 0) {
            //如果图片超过最大值的话
            if (mArrayList.size() >= MAX_COUNT) {
                return MAX_COUNT;
            } else {//如果小于最大值数
                return mArrayList.size() + 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Returns the position itself rather than the image path; callers must read the path from the
     * list.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private static class ViewHolder {
        ImageView dataImageView;
        ImageView deleteImageView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Every listener and visibility is set again on each call, so a recycled cell never keeps
        // a click target or delete badge that belonged to another position.
        ViewHolder mHolder = null;

        if (view == null) {
            mHolder = new ViewHolder();

            view = mLayoutInflater.inflate(R.layout.photo_add_image_item, null);
            ImageView dataImageView = (ImageView) view.findViewById(R.id.dataImageView);
            ImageView deleteImageView = (ImageView) view.findViewById(R.id.deleteImageView);

            mHolder.dataImageView = dataImageView;
            mHolder.deleteImageView = deleteImageView;
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        if (mArrayList == null || mArrayList.size() == 0) {//集合为空时
            //设置列表中图片的样式
            UniversalImageLoadTool.disPlayNoCache(ImageUtilBase.getDrawableImageUrl(R.drawable.mother_pub_add),
                    mHolder.dataImageView, R.drawable.mother_pub_add);
            //加载时 删除按钮禁止
            mHolder.deleteImageView.setVisibility(View.GONE);
            //当点击添加照片时的事件监听
            mHolder.dataImageView.setOnClickListener(mAddImageClickListener);
        } else {
            // Below 50 images the last cell (index equal to the list size) is the add cell. For
            // example, with 3 images positions 0 to 2 show images and position 3 shows the add
            // button.
            if (mArrayList.size() != MAX_COUNT) {//不等于最大值时
                if (position == getCount() - 1) {//当时列表图片的最后一个时
                    //删除按钮禁止
                    mHolder.deleteImageView.setVisibility(View.GONE);
                    //设置列表中图片的样式
                    UniversalImageLoadTool.disPlayNoCache(ImageUtilBase.getDrawableImageUrl(R.drawable.mother_pub_add),
                            mHolder.dataImageView, R.drawable.mother_pub_add);
                    //设置点击事件
                    mHolder.dataImageView.setOnClickListener(mAddImageClickListener);
                } else {
                    // For image cells the position equals the list index. The path is decoded to a
                    // bitmap of at most 300x300, then rotated by BitmapUtil.reviewPicRotate using
                    // the same path before it is shown.
                    String videoPath = (String) mArrayList.get(position);

                    mHolder.deleteImageView.setVisibility(View.VISIBLE);

                    // The listener captures this cell's final position, so removeImage gets the
                    // index of the image that was on screen when the cell was bound.
                    mHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mContext.removeImage(position);
                        }
                    });

                    //按300x300加载图片
                    Bitmap bp = ImageUtilBase.getBitmap(videoPath, 300, 300);
                    //把照片放到Bitmap, bp --- ImageView
                    mHolder.dataImageView.setImageBitmap(BitmapUtil.reviewPicRotate(bp, videoPath));
                    mHolder.dataImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mContext.seeImage(position);
                        }
                    });
                }
            } else {//当等于最大值时
                // At exactly 50 images every cell is an image and no add cell exists, so this
                // branch binds the image and its delete and preview clicks the same way as the
                // branch above.
                String videoPath = (String) mArrayList.get(position);
                mHolder.deleteImageView.setVisibility(View.VISIBLE);

                mHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.removeImage(position);

                    }
                });
                //按300x300加载图片
                Bitmap bp = ImageUtilBase.getBitmap(videoPath, 300, 300);
                //把照片放到Bitmap, bp --- ImageView
                mHolder.dataImageView.setImageBitmap(BitmapUtil.reviewPicRotate(bp, videoPath));
                mHolder.dataImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.seeImage(position);
                    }
                });
            }
        }

        return view;
    }

    /**
     * 当点击图片时执行 添加图片的方法
     */
    private View.OnClickListener mAddImageClickListener = new View.OnClickListener() {
        // A single shared instance serves both the empty-list cell and the trailing add cell, and
        // each click calls the activity's addImage.
        @Override
        public void onClick(View v) {
            mContext.addImage();
        }
    };
}
