/*
 * Shows the user's rental listings in a ListView, one row per record with its state label, car
 * park name, start and end dates and space code. Rows in the "待出租" state get a delete control.
 * Tapping it opens a confirmation dialog, and confirming posts a cancel request with the listing's
 * outId and the logged-in user's token and phone. A successful cancel shows a toast and asks
 * MyRentActivity to reload its data, which refreshes this list. Every row's "more" control opens
 * MyRentDetailActivity with the record's fields as extras.
 */
package sg.dravanix.desheng.sg.app.fun.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.BaseAnimatorSet;
import sg.dravanix.desheng.app.utils.NormalDialog;
import sg.dravanix.desheng.app.utils.OnBtnClickL;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.my.activity.MyRentActivity;
import sg.dravanix.desheng.sg.app.fun.my.activity.MyRentDetailActivity;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyCarNumDatasList;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;

public class AdapterMyRent extends BaseAdapter implements AsyncRequest {

	private static final int MSG_DATA_SUCCESS = 90;
	private static final int MSG_DATA_FAIL = 91;
	private static final int MSG_DATA_MORE_SUCCESS = 92;
	private static final int MSG_DATA_MORE_FAIL = 93;

	/**
	 * The request tags are matched again in the callbacks to pick the toast text. They must stay
	 * different from each other.
	 */
	private static final String REQUEST_DATA = "request_data_accompany_adapter";
	private static final String REQUEST_DATA_MORE = "request_data_more_accompany_adapter";

	private LayoutInflater mLayoutInflater = null;
	private Context mContext = null;

	/**
	 * The constructor keeps the caller's list reference, so reloading that list and then notifying
	 * the adapter changes what is shown.
	 */
	private ArrayList<BeanMyCarNumDatasList> mArrayList = null;

	// 宽度
	double mScreenWidth = 0;
	private ListView lv;
	/**
	 * These are given to the confirmation dialog as its show and dismiss animations.
	 */
	private BaseAnimatorSet bas_in;
	private BaseAnimatorSet bas_out;

	public AdapterMyRent(BaseFragmentActivity context, ArrayList<BeanMyCarNumDatasList> mArrayList, ListView lv) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.mArrayList = mArrayList;
		// Reads the window size from the MainTabActivity instance and keeps element 0 of the
		// returned array.
		mScreenWidth = UtilityBase.getWindowWidthHeight(MainTabActivity.getInstance())[0];
		this.lv = lv;
	}

	@Override
	public int getCount() {
		return (mArrayList != null && mArrayList.size() > 0) ? mArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Expects a position below getCount; there is no bounds check here.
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
		// Inflates the layout and caches its views only when there is no recycled row to reuse.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.my_rent_list_item, null);
			holder = new ViewHolder();
			holder.parkingNameTextView = (TextView) convertView.findViewById(R.id.parkingNameTextView);
			holder.userNameTextView = (TextView) convertView.findViewById(R.id.userNameTextView);
			holder.phoneTextView = (TextView) convertView.findViewById(R.id.phoneTextView);
			holder.parkingSpaceNameTextView = (TextView) convertView.findViewById(R.id.parkingSpaceNameTextView);
			holder.codeNumTextView = (TextView) convertView.findViewById(R.id.codeNumTextView);
			holder.moreTextView = (TextView) convertView.findViewById(R.id.moreTextView);
			holder.deleteTextView = (TextView) convertView.findViewById(R.id.deleteTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BeanMyCarNumDatasList item = (BeanMyCarNumDatasList) getItem(position);
		if (item != null) {
			// The text views are filled from fields other than the ones their ids name, as this
			// list sets out: spaceState, parkName, startDate and endDate.
			holder.parkingNameTextView.setText(item.spaceState);
			holder.userNameTextView.setText(item.parkName);
			holder.phoneTextView.setText(item.startDate);
			holder.parkingSpaceNameTextView.setText(item.endDate);
			// The space code label is written only when the item has a code, and cleared otherwise.
			if(!TextUtils.isEmpty(item.spaceCode)){
				holder.codeNumTextView.setText("车位编号： "+item.spaceCode);
			}else{
				holder.codeNumTextView.setText("");
			}
			// With an empty state or an unmatched label, a recycled row keeps the color and delete
			// visibility from its earlier binding.
			if (!TextUtils.isEmpty(item.spaceState)) {
				if (item.spaceState.equals("待出租")) {
					holder.parkingNameTextView.setTextColor(Color.parseColor("#6cbb57"));
					holder.deleteTextView.setVisibility(View.VISIBLE);
					// Makes a new listener on every bind, capturing this row's item, so the dialog
					// always cancels the outId of the row shown. Only this state makes the delete
					// control visible.
					holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NormalDialogCustomAttr(item.outId);
						}
					});
				} else if (item.spaceState.equals("正在出租")) {
					holder.parkingNameTextView.setTextColor(Color.parseColor("#178CCE"));
					holder.deleteTextView.setVisibility(View.GONE);
				} else if (item.spaceState.equals("已过期")) {
					holder.parkingNameTextView.setTextColor(Color.parseColor("#ff0000"));
					holder.deleteTextView.setVisibility(View.GONE);
				} else if (item.spaceState.equals("已取消")) {
					holder.parkingNameTextView.setTextColor(Color.parseColor("#afafaf"));
					holder.deleteTextView.setVisibility(View.GONE);
				}
			}
			
			// The detail listener is set for every row, whatever its state, and reads the captured
			// item when tapped.
			holder.moreTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mContext, MyRentDetailActivity.class);
					mIntent.putExtra("outId", item.outId);
					mIntent.putExtra("parkName", item.parkName);
					mIntent.putExtra("startDate", item.startDate);
					mIntent.putExtra("endDate", item.endDate);
					mIntent.putExtra("spaceCode", item.spaceCode);
					// Starts the activity through MainTabActivity's two-argument startActivity
					// rather than through mContext.
					MainTabActivity.getInstance().startActivity(mIntent, true);
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView parkingNameTextView, userNameTextView, phoneTextView, deleteTextView, codeNumTextView ,moreTextView;
		TextView parkingSpaceNameTextView;
	}

	/**
	 * 联网
	 */
	private void request(boolean isMore, String outId) {
		String request = null;
		Map<String, Object> map = new HashMap<String, Object>();
		String url = "";
		if (isMore) {
			request = REQUEST_DATA_MORE;
		} else {
			request = REQUEST_DATA;
			url = Setting.getCancelRentOutUrl();
			map.put("outId", outId);
			// Reads the token and phone from the current login info, so this needs a logged-in
			// user.
			map.put("token", MyApplication.getInstance().getLoginInfo().token);
			map.put("userTel", MyApplication.getInstance().getLoginInfo().phone);
		}
		ApiClient.http_post_main(url, map, null, AdapterMyRent.this, request, false, false, true);
	}

	/**
	 * The dialog is set up and shown before the click handlers are attached. The first button only
	 * closes it; the second closes it and then sends the cancel request for the given outId.
	 */
	private void NormalDialogCustomAttr(final String outId) {
		final NormalDialog dialog = new NormalDialog(mContext);
		dialog.isTitleShow(false).cornerRadius(5).content("您需要取消该出租订单么?").contentGravity(Gravity.CENTER)
				.dividerColor(Color.parseColor("#222222")).btnTextSize(15.5f, 15.5f)
				.btnPressColor(Color.parseColor("#E3E3E3")).widthScale(0.85f).showAnim(bas_in).dismissAnim(bas_out)
				.show();

		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		}, new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
				// The cancel request starts only after the dialog is dismissed, so its result
				// toast appears over the list rather than over the dialog.
				request(false, outId);
			}
		});
	}

	/**
	 * 
	 * 描述：[数据请求成功]
	 */
	@Override
	public void RequestComplete(Object requestTag, Object object) {
		if (requestTag.equals(REQUEST_DATA)) {
			UIHelper.showToast(mContext, "取消成功");
			// Calls MyRentActivity's static instance to reload the data, which is how the
			// cancelled row's new state reaches this adapter's list.
			MyRentActivity.getmInStance().initData();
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
		// On failure only a toast is shown and no reload happens, so the row keeps its old state.
		if (requestTag.equals(REQUEST_DATA)) {
			UIHelper.showToast(mContext, "取消失败");
		} else if (requestTag.equals(REQUEST_DATA_MORE)) {
			UIHelper.showToast(mContext, "确认失败");
		}
	}
}
