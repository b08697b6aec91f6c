/*
 * Shows a list of parking-space application records in a ListView. Each row shows the record's
 * state label, user name, phone and car park name. The state label picks the label's color,
 * whether the remarks row is visible, and what the space-number line shows. Rows reuse inflated
 * views through a ViewHolder kept as the view's tag. The adapter also receives the callbacks for a
 * POST that carries a gid, tells the two request kinds apart by their tag strings and shows a
 * toast for each result.
 */
package sg.dravanix.desheng.sg.app.fun.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNumDatasList;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;

public class AdapterMyParkingSpace extends BaseAdapter implements AsyncRequest {

	private static final int MSG_DATA_SUCCESS = 90;
	private static final int MSG_DATA_FAIL = 91;
	private static final int MSG_DATA_MORE_SUCCESS = 92;
	private static final int MSG_DATA_MORE_FAIL = 93;

	/**
	 * These tags go out with each request and come back in RequestComplete and RequestError, where
	 * the handlers compare them to choose the toast, so the two values must stay different.
	 */
	private static final String REQUEST_DATA = "request_data_accompany_adapter";
	private static final String REQUEST_DATA_MORE = "request_data_more_accompany_adapter";

	private LayoutInflater mLayoutInflater = null;
	private Context mContext = null;

	/**
	 * The constructor stores the caller's list reference, so changes the caller makes to that list
	 * appear here after the view is told the data changed.
	 */
	private ArrayList<BeanMyCarNumDatasList> mArrayList = null;

	// 宽度
	double mScreenWidth = 0;
	private ListView lv;

	public AdapterMyParkingSpace(BaseFragmentActivity context, ArrayList<BeanMyCarNumDatasList> mArrayList, ListView lv) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.mArrayList = mArrayList;
		// Reads the window size from the MainTabActivity instance rather than from the context
		// passed in, and keeps element 0 of the returned array.
		mScreenWidth = UtilityBase.getWindowWidthHeight(MainTabActivity.getInstance())[0];
		this.lv = lv;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0, so the ListView asks for no rows in either
		// case.
		return (mArrayList != null && mArrayList.size() > 0) ? mArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check; this relies on the ListView asking only for positions below
		// getCount.
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a layout and looks up its views only for a fresh row; a recycled row gets its
		// cached holder back from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.my_park_space_item, null);
			holder = new ViewHolder();
			holder.parkingNameTextView = (TextView) convertView.findViewById(R.id.parkingNameTextView);
			holder.userNameTextView = (TextView) convertView.findViewById(R.id.userNameTextView);
			holder.phoneTextView = (TextView) convertView.findViewById(R.id.phoneTextView);
			holder.parkingSpaceNameTextView = (TextView) convertView.findViewById(R.id.parkingSpaceNameTextView);
			holder.remarksTextView = (TextView) convertView.findViewById(R.id.remarksTextView);
			holder.carNumTextView = (TextView) convertView.findViewById(R.id.carNumTextView);
			holder.remarksLayout = (RelativeLayout) convertView.findViewById(R.id.remarksLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BeanMyCarNumDatasList item = (BeanMyCarNumDatasList) getItem(position);
		if (item != null) {
			holder.parkingNameTextView.setText(item.state);
			holder.userNameTextView.setText(item.userName);
			holder.phoneTextView.setText(item.phone);
			holder.parkingSpaceNameTextView.setText(item.parkName);
			// If the state is null or empty, or matches none of the four labels, the color,
			// remarks visibility and space-number text keep whatever an earlier binding of this
			// recycled row set.
			if (!TextUtils.isEmpty(item.state)) {
				// Only the approved state shows the real spaceCode. The other three states show
				// "--", and only the rejected state shows the remarks row filled from
				// item.remarks.
				if (item.state.equals("审核通过")) {
					holder.parkingNameTextView.setTextColor(Color.parseColor("#6cbb57"));
					holder.remarksLayout.setVisibility(View.GONE);
					holder.carNumTextView.setText("车位编号："+item.spaceCode);
				} else if (item.state.equals("审核中")) {
					holder.parkingNameTextView.setTextColor(Color.parseColor("#178CCE"));
					holder.remarksLayout.setVisibility(View.GONE);
					holder.carNumTextView.setText("车位编号："+"--");
				} else if (item.state.equals("审核未通过")) {
					holder.parkingNameTextView.setTextColor(Color.parseColor("#ff0000"));
					holder.remarksLayout.setVisibility(View.VISIBLE);
					holder.remarksTextView.setText(item.remarks);
					holder.carNumTextView.setText("车位编号："+"--");
				} else if (item.state.equals("已取消")) {
					holder.remarksLayout.setVisibility(View.GONE);
					holder.carNumTextView.setText("车位编号："+"--");
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs once per inflated row instead of once
	 * per bind.
	 */
	private static class ViewHolder {
		TextView parkingNameTextView, userNameTextView, phoneTextView, carNumTextView;
		TextView parkingSpaceNameTextView,remarksTextView;
		RelativeLayout remarksLayout;
	}

	/**
	 * 联网
	 */
	private void request(boolean isMore , String gid) {
		String request = null;
		if (isMore) {
			request = REQUEST_DATA_MORE;
		} else {
			request = REQUEST_DATA;
		}
		String url = "";//删除
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gid", gid);
		// Passes this adapter as the AsyncRequest, so the result arrives in RequestComplete or
		// RequestError along with the chosen tag.
		ApiClient.http_post_main(url, map, null, AdapterMyParkingSpace.this, request, false, false, true);
	}
	
	/**
	 * 
	 * 描述：[数据请求成功]
	 */
	@Override
	public void RequestComplete(Object requestTag, Object object) {
		if (requestTag.equals(REQUEST_DATA)) {
			UIHelper.showToast(mContext, "删除成功");
		} else if (requestTag.equals(REQUEST_DATA_MORE)) {
			UIHelper.showToast(mContext, "确认成功");
		}
	}

	/**
	 * 
	 * 描述：[数据请求失败]
	 */
	@Override
	public void RequestError(Object requestTag, int type, String codeMsg) {
		if (requestTag.equals(REQUEST_DATA)) {
			UIHelper.showToast(mContext, "删除失败");
		} else if (requestTag.equals(REQUEST_DATA_MORE)) {
			UIHelper.showToast(mContext, "确认失败");
		}
	}
}
