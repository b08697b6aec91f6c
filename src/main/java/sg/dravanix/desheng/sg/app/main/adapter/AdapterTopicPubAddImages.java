/*
 * Shows up to nine picked image paths from NoticePostedActivity as cells and appends an add tile
 * while fewer than nine are held. The adapter keeps the activity's own list and reads it again on
 * each getCount and getView. Taps go back to the activity: the add tile calls addImage, an image
 * calls seeImage with its position, and its delete icon calls removeImage with that position. A
 * ViewHolder stored in each recycled row's tag holds the image and delete ImageViews.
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
import sg.dravanix.desheng.sg.app.main.activity.NoticePostedActivity;

public class AdapterTopicPubAddImages extends BaseAdapter{
	/**
	 * Most cells shown; at nine paths the add tile disappears and every cell is an image.
	 */
	private static final int MAX_COUNT = 9;
	private LayoutInflater mLayoutInflater = null;
	private NoticePostedActivity mContext = null;
	/**
	 * The activity's list object itself, so additions and removals there show up on the next
	 * redraw; elements are cast to String and must be image paths.
	 */
	private ArrayList mArrayList = null;
	public AdapterTopicPubAddImages(NoticePostedActivity context, ArrayList arrayList){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mArrayList = arrayList;
	}
	/**
	 * Returns paths plus one add tile, capped at MAX_COUNT; a null or empty list yields 1.
	 * Example: 4 paths give 5 cells, positions 0 to 3 images and 4 the add tile; 9 paths give 9.
	 */
	@Override
	public int getCount() {
		int count =1;
		if(mArrayList != null && mArrayList.size() > 0){
			if(mArrayList.size() >= MAX_COUNT){
				count = MAX_COUNT;
			}else{
				count += mArrayList.size();
			}
		}
		return count; 
	}

	/**
	 * Hands back the position, not the path at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only on first inflation; reused rows recover them from the tag.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.photo_add_image_item, null);
			holder = new ViewHolder();
			ImageView dataImageView = (ImageView) convertView.findViewById(R.id.dataImageView);
			ImageView deleteImageView = (ImageView) convertView.findViewById(R.id.deleteImageView);
			holder.dataImageView = dataImageView;
			holder.deleteImageView = deleteImageView;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every branch resets the delete icon's visibility and the image listener, since a
		// recycled row may have shown a different kind of cell.
		if(mArrayList == null || mArrayList.size()== 0){
			UniversalImageLoadTool.disPlayNoCache(ImageUtilBase.getDrawableImageUrl(R.drawable.mother_pub_add), holder.dataImageView, R.drawable.mother_pub_add);
			holder.deleteImageView.setVisibility(View.GONE);
			holder.dataImageView.setOnClickListener(mAddImageClickListener);
		}else{
			// With a full list no add tile exists, so each position indexes the list directly.
			if(mArrayList.size()== MAX_COUNT){
				String imageUrl = (String) mArrayList.get(position);
				holder.deleteImageView.setVisibility(View.VISIBLE);
				holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The captured final position is the index this row was bound with;
						// rebinding replaces the listener.
						mContext.removeImage(position);
					}
				});
				Bitmap bitmap = ImageUtilBase.getBitmap(imageUrl, 300, 300);
				holder.dataImageView.setImageBitmap(BitmapUtil.reviewPicRotate(bitmap, imageUrl));
				holder.dataImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.seeImage(position);
					}
				});
			}else{
				// The last cell is the add tile: with 4 paths getCount is 5, so position 4 shows
				// the add drawable and hides the delete icon.
				if(position == getCount()-1){
					holder.deleteImageView.setVisibility(View.GONE);
					UniversalImageLoadTool.disPlayNoCache(ImageUtilBase.getDrawableImageUrl(R.drawable.mother_pub_add), holder.dataImageView, R.drawable.mother_pub_add);
					holder.dataImageView.setOnClickListener(mAddImageClickListener);
				}else{
					String imageUrl = (String) mArrayList.get(position);
					holder.deleteImageView.setVisibility(View.VISIBLE);
					holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mContext.removeImage(position);
						}
					});
					Bitmap bitmap = ImageUtilBase.getBitmap(imageUrl, 300, 300);
					holder.dataImageView.setImageBitmap(BitmapUtil.reviewPicRotate(bitmap, imageUrl));
					holder.dataImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mContext.seeImage(position);
						}
					});
				}
			}
		}
		return convertView;
	}
	/**
	 * One listener serves every add tile and leaves adding to the activity.
	 */
	private View.OnClickListener mAddImageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mContext.addImage();
		}
	};
	
	private static class ViewHolder{
		ImageView dataImageView;
		ImageView deleteImageView;
	}
}
