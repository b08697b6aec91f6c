/*
 * Lists the replies to one post inside that post's row, showing the nickname, or the guardian name
 * when the nickname is empty, followed by the reply text. A long press on a reply written by the
 * logged-in user opens a confirmation dialog whose confirm button posts a delete through
 * ApiClient, with this adapter receiving the result as AsyncRequest. On success the owning
 * BanJiQuanActivity is told to refresh; on failure a fixed toast is shown.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.UIHelper;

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
import sg.dravanix.desheng.sg.app.main.activity.BanJiQuanActivity;
import sg.dravanix.desheng.sg.app.main.bean.BeanTopicCommentList;

/******
 *
 * 回复的二级评论
 *
 */
public class AdapterTopicCommentReply extends BaseAdapter implements AsyncRequest {
    private LayoutInflater mLayoutInflater = null;
    private BanJiQuanActivity mContext = null;
    /**
     * The parent post's reply list, stored by reference and indexed directly by position.
     */
    private ArrayList<BeanTopicCommentList> mArrayList = null;
    private Map<Integer, Object> mMaps = new HashMap<Integer, Object>();
    /**
     * Id of the parent post as a string, supplied by the outer adapter. It is the topicId sent
     * with every delete from this adapter.
     */
    String mCommentID = "";// 日志的id
    /**
     * Position of the parent row in the outer list, as given to the constructor.
     */
    int mOpePosition = 0;

    /**
     * The only request tag; both callbacks ignore any other tag.
     */
    private static final String REQUEST_DATA = "request_data_del_reply";
    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;


    public AdapterTopicCommentReply(BanJiQuanActivity context, ArrayList<BeanTopicCommentList> arrayList, String CommentID, int opePosition) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mArrayList = arrayList;
        mCommentID = CommentID;
        mOpePosition = opePosition;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no reply rows are drawn.
        return mArrayList != null && mArrayList.size() > 0 ? mArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are recycled through the holder stored in the tag, so each bind below must reset
        // the name, the text and the long-press listener.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.kinder_detail_listitem_comment_reply, null);
            viewHolder = new ViewHolder();
            TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            TextView replyContentTextView = (TextView) convertView.findViewById(R.id.replyContentTextView);
            LinearLayout detailReplyLayout = (LinearLayout) convertView.findViewById(R.id.detailReplyLayout);

            viewHolder.nameTextView = nameTextView;
            viewHolder.replyContentTextView = replyContentTextView;
            viewHolder.detailReplyLayout = detailReplyLayout;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BeanTopicCommentList item = mArrayList.get(position);

        // Falls back to guardianName when nickname is null or empty, e.g. nickname "" with
        // guardianName "X" shows X.
        if (!TextUtils.isEmpty(item.nickname)) {
            viewHolder.nameTextView.setText(item.nickname);
        } else {
            viewHolder.nameTextView.setText(item.guardianName);
        }
        viewHolder.replyContentTextView.setText(item.content);

        // Only replies whose guardianId matches the logged-in userId, with both non-empty, get the
        // long-press delete; any other row, recycled or not, has none.
        if (!TextUtils.isEmpty(item.guardianId) && !TextUtils.isEmpty(MyApplication.getInstance().getLoginInfo().userId) && item.guardianId.equals(MyApplication.getInstance().getLoginInfo().userId)) {
            viewHolder.detailReplyLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false, so the long press is reported as not consumed.
                    NormalDialogCustomAttr(item.id, item.topicId);
                    return false;
                }
            });
        } else {
            viewHolder.detailReplyLayout.setOnLongClickListener(null);
        }

        return convertView;
    }

    /**
     * The first button only closes the dialog; the second sends the delete and then closes it.
     */
    private void NormalDialogCustomAttr(final String repId, final String topicId) {
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.isTitleShow(false)
                .cornerRadius(5)
                .content("是否删除这条评论?")
                .contentGravity(Gravity.CENTER)
                .dividerColor(Color.parseColor("#222222"))
                .btnTextSize(15.5f, 15.5f)
                .btnPressColor(Color.parseColor("#E3E3E3"))
                .widthScale(0.85f)
                .showAnim(bas_in)
                .dismissAnim(bas_out)
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        request(repId, topicId);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The map's topicId is taken from mCommentID, not from the topicId argument, so every delete
     * names the post this adapter was built for.
     */
    private void request(String repId, String topicId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("repId", repId);
        map.put("topicId", mCommentID);
        ApiClient.http_post_main(Setting.getDeleteRepTopicUrl(), map, null, this, REQUEST_DATA, false, false, true);
    }

    @Override
    public void RequestComplete(Object request, Object data) {
        if (request.equals(REQUEST_DATA)) {
            UIHelper.showToast(mContext, "删除评论成功！");
            // The whole screen reloads through the activity's onRefresh rather than removing the
            // row locally.
            mContext.onRefresh();
        }
    }

    @Override
    public void RequestError(Object request, int statusCode, String responseData) {
        if (request.equals(REQUEST_DATA)) {
            // The server body and status code are not read; the toast text is fixed.
            UIHelper.showToast(mContext, "删除评论失败，请稍后再试");
        }
    }

    private static class ViewHolder {
        TextView nameTextView;
        TextView replyContentTextView;
        LinearLayout detailReplyLayout;
    }
}
