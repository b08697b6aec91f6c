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
 * 班级圈话题的图片九宫格，每格显示一张话题图片（pictureUrl）；点击由列表行的 OnItemClickListener 处理
 */
public class TopicGridAdapter extends BaseAdapter {
	private ArrayList<BeanAccompanyPics> mArrayList = null;

	public TopicGridAdapter(ArrayList<BeanAccompanyPics> arrayList) {
		mArrayList = arrayList;
	}

	@Override
	public int getCount() {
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
		UniversalImageLoadTool.disPlay(mArrayList.get(position).pictureUrl, holder.gridImageView, R.drawable.default_icon_small);
		return convertView;
	}

	private static class ViewHolder {
		ImageView gridImageView;
	}
}
