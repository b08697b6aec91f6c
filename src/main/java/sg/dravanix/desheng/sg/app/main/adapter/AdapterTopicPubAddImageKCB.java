/*
 * Lists up to nine picked image paths from KeChengBiaoPostedActivity as cells and appends an add
 * tile while fewer than nine are held. Each row has a single ImageView and no delete icon, so an
 * image cell can only report a tap through seeImage with its position. The list is the activity's
 * own object, read again on every getCount and getView. Rows are recycled through a ViewHolder
 * kept in the view tag.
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
import sg.dravanix.desheng.sg.app.main.activity.KeChengBiaoPostedActivity;

public class AdapterTopicPubAddImageKCB extends BaseAdapter{
	private static final int MAX_COUNT = 9;
	private LayoutInflater mLayoutInflater = null;
	private KeChengBiaoPostedActivity mContext = null;
	/**
	 * Shared with the activity rather than copied; elements are cast to String, so only image
	 * paths may be stored.
	 */
	private ArrayList mArrayList = null;
	public AdapterTopicPubAddImageKCB(KeChengBiaoPostedActivity context, ArrayList arrayList){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mArrayList = arrayList;
	}
	/**
	 * Image count plus one for the add tile, capped at MAX_COUNT; null or empty gives 1. Example:
	 * 5 paths give 6 cells, the last being the add tile, and 9 paths give 9 cells with none.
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
	 * Returns the position itself, not the stored path.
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
		// The row's one ImageView is found once at inflation and cached in the tag for later
		// reuse.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.kechengbiao_image_photo, null);
			holder = new ViewHolder();
			ImageView dataImageView = (ImageView) convertView.findViewById(R.id.paiZhaoUp);
			holder.paiZhaoUp = dataImageView;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// With nothing picked, the single cell is the add drawable, loaded with the same drawable
		// as its fallback.
		if(mArrayList == null || mArrayList.size()== 0){
			UniversalImageLoadTool.disPlayNoCache(ImageUtilBase.getDrawableImageUrl(R.drawable.mother_pub_add), holder.paiZhaoUp, R.drawable.mother_pub_add);
			// Visibility is set in every branch because a recycled row keeps whatever state it had
			// before.
			holder.paiZhaoUp.setVisibility(View.VISIBLE);
			holder.paiZhaoUp.setOnClickListener(mAddImageClickListener);
		}else{
			// At exactly nine paths there is no add tile, so every position is a list index.
			if(mArrayList.size()== MAX_COUNT){
				String imageUrl = (String) mArrayList.get(position);
				holder.paiZhaoUp.setVisibility(View.VISIBLE);
				Bitmap bitmap = ImageUtilBase.getBitmap(imageUrl, 300, 300);
				holder.paiZhaoUp.setImageBitmap(BitmapUtil.reviewPicRotate(bitmap, imageUrl));
				holder.paiZhaoUp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.seeImage(position);
					}
				});
			}else{
				// The final position is the add tile; with 2 paths getCount is 3, so position 2
				// gets the add drawable.
				if(position == getCount()-1){
					holder.paiZhaoUp.setVisibility(View.VISIBLE);
					UniversalImageLoadTool.disPlayNoCache(ImageUtilBase.getDrawableImageUrl(R.drawable.mother_pub_add), holder.paiZhaoUp, R.drawable.mother_pub_add);
					holder.paiZhaoUp.setOnClickListener(mAddImageClickListener);
				}else{
					String imageUrl = (String) mArrayList.get(position);
					holder.paiZhaoUp.setVisibility(View.VISIBLE);
					Bitmap bitmap = ImageUtilBase.getBitmap(imageUrl, 300, 300);
					holder.paiZhaoUp.setImageBitmap(BitmapUtil.reviewPicRotate(bitmap, imageUrl));
					holder.paiZhaoUp.setOnClickListener(new View.OnClickListener() {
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
	private View.OnClickListener mAddImageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	private static class ViewHolder{
		ImageView paiZhaoUp;
	}
}
