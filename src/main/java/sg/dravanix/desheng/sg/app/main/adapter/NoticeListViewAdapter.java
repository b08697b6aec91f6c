/*
 * Binds a list of Notice objects to rows that show each notice's title, date and class name.
 * Tapping either the arrow icon or the class text opens NoticeDetailsActivity for that notice,
 * with its id passed as a String extra under "noticeId". Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.main.activity.NoticeDetailsActivity;
import sg.dravanix.desheng.sg.app.main.bean.Notice;

public class NoticeListViewAdapter extends BaseAdapter{

	/**
	 * Must not be null, since getCount and getView dereference it without a check.
	 */
	private List<Notice> mListNoticeDetails;
	private Context context;
	public NoticeListViewAdapter(Context context,List<Notice> mListNoticeDetails){
		this.context = context;
		this.mListNoticeDetails = mListNoticeDetails;
	}

	/**
	 * One row per Notice, with no extra tiles.
	 */
	@Override
	public int getCount() {
		return mListNoticeDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return mListNoticeDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and cached in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_item_activity, null);
			holder.noticeName = (TextView) convertView.findViewById(R.id.noticeName);
			holder.noticeDate = (TextView) convertView.findViewById(R.id.noticeDate);
			holder.noticeClass = (TextView) convertView.findViewById(R.id.noticeClass);
			holder.noticeDetailsLayout = (LinearLayout) convertView.findViewById(R.id.noticeDetailsLayout);
			holder.noticeRight = (ImageView) convertView.findViewById(R.id.noticeRight);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.noticeName.setText(mListNoticeDetails.get(position).getNoticeTitle());
		holder.noticeDate.setText(mListNoticeDetails.get(position).getNoticeDate());
		holder.noticeClass.setText(mListNoticeDetails.get(position).getClassName());
		
		// Both listeners are replaced on every bind so a recycled row opens the notice now at its
		// position, not the one it showed earlier.
		holder.noticeRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Concatenating with an empty string turns the id into a String whatever its type,
				// matching the String extra that intent puts under "noticeId".
				intent(""+mListNoticeDetails.get(position).getNoticeId());
			}
		});
		holder.noticeClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent(""+mListNoticeDetails.get(position).getNoticeId());
			}
		});
		return convertView;
	}
	/**
	 * Builds an explicit intent for NoticeDetailsActivity and starts it from the context given to
	 * the constructor.
	 */
	private void intent(String noticeId){
		Intent intent = new Intent(context, NoticeDetailsActivity.class);
		intent.putExtra("noticeId", noticeId);
		context.startActivity(intent);
	}
	
	private static class ViewHolder {
		TextView noticeName;
		TextView noticeDate;
		TextView noticeClass;
		ImageView noticeRight;
		LinearLayout noticeDetailsLayout;
	}
}
