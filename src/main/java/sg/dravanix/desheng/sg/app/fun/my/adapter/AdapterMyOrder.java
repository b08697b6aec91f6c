/*
 * Binds BeanMyOderList orders to ListView rows, each showing park name, order id, space, plate, in
 * and out times and a payment state. The state's text colour depends on its value. getView reuses
 * recycled rows through a ViewHolder stored in the view's tag. It writes every text field or
 * clears it, then lets the state decide the colour and whether a total appears. request() posts a
 * gid through ApiClient with this adapter as the callback, and RequestComplete and RequestError
 * turn the returned key into a toast.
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
 * 我的订单 的适配器
 */
public class AdapterMyOrder extends BaseAdapter implements AsyncRequest {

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
     * The constructor assigns the caller's list directly, so the caller's later edits are what
     * this adapter displays.
     */
    private ArrayList<BeanMyOderList> mArrayList = null;

    double mScreenWidth = 0;

    private ListView lv;

    public AdapterMyOrder(BaseFragmentActivity context,
                          ArrayList<BeanMyOderList> arrayList, ListView lv) {

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mArrayList = arrayList;

        // Element 0 of the size is read from the MainTabActivity instance, not from the context
        // argument.
        mScreenWidth = UtilityBase.getWindowWidthHeight(MainTabActivity.getInstance())[0];

        this.lv = lv;
    }

    @Override
    public int getCount() {
        int size = 0;

        // A null or empty list gives 0 rows, so getItem is never reached for a null list.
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

        // The position doubles as the id, so a row's id shifts when items above it are added or
        // removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            // A null parent means the root's layout params are not applied; the SuppressLint above
            // covers this call.
            convertView = mLayoutInflater.inflate(R.layout.my_order_list_item, null);
            holder = new ViewHolder();

            holder.parkingNameTextView = (TextView) convertView.findViewById(R.id.parkingNameTextView);
            holder.orderCodeView = (TextView) convertView.findViewById(R.id.orderCodeView);
            holder.rspaceCodeView = (TextView) convertView.findViewById(R.id.rspaceCodeView);
            holder.carNumTimeView = (TextView) convertView.findViewById(R.id.carNumTimeView);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.startTimeView);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.endTimeView);
            holder.totalMoneyTextView = (TextView) convertView.findViewById(R.id.totalMoneyTextView);
            holder.typeTextView = (TextView) convertView.findViewById(R.id.typeTextView);

            // The holder rides on the row so that a recycled row skips its findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast holds because mArrayList is typed to BeanMyOderList.
        final BeanMyOderList bean = (BeanMyOderList) getItem(position);

        // With a null item nothing is written, and the row keeps whatever it showed before.
        if (bean != null) {

            // A non-empty field is written; an empty one clears its view, so a recycled row keeps
            // nothing of an earlier order.
            if (!TextUtils.isEmpty(bean.parkName))
                holder.parkingNameTextView.setText(bean.parkName);
            else
                holder.parkingNameTextView.setText("");

            // The order label uses bean.id, while the other two adapters here use orderNumber.
            if (!TextUtils.isEmpty(bean.id))
                holder.orderCodeView.setText("订单号: " + bean.id);
            else
                holder.orderCodeView.setText("");

            if (!TextUtils.isEmpty(bean.spaceCode))
                holder.rspaceCodeView.setText("车位： " + bean.spaceCode);
            else
                holder.rspaceCodeView.setText("");

            if (!TextUtils.isEmpty(bean.vehicleNo))
                holder.carNumTimeView.setText("车牌： " + bean.vehicleNo);
            else
                holder.carNumTimeView.setText("");

            // Dates are shown as given, with no label in front, unlike the id, space and plate
            // fields.
            if (!TextUtils.isEmpty(bean.inDate))
                holder.startTimeView.setText(bean.inDate);
            else
                holder.startTimeView.setText("");

            if (!TextUtils.isEmpty(bean.outDate))
                holder.endTimeView.setText(bean.outDate);
            else
                holder.endTimeView.setText("");

            // The state string itself is the label; the block below only chooses its colour and
            // the amount.
            if (!TextUtils.isEmpty(bean.payState))
                holder.typeTextView.setText(bean.payState);
            else
                holder.typeTextView.setText("");

            // The state picks the text colour. Completed and booked share the same green. The
            // amount is cleared first, so only a completed order with a total shows one. An
            // unknown state keeps the previous colour.
            holder.totalMoneyTextView.setText("");
            if (!TextUtils.isEmpty(bean.payState)) {
                // For example, "已完成" with totalMoney "12.5" shows "￥12.5" in the amount view.
                // "已进场" gets its own colour and no amount.
                if (bean.payState.equals("已完成")) {
                    holder.typeTextView.setTextColor(Color.parseColor("#6cbb57"));
                    // The amount is shown only when totalMoney is non-empty and parses above 0.
                    // For example, "0" or "-1" shows none.
                    if (!TextUtils.isEmpty(bean.totalMoney) && UtilityBase.parseDouble(bean.totalMoney) > 0)
                        holder.totalMoneyTextView.setText("￥" + bean.totalMoney);

                } else if (bean.payState.equals("已进场")) {
                    holder.typeTextView.setTextColor(Color.parseColor("#ff0000"));
                    // At this point the amount was already cleared before the checks, so this line
                    // and the two like it leave it empty.
                    holder.totalMoneyTextView.setText("");

                } else if (bean.payState.equals("已预约")) {
                    holder.typeTextView.setTextColor(Color.parseColor("#6cbb57"));
                    holder.totalMoneyTextView.setText("");

                } else if (bean.payState.equals("已取消")) {
                    holder.typeTextView.setTextColor(Color.parseColor("#afafaf"));
                    holder.totalMoneyTextView.setText("");
                }
            }
        }
        return convertView;
    }

    /**
     * confirm true sends REQUEST_DATA_MORE and false sends REQUEST_DATA. The callbacks use this key
     * to choose the toast.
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

        // With this adapter as the callback, the reply comes back through RequestComplete or
        // RequestError with the key chosen above.
        ApiClient.http_post_main(url, map, null, this, request, false, false, true);
    }

    private static class ViewHolder {

        /**
         * delTextView and sureTextView are never looked up in getView, so they stay null in every
         * holder.
         */
        TextView parkingNameTextView, orderCodeView, rspaceCodeView,
                startTimeView, endTimeView, totalMoneyTextView, carNumTimeView, typeTextView, delTextView, sureTextView;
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
