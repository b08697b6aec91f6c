/*
 * Binds a list of BeanMyOderList withdrawal records to ListView rows. Each row shows the name,
 * order number, bank card, creation time, amount and a coloured state. getView reuses recycled
 * rows through a ViewHolder kept in the view's tag and fills each row from the item at its
 * position. request() posts a gid through ApiClient with this adapter as the callback.
 * RequestComplete and RequestError read back the request key to pick a toast. The constructor
 * keeps the caller's list by reference, so changes to it appear once notifyDataSetChanged runs.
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
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyOderList;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;

/**
 * 我的提钱历史适配器
 */
public class AdapterMyGetMoneyHistory extends BaseAdapter implements AsyncRequest {

    /**
     * request() attaches one of these keys to each post, and both callbacks compare against them
     * to choose a toast.
     */
    private static final String REQUEST_DATA = "request_data_accompany_adapter";
    private static final String REQUEST_DATA_MORE = "request_data_more_accompany_adapter";

    private static final int MSG_DATA_FAIL = 91;
    private static final int MSG_DATA_SUCCESS = 90;

    private static final int MSG_DATA_MORE_FAIL = 93;
    private static final int MSG_DATA_MORE_SUCCESS = 92;

    private LayoutInflater mLayoutInflater = null;

    private Context mContext = null;
    /**
     * The constructor assigns the caller's list directly without copying it, so items the caller
     * adds or removes are the ones this adapter reads.
     */
    private ArrayList<BeanMyOderList> mArrayList = null;

    double mScreenWidth = 0;

    private ListView lv;

    public AdapterMyGetMoneyHistory(BaseFragmentActivity context,
                                    ArrayList<BeanMyOderList> arrayList, ListView lv) {

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mArrayList = arrayList;

        // Element 0 of the size comes from the MainTabActivity instance, not from the context
        // passed in.
        mScreenWidth = UtilityBase.getWindowWidthHeight(MainTabActivity.getInstance())[0];

        this.lv = lv;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so the ListView asks for no positions and getItem
        // never runs on a null list.
        int size = 0;

        if (mArrayList != null && mArrayList.size() > 0)
            size = mArrayList.size();
        return size;
    }

    @Override
    public Object getItem(int position) {

        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so a row's id changes when items are inserted or removed
        // above it.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent drops the root's layout params; the SuppressLint above
            // covers this call.
            convertView = mLayoutInflater.inflate(R.layout.my_getmoney_history_item, null);
            holder = new ViewHolder();

            holder.parkingNameTextView = (TextView) convertView.findViewById(R.id.parkingNameTextView);
            holder.orderCodeView = (TextView) convertView.findViewById(R.id.orderCodeView);
            holder.rspaceCodeView = (TextView) convertView.findViewById(R.id.rspaceCodeView);
            holder.carNumTimeView = (TextView) convertView.findViewById(R.id.carNumTimeView);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.startTimeView);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.endTimeView);
            holder.totalMoneyTextView = (TextView) convertView.findViewById(R.id.totalMoneyTextView);
            holder.typeTextView = (TextView) convertView.findViewById(R.id.typeTextView);

            // Keeping the holder on the row lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BeanMyOderList bean = (BeanMyOderList) getItem(position);

        // With a null item no view is written, and the row is returned exactly as it came in.
        if (bean != null) {

            holder.parkingNameTextView.setText("姓名：" + bean.userName);

            holder.orderCodeView.setText("订单编号:" + bean.orderNumber);
            holder.rspaceCodeView.setText("银行卡号： " + bean.userCard);
            // An empty creation time, amount or state clears its view, so a recycled row keeps
            // nothing of the earlier item. Name, order number and card are always set.
            if (!TextUtils.isEmpty(bean.createDate))
                holder.startTimeView.setText("创建时间:" + bean.createDate);
            else
                holder.startTimeView.setText("");

            if (!TextUtils.isEmpty(bean.money))
                holder.totalMoneyTextView.setText("￥ " + bean.money);
            else
                holder.totalMoneyTextView.setText("");

            // The text is cleared first so an empty state shows nothing, but a colour is set only
            // for the two known states, so any other state keeps the colour the row last had.
            holder.typeTextView.setText("");
            if (!TextUtils.isEmpty(bean.orderState)) {

                holder.typeTextView.setText(bean.orderState);

                // Only exact matches of these two strings change the colour; for example, a state
                // with a trailing space falls to neither branch.
                if (bean.orderState.equals("待转账")) {
                    holder.typeTextView.setTextColor(Color.parseColor("#6cbb57"));
                } else if (bean.orderState.equals("已完成")) {
                    holder.typeTextView.setTextColor(Color.parseColor("#178CCE"));
                }

            }

        }
        return convertView;
    }


    /**
     * confirm true sends REQUEST_DATA_MORE and false sends REQUEST_DATA. The key picks which toast
     * RequestComplete or RequestError shows.
     */
    private void request(boolean confirm, String gid) {
        String url = "";

        String request = "";

        if (confirm) {
            request = REQUEST_DATA_MORE;

        } else {
            request = REQUEST_DATA;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("gid", gid);

        // With this adapter as the callback, the server's answer arrives in RequestComplete or
        // RequestError carrying the key chosen above.
        ApiClient.http_post_main(url, map, null, this, request, false, false, true);
    }


    private static class ViewHolder {

        /**
         * carNumTimeView and endTimeView are looked up in getView but not written in this adapter,
         * so they keep what the layout gives them.
         */
        TextView parkingNameTextView, orderCodeView, rspaceCodeView,
                startTimeView, endTimeView, totalMoneyTextView, carNumTimeView, typeTextView, delTextView;
    }

    @Override
    public void RequestComplete(Object requestKey, Object data) {
        // REQUEST_DATA reports a delete and REQUEST_DATA_MORE a confirm; any other key shows no
        // toast.
        if (requestKey.equals(REQUEST_DATA)) {
            UIHelper.showToast(mContext, "删除成功");
        } else if (requestKey.equals(REQUEST_DATA_MORE)) {
            UIHelper.showToast(mContext, "确认成功");
        }
    }

    @Override
    public void RequestError(Object requestKey, int code, String msg) {
        // The key is matched as in RequestComplete; code and msg are not shown to the user.
        if (requestKey.equals(REQUEST_DATA)) {
            UIHelper.showToast(mContext, "删除失败");
        } else if (requestKey.equals(REQUEST_DATA_MORE)) {
            UIHelper.showToast(mContext, "确认失败");
        }
    }
}
