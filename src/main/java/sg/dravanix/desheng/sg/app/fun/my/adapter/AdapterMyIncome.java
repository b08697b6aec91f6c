/*
 * Binds BeanMyOderList income records to ListView rows showing park name, order number, space
 * code, entry and exit times, an amount and a state icon. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag and fills each row from the item at its position. The amount
 * is first taken from uMoney. The payment state then may clear it or, for a completed record,
 * replace it with totalMoney. request() posts a gid through ApiClient with this adapter as the
 * callback, and the two callbacks map the returned key to a toast.
 */
package sg.dravanix.desheng.sg.app.fun.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.fun.my.been.BeanMyOderList;
import sg.dravanix.desheng.sg.app.main.activity.MainTabActivity;

/**
 * 我的收入
 */
public class AdapterMyIncome extends BaseAdapter implements AsyncRequest {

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
     * The constructor assigns the caller's list directly, so changes made by the caller are what
     * getView reads.
     */
    private ArrayList<BeanMyOderList> mArrayList = null;

    double mScreenWidth = 0;

    private ListView lv;

    public AdapterMyIncome(BaseFragmentActivity context,
                                   ArrayList<BeanMyOderList> arrayList, ListView lv) {

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mArrayList = arrayList;

        // Element 0 of the size is read from the MainTabActivity instance rather than from the
        // context argument.
        mScreenWidth = UtilityBase.getWindowWidthHeight(MainTabActivity.getInstance())[0];

        this.lv = lv;
    }

    @Override
    public int getCount() {
        int size = 0;

        // A null or empty list gives 0 rows, so getItem is never asked for a position in a null
        // list.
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

        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            // A null parent means the root's layout params are not applied; the SuppressLint above
            // covers this call.
            convertView = mLayoutInflater.inflate(R.layout.my_income_list_item, null);
            holder = new ViewHolder();

            holder.parkingNameTextView = (TextView) convertView.findViewById(R.id.parkingNameTextView);
            holder.orderCodeView = (TextView) convertView.findViewById(R.id.orderCodeView);
            holder.rspaceCodeView = (TextView) convertView.findViewById(R.id.rspaceCodeView);
            holder.carNumTimeView = (TextView) convertView.findViewById(R.id.carNumTimeView);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.startTimeView);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.endTimeView);
            holder.totalMoneyTextView = (TextView) convertView.findViewById(R.id.totalMoneyTextView);
            holder.typeImageView = (ImageView) convertView.findViewById(R.id.typeImageView);

            // The holder rides on the row so that a recycled row skips its findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BeanMyOderList bean = (BeanMyOderList) getItem(position);

        // With a null item nothing is written, and the row is returned as passed in.
        if (bean != null) {

            // TextView shows a null parkName as empty text.
            holder.parkingNameTextView.setText(bean.parkName);

            // Both fields are appended without a check, so a null value shows the word "null"
            // after its label.
            holder.orderCodeView.setText("订单号: " + bean.orderNumber);
            holder.rspaceCodeView.setText("车位： " + bean.spaceCode);
            // An empty date, amount or state clears its view, so a recycled row keeps nothing of
            // the earlier item.
            if (!TextUtils.isEmpty(bean.startDate))
                holder.startTimeView.setText("进场时间:" + bean.startDate);
            else
                holder.startTimeView.setText("");
            if (!TextUtils.isEmpty(bean.endDate))
                holder.endTimeView.setText("出场时间:" + bean.endDate);
            else
                holder.endTimeView.setText("");

            // This is only the base amount; the state block below may overwrite or clear it.
            if (!TextUtils.isEmpty(bean.uMoney))
                holder.totalMoneyTextView.setText("￥ " + bean.uMoney);
            else
                holder.totalMoneyTextView.setText("");

            // Each known state sets its own icon. For every state except completed, the amount is
            // cleared to an empty string. An unknown state shows no icon and keeps the amount.
            holder.typeImageView.setImageDrawable(null);
            // Because the icon was cleared just above, an empty or unknown state shows no icon,
            // even on a recycled row.
            if (!TextUtils.isEmpty(bean.payState)) {
                if (bean.payState.equals("已完成")) {
                    holder.typeImageView.setImageResource(R.drawable.my_order_compelte_yet);
                    // For example, with uMoney "5" and totalMoney "8", the row shows "￥8" without
                    // the space; with totalMoney "0" or empty, it keeps "￥ 5" from uMoney.
                    if (!TextUtils.isEmpty(bean.totalMoney) && UtilityBase.parseDouble(bean.totalMoney) > 0)
                        holder.totalMoneyTextView.setText("￥" + bean.totalMoney);

                } else if (bean.payState.equals("已进场")) {
                    holder.typeImageView.setImageResource(R.drawable.my_order_in_yet);
                    holder.totalMoneyTextView.setText("");

                } else if (bean.payState.equals("已预约")) {
                    holder.typeImageView.setImageResource(R.drawable.my_order_book_yet);
                    holder.totalMoneyTextView.setText("");

                } else if (bean.payState.equals("已取消")) {
                    holder.typeImageView.setImageResource(R.drawable.my_oreder_cancel_icon);
                    holder.totalMoneyTextView.setText("");
                }
            }
        }
        return convertView;
    }


    /**
     * confirm true sends REQUEST_DATA_MORE and false sends REQUEST_DATA. The key decides which toast
     * the callbacks show.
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
         * carNumTimeView is looked up but not written in this adapter, and delTextView and
         * sureTextView are never looked up.
         */
        TextView parkingNameTextView, orderCodeView, rspaceCodeView,
                startTimeView, endTimeView, totalMoneyTextView, carNumTimeView, delTextView, sureTextView;
        ImageView typeImageView;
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
        // The key is matched as in RequestComplete; code and msg are not shown.
        if (requestKey.equals(REQUEST_DATA)) {
            UIHelper.showToast(mContext, "删除失败");
        } else if (requestKey.equals(REQUEST_DATA_MORE)) {
            UIHelper.showToast(mContext, "确认失败");
        }
    }
}
