/*
 * Shows a list of rental records as rows of the my_rent_detail_item layout and reports the results
 * of its own server requests as toasts. getView binds each BeanMyCarNumDatasList to a ViewHolder:
 * it colours the status, splits the start and end dates into a label and a time, and formats the
 * amount. Tapping a row's picture opens AppImageBroswerActivity with every row's picture. Because
 * the adapter is its own AsyncRequest callback, request() sends a tag with each post, and
 * RequestComplete and RequestError read that tag back to pick their message.
 */
package sg.dravanix.desheng.sg.app.fun.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNumDatasList;
import sg.dravanix.desheng.sg.app.main.activity.AppImageBroswerActivity;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;

public class AdapterMyRentDetail extends BaseAdapter implements AsyncRequest {
	private LayoutInflater mLayoutInflater = null;
	private Context mContext = null;
	private ArrayList<BeanMyCarNumDatasList> mArrayList = null;

	double mScreenWidth = 0;
	private ListView lv;
	private static final int MSG_DATA_SUCCESS = 90;
	private static final int MSG_DATA_FAIL = 91;
	private static final int MSG_DATA_MORE_SUCCESS = 92;
	private static final int MSG_DATA_MORE_FAIL = 93;

	/**
	 * Each request carries one of these tags, and the callbacks compare against them:
	 * REQUEST_DATA_MORE marks a confirm and REQUEST_DATA a delete.
	 */
	private final static String REQUEST_DATA = "request_data_accompany_adapter";
	private final static String REQUEST_DATA_MORE = "request_data_more_accompany_adapter";

	public AdapterMyRentDetail(BaseFragmentActivity context,
							   ArrayList<BeanMyCarNumDatasList> arrayList, ListView lv) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mArrayList = arrayList;

		// The width comes from MainTabActivity's window, not from the context passed in.
		mScreenWidth = UtilityBase.getWindowWidthHeight(MainTabActivity
				.getInstance())[0];
		this.lv = lv;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list and an empty list both give zero rows, so getItem is never called on a null
		// list.
		if (this.mArrayList != null && this.mArrayList.size() > 0) {
			count = this.mArrayList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return this.mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow row order rather than the record itself.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are inflated and looked up once per row view. A recycled view gets its holder back
		// from the tag, so each bind below must set every field again.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.my_rent_detail_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.parkingNameTextView = (TextView) convertView
					.findViewById(R.id.parkingNameTextView);
			viewHolder.userNameTextView = (TextView) convertView
					.findViewById(R.id.userNameTextView);
			viewHolder.phoneTextView = (TextView) convertView
					.findViewById(R.id.phoneTextView);
			viewHolder.parkingSpaceNameTextView = (TextView) convertView
					.findViewById(R.id.parkingSpaceNameTextView);
			viewHolder.rentPhoneTextView = (TextView) convertView
					.findViewById(R.id.rentPhoneTextView);
			viewHolder.startTimeTextView = (TextView) convertView
					.findViewById(R.id.startTimeTextView);
			viewHolder.endTimeTextView = (TextView) convertView
					.findViewById(R.id.endTimeTextView);
			viewHolder.getMoneyTextView = (TextView) convertView
					.findViewById(R.id.getMoneyTextView);
			viewHolder.startName = (TextView) convertView
					.findViewById(R.id.startName);
			viewHolder.endName = (TextView) convertView
					.findViewById(R.id.endName);

			viewHolder.carStopImageView = (ImageView) convertView
					.findViewById(R.id.carStopImageView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final BeanMyCarNumDatasList acc = (BeanMyCarNumDatasList) getItem(position);
		if (acc != null) {
			viewHolder.parkingNameTextView.setText(acc.state);
			viewHolder.userNameTextView.setText(acc.orderNumber);
			viewHolder.phoneTextView.setText(acc.vehicleNo);
			viewHolder.parkingSpaceNameTextView.setText(acc.userName);

			String startName = "", startTime = "", endName = "", endTime = "";
			// The split is on the full-width colon "：". For "Start：09:30" the label is "Start" and
			// the time is "09:30", and the ASCII colon stays inside the time. Without a full-width
			// colon, parts has length 1 and both strings stay empty.
			if (!TextUtils.isEmpty(acc.startDate)) {
				String[] parts = acc.startDate.split("：");
				if (parts.length > 1) {
					startName = parts[0];
					startTime = parts[1];
				}

			}
			if (!TextUtils.isEmpty(acc.endDate)) {
				String[] parts = acc.endDate.split("：");
				if (parts.length > 1) {
					endName = parts[0];
					endTime = parts[1];
				}

			}
			viewHolder.rentPhoneTextView.setText(acc.userTel);
			viewHolder.startTimeTextView.setText(startTime);
			viewHolder.endTimeTextView.setText(endTime);

			viewHolder.startName.setText(startName);
			viewHolder.endName.setText(endName);

			// These two status strings are shown unchanged, and any other value gets a currency
			// prefix: "12.50" becomes "￥ 12.50".
			if (acc.receivedMoney.equals("未结算")
					|| acc.receivedMoney.equals("已取消")) {
				viewHolder.getMoneyTextView.setText(acc.receivedMoney);
			} else {
				viewHolder.getMoneyTextView.setText("￥ " + acc.receivedMoney);
			}

			// With no picture, displayImage clears the recycled ImageView.
			ImageLoader.getInstance().displayImage(acc.parkingPic,
					viewHolder.carStopImageView);
			viewHolder.carStopImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// The list is copied when the picture is tapped, so the browser gets the rows
					// present at that moment, not at bind time.
					ArrayList<BeanMyCarNumDatasList> allContentSamepadelist = new ArrayList<BeanMyCarNumDatasList>();
					for (BeanMyCarNumDatasList content : mArrayList) {
						allContentSamepadelist.add(content);
					}
					BeanMyCarNumDatasList body;
					String[] urlArray = new String[allContentSamepadelist.size()];
					int index = 0;
					// A row with a null picture leaves a null slot, and the last URL equal to the
					// tapped one sets the index. Pictures [a, null, c] with c tapped give urlArray
					// [a, null, c] and index 2. If nothing matches, the index stays 0.
					for (int i = 0; i < allContentSamepadelist.size(); i++) {
						body = allContentSamepadelist.get(i);
						String realImgUrl = body.parkingPic;
						if (realImgUrl != null) {
							urlArray[i] = realImgUrl;
							if (realImgUrl.equals(acc.parkingPic)) {
								index = i;
							}
						}
					}
					Intent intent = new Intent(mContext, AppImageBroswerActivity.class);
					// The browser opens without a top bar, on the tapped picture, and can page
					// through every row's picture.
					intent.putExtra("isShowTopbar", false);
					intent.putExtra("index", index);
					intent.putExtra("urlArray", urlArray);
					mContext.startActivity(intent);
				}
			});

			// Only these status strings set a text colour.
			if (!TextUtils.isEmpty(acc.state)) {
				if (acc.state.equals("审核成功")) {
					viewHolder.parkingNameTextView.setTextColor(Color
							.parseColor("#6cbb57"));
				} else if (acc.state.equals("审核中")) {
					viewHolder.parkingNameTextView.setTextColor(Color
							.parseColor("#178CCE"));
				} else if (acc.state.equals("审核被拒绝")) {

					viewHolder.parkingNameTextView.setTextColor(Color
							.parseColor("#ff0000"));

				} else if (acc.state.equals("已取消")) {

				}

			}

			viewHolder.carStopImageView = (ImageView) convertView
					.findViewById(R.id.carStopImageView);
		}

		return convertView;
	}

	/**
	 * confirm picks the tag: true means confirm and false means delete. The tag later selects
	 * the toast text. The URL is empty.
	 */
	private void request(boolean confirm, String id) {
		String url = "";
		String data_tag = "";
		if (confirm) {
			data_tag = REQUEST_DATA_MORE;
		} else {
			data_tag = REQUEST_DATA;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gid", id);
		// This adapter is passed as the callback, so data_tag comes back to RequestComplete or
		// RequestError.
		ApiClient.http_post_main(url, params, null, this, data_tag, false,
				false, true);

	}

	@Override
	public void RequestComplete(Object tag, Object o) {
		// The response object is not read; only the tag decides the success toast, and any other
		// tag shows nothing.
		if (tag.equals(REQUEST_DATA)) {
			UIHelper.showToast(mContext, "删除成功");
		} else if (tag.equals(REQUEST_DATA_MORE)) {
			UIHelper.showToast(mContext, "确认成功");
		}
	}

	@Override
	public void RequestError(Object tag, int errorCode, String message) {
		// The failure toast also depends only on the tag; errorCode and message are not shown.
		if (tag.equals(REQUEST_DATA)) {
			UIHelper.showToast(mContext, "删除失败");
		} else if (tag.equals(REQUEST_DATA_MORE)) {
			UIHelper.showToast(mContext, "确认失败");
		}
	}

	private static class ViewHolder {
		TextView parkingNameTextView, userNameTextView, phoneTextView,
				parkingSpaceNameTextView, rentPhoneTextView, startTimeTextView,
				endTimeTextView, getMoneyTextView, startName, endName;
		ImageView carStopImageView;
	}
}
