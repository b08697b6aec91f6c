/*
 * Shows up to nine picked image paths from KinderTopicPubActivity as cells and appends an add tile
 * while fewer than nine are held. The adapter keeps the activity's own list and reads it on every
 * getCount and getView. Taps are passed back to the activity: the add tile calls addImage, an
 * image calls seeImage with its position, and its delete icon calls removeImage with that
 * position. Rows are recycled, and a ViewHolder stored in the view tag keeps the two ImageViews of
 * each row.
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
import sg.dravanix.desheng.sg.app.main.activity.KinderTopicPubActivity;

public class AdapterTopicPubAddImage extends BaseAdapter{
	/**
	 * Caps the cell count; once the list holds nine paths the add tile is dropped and every cell
	 * shows an image.
	 */
	private static final int MAX_COUNT = 9;
	private LayoutInflater mLayoutInflater = null;
	private KinderTopicPubActivity mContext = null;
	/**
	 * The same list object the activity passed in, so its changes appear on the next getCount and
	 * getView; elements are cast to String, so it must hold image paths only.
	 */
	private ArrayList mArrayList = null;
	public AdapterTopicPubAddImage(KinderTopicPubActivity context, ArrayList arrayList){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mArrayList = arrayList;
	}
	/**
	 * Image count plus one for the add tile, capped at MAX_COUNT; a null or empty list still gives
	 * 1. Example: 3 paths give 4 cells (positions 0 to 2 images, 3 the add tile), 9 paths give 9.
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
	 * Returns the position itself, not the path stored at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its views; a recycled row gets them back from its
		// tag.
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
		// Each branch sets the delete icon's visibility and the image's click listener, because a
		// recycled row may still carry the state of the cell it showed before.
		if(mArrayList == null || mArrayList.size()== 0){
			UniversalImageLoadTool.disPlayNoCache(ImageUtilBase.getDrawableImageUrl(R.drawable.mother_pub_add), holder.dataImageView, R.drawable.mother_pub_add);
			holder.deleteImageView.setVisibility(View.GONE);
			holder.dataImageView.setOnClickListener(mAddImageClickListener);
		}else{
			// A full list has no add tile, so every position is a direct index into the list.
			if(mArrayList.size()== MAX_COUNT){
				String imageUrl = (String) mArrayList.get(position);
				holder.deleteImageView.setVisibility(View.VISIBLE);
				holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is final and captured, so the callback reports the index this
						// row was bound with; the next bind installs a new listener.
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
				// The last cell is the add tile; with 3 paths getCount is 4, so position 3 shows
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
	 * Shared by every add tile, whatever its position; the activity decides what adding means.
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
