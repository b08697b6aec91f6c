/*
 * Fills an image grid, one cell per BeanAccompanyPics, loading each cell's address into its image
 * view through UniversalImageLoadTool. Subclasses choose which field of the bean holds that
 * address by overriding getImageUrl. Cells are recycled through a ViewHolder kept in the view tag.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.core.lib.utils.photo.UniversalImageLoadTool;

import java.util.ArrayList;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.main.bean.BeanAccompanyPics;

/**
 * 班级相册的图片九宫格，每格显示一张相册图片（path）；点击由列表行的 OnItemClickListener 处理
 */
public class PhotoGridAdapter extends BaseAdapter {
	private ArrayList<BeanAccompanyPics> mArrayList = null;

	public PhotoGridAdapter(ArrayList<BeanAccompanyPics> arrayList) {
		mArrayList = arrayList;
	}

	@Override
	public int getCount() {
		// The list must not be null, because its size is read without a check.
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_grid_image_item, null);
			holder = new ViewHolder();
			holder.gridImageView = (ImageView) convertView.findViewById(R.id.gridImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The address comes from getImageUrl, so a subclass changes every cell's source in one
		// place. default_icon_small is the placeholder resource passed to the loader.
		UniversalImageLoadTool.disPlay(getImageUrl(mArrayList.get(position)), holder.gridImageView, R.drawable.default_icon_small);
		return convertView;
	}

	/** 每格显示的图片地址 */
	protected String getImageUrl(BeanAccompanyPics pic) {
		// Album pictures keep their address in path.
		return pic.path;
	}

	private static class ViewHolder {
		ImageView gridImageView;
	}
}
