/*
 * Binds each class-circle post (BeanTopicComment) to a list row showing the author, avatar, text,
 * time, picture grid, liker names, nested replies and, on the user's own posts, a delete button.
 * Row taps become calls on the owning BanJiQuanActivity (reply popup, photo pager) or POSTs
 * through ApiClient, with this adapter receiving the results as AsyncRequest. Like, unlike and
 * delete share one request method that picks the URL, the parameters and a tag string from an int
 * type, and both callbacks dispatch on that tag. Like state is shared with the activity through
 * its isCanPraiseView flag and mOpePosition, and the pending like payload waits in
 * mBeanTopicCommentList until the server answers.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.widget.CircularImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.BaseAnimatorSet;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.NormalDialog;
import sg.dravanix.desheng.app.utils.OnBtnClickL;
import sg.dravanix.desheng.app.utils.PraiseView;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.activity.BanJiQuanActivity;
import sg.dravanix.desheng.sg.app.main.activity.ImagePagerActivity;
import sg.dravanix.desheng.sg.app.main.bean.BeanAccompanyPics;
import sg.dravanix.desheng.sg.app.main.bean.BeanTopicComment;
import sg.dravanix.desheng.sg.app.main.bean.BeanTopicCommentList;
import sg.dravanix.desheng.sg.app.widget.ListViewForScrollview;
import sg.dravanix.desheng.sg.app.widget.NoScrollGridView;

/******
 *
 * 圈子列表（分享）
 *
 */
public class AdapterTopicComment extends BaseAdapter implements AsyncRequest {
    private LayoutInflater mLayoutInflater = null;
    /**
     * Held as the concrete activity type because rows read and write its isCanPraiseView and
     * mOpePosition fields and call its popup, reload and like-update methods.
     */
    private BanJiQuanActivity mContext = null;
    /**
     * The caller's list is stored by reference, and getView indexes it directly by position.
     */
    private ArrayList<BeanTopicComment> mArrayList = null;
    private Map<Integer, Object> mMaps = new HashMap<Integer, Object>();
    //请求服务器的标记
    private static final String REQUEST_DELETE_TOPIC = "request_data_class_index";
    /**
     * Each tag is matched with equals in RequestComplete and RequestError, so the tags must differ
     * from one another.
     */
    private static final String REQUEST_DATA_CANCEL = "request_data_class_cancel";
    private static final String REQUEST_THUMBUP = "request_data_more_class_praiseView";
    private String REQUEST_PRAISE = "request_praise";
    private static final String REQUEST_COMMENT = "request_comment";

    private BaseAnimatorSet bas_in;
    private BaseAnimatorSet bas_out;
    /**
     * A new instance is created on each like click and filled by praiseView or cancelPraiseView.
     * The success callback hands over whatever instance the field holds when the reply arrives.
     */
    BeanTopicCommentList mBeanTopicCommentList;


    public AdapterTopicComment(final BanJiQuanActivity context, ArrayList<BeanTopicComment> arrayList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mArrayList = arrayList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mArrayList != null && mArrayList.size() > 0 ? mArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean, so code that needs the data must read mArrayList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's XML layout params are not applied. The
            // matching lint warning is suppressed above.
            convertView = mLayoutInflater.inflate(R.layout.kinder_topic_detail_listitem_comment, null);
            viewHolder = new ViewHolder();
            CircularImageView iconImageView = (CircularImageView) convertView.findViewById(R.id.iconImageView);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            TextView timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            TextView contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
            TextView replyCountTextView = (TextView) convertView.findViewById(R.id.replyCountTextView);
            ImageView replyImageView = (ImageView) convertView.findViewById(R.id.replyImageView);
            ListViewForScrollview replyListView = (ListViewForScrollview) convertView.findViewById(R.id.replyListView);
            LinearLayout replyLayout = (LinearLayout) convertView.findViewById(R.id.replyLayout);
            TextView commentTextView = (TextView) convertView.findViewById(R.id.contentTextView);

            PraiseView praiseView = (PraiseView) convertView.findViewById(R.id.praise_view);
            TextView dianZanTextView = (TextView) convertView.findViewById(R.id.dianZanTextView);

            viewHolder.iconImageView = iconImageView;
            viewHolder.nameTextView = nameTextView;
            viewHolder.timeTextView = timeTextView;
            viewHolder.replyCountTextView = replyCountTextView;
            viewHolder.contentTextView = contentTextView;
            viewHolder.timeTextView = timeTextView;
            viewHolder.replyImageView = replyImageView;
            viewHolder.replyListView = replyListView;
            viewHolder.replyLayout = replyLayout;
            viewHolder.commentTextView = commentTextView;

            viewHolder.praiseView = praiseView;
            viewHolder.dianZanTextView = dianZanTextView;
            viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);

            viewHolder.isCanDeleteImageView = (ImageView) convertView.findViewById(R.id.isCanDeleteImageView);

            // The holder is stored as the view tag so that recycled views skip the findViewById
            // lookups in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BeanTopicComment item = mArrayList.get(position);
        viewHolder.nameTextView.setText(item.userName);
        viewHolder.replyCountTextView.setText(item.topic.replyCount + "条回复");
        viewHolder.contentTextView.setText(item.topic.content);
        viewHolder.timeTextView.setText(item.topic.createdDate);

        // The avatar comes from item.userImg through LoginUtil; the empty string argument is
        // passed as is.
        LoginUtil.loadSelfUserImage(mContext, viewHolder.iconImageView, "", item.userImg);

        // Each bind creates a new TopicGridAdapter. Inside the click listener, position is the
        // tapped picture's index (it shadows the row position), and the pager opens at that index.
        if (item.topic.pics != null && item.topic.pics.size() > 0) {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            viewHolder.gridView.setAdapter(new TopicGridAdapter(item.topic.pics));

            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    enterPhotoDetailed(item.topic.pics, position);
                }
            });
        } else {
            viewHolder.gridView.setVisibility(View.GONE);
        }


        // Only the exact string "1" shows the post as liked; null, empty or any other value shows
        // it unchecked.
        if (!TextUtils.isEmpty(item.isThumbup) && item.isThumbup.equals("1")) {
            LogUtilBase.LogD("TAG", "班级圈点赞状态： " + item.isThumbup);
            viewHolder.praiseView.setChecked(true);

        } else {
            viewHolder.praiseView.setChecked(false);
        }


        // Joins the liker names with "、" and no trailing separator, e.g. [A, B, C] gives "A、B、C".
        StringBuffer stringBuffer = new StringBuffer();
        if (item.topic.thumbups != null && item.topic.thumbups.size() > 0) {
            for (int i = 0; i < item.topic.thumbups.size(); i++) {
                if (i == item.topic.thumbups.size() - 1) {
                    stringBuffer.append(item.topic.thumbups.get(i).guardianName);
                } else {
                    stringBuffer.append(item.topic.thumbups.get(i).guardianName + "、");
                }
            }

            // Two spaces are prefixed and the image span covers the first one (range 0 to 1). For
            // example, "  A、B" renders as the like icon, one space, then A、B.
            Spannable spanable = new SpannableStringBuilder("  " + stringBuffer.toString());
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.accompany_parise_tishi_icon);
            ImageSpan imgSpan = new ImageSpan(mContext, bitmap);
            spanable.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.dianZanTextView.setText(spanable);
            viewHolder.dianZanTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dianZanTextView.setVisibility(View.GONE);
        }

        // The enabled state copies the activity-wide flag on every bind. This is how
        // notifyDataSetChanged after a failed request re-enables all like buttons.
        if (mContext.isCanPraiseView == true) {
            viewHolder.praiseView.setEnabled(true);
        } else {
            viewHolder.praiseView.setEnabled(false);
        }

        final ViewHolder holder = viewHolder;
        /***点赞功能***/
        viewHolder.praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be created before cancelPraiseView or praiseView, because both write into
                // it.
                mBeanTopicCommentList = new BeanTopicCommentList();

                mContext.isCanPraiseView = false;
                holder.praiseView.setEnabled(false);

                if (!holder.praiseView.isChecked()) {
                    cancelPraiseView("", item.topic.topicId);//cancel
                    mContext.mOpePosition = position;
                    holder.praiseView.setChecked(false);
                } else {

                    holder.praiseView.setChecked(true);
                    praiseView("", item.topic.topicId);
                    mContext.mOpePosition = position;
                }
            }
        });


        //班级圈评论的回复
        if (item.topic.replys != null) {
            // The reply area shows if there are replies or likes; thumbups may be null.
            if (item.topic.replys.size() <= 0 && (item.topic.thumbups == null || item.topic.thumbups.size() <= 0)) {
                viewHolder.replyLayout.setVisibility(View.GONE);
            } else {
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A null reply list hides the whole area even when likes exist. For example, replys
            // null with thumbups [A] shows nothing, while an empty replys with thumbups [A] shows
            // the like line.
            viewHolder.replyLayout.setVisibility(View.GONE);
        }

        if (item.topic.replys != null && item.topic.replys.size() > 0) {
            viewHolder.replyListView.setVisibility(View.VISIBLE);
            // A new reply adapter is built on every bind and given the post id as a string plus
            // this row's position.
            viewHolder.replyListView.setAdapter(new AdapterTopicCommentReply(mContext, item.topic.replys, item.topic.topicId + "", position));
        } else {
            viewHolder.replyListView.setVisibility(View.GONE);
        }

        //回复
        viewHolder.replyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(false, item.topic.topicId, item.userName);
                mContext.mOpePosition = position;
            }
        });

        //评论的删除功能
        if (item.topic.topicId > 0 && item.userName.equals(MyApplication.getInstance().getLoginInfo().userName)) {
            viewHolder.isCanDeleteImageView.setVisibility(View.VISIBLE);
            viewHolder.isCanDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormalDialogCustomAttr(item.topic.topicId);
                }
            });
        } else {
            viewHolder.isCanDeleteImageView.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Shows a confirmation dialog before deleting a post. The first button only closes it; the
     * second sends the delete (type 2) and closes. The list changes only after RequestComplete
     * reloads it through initData.
     */
    private void NormalDialogCustomAttr(final long topicId) {
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.isTitleShow(false)
                .cornerRadius(5)
                .content("是否确定删除该条记录?")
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
                        request(2, topicId);
                        dialog.dismiss();
                    }
                });
    }


    /******
     * 回复
     ******/
    private void reply(boolean isComment, long topicId, String ToUserName) {
        // Shows the activity's send popup and then reloads its data through initData.
        mContext.showPopSend(isComment, topicId, ToUserName);
        mContext.initData();
    }

    /******
     * 取消点赞
     ******/
    private void cancelPraiseView(String typeId, long topicId) {
        // Fills the payload that upDataCancelPraiseView receives on success. Its typeId is the
        // caller's string, separate from the numeric typeId that request sends to the server.
        mBeanTopicCommentList.typeId = typeId;
        mBeanTopicCommentList.topicId = topicId + "";
        mBeanTopicCommentList.guardianName = MyApplication.getInstance().getLoginInfo().userName;

        request(1, topicId);
    }

    /******
     * 点赞
     ******/
    private void praiseView(String typeId, long topicId) {
        // Fills the same payload for a like, which upDataPraiseView receives on success.
        mBeanTopicCommentList.typeId = typeId;
        mBeanTopicCommentList.topicId = topicId + "";
        mBeanTopicCommentList.guardianName = MyApplication.getInstance().getLoginInfo().userName;

        request(0, topicId);
    }

    /**
     * The type selects the call: 0 is like, 1 is unlike and 2 deletes the post. Types 0 and 1 both
     * post to the thumbup URL with typeId "0" or "1" plus topicId, so the server tells them apart
     * only by typeId. Type 2 switches to the delete URL and sends only topicId.
     */
    private void request(int type, long topicId) {
        String request = "";
        String url = Setting.getTopicThumbupUrl();
        String userToken = MyApplication.getInstance().getLoginInfo().userToken;
        String typeId = type + "";
        Map<String, Object> map = new HashMap<>();
        if (type == 0) {
            request = REQUEST_THUMBUP;
            url = Setting.getTopicThumbupUrl();
            map.put("typeId", typeId);
            map.put("topicId", topicId);
            mBeanTopicCommentList.guardianName = MyApplication.getInstance().getLoginInfo().userName;

        } else if (type == 1) {
            request = REQUEST_DATA_CANCEL;
            map.put("typeId", typeId);
            map.put("topicId", topicId);
            mBeanTopicCommentList.guardianName = MyApplication.getInstance().getLoginInfo().userName;

        } else if (type == 2) {
            request = REQUEST_DELETE_TOPIC;
            url = Setting.getTopicDeleteTopicUrl();
            map.put("topicId", topicId);
        }

        // The call is asynchronous; its result returns through RequestComplete or RequestError
        // carrying the tag chosen above.
        ApiClient.http_post_main(url, map, null,
                this, request, false, false, true);
    }

    /**
     * Passes the whole picture list and the tapped index as the extras image_urls and image_index.
     * The list goes in as a Serializable extra, so its elements must be serializable.
     */
    protected void enterPhotoDetailed(ArrayList<BeanAccompanyPics> imagePathList, int currentItem) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", imagePathList);
        intent.putExtra("image_index", currentItem);
        mContext.startActivity(intent);
    }

    @Override
    public void RequestComplete(Object request, Object data) {
        if (request.equals(REQUEST_PRAISE)) {

        }
        else if (request.equals(REQUEST_THUMBUP)) {
            LogUtilBase.LogD("TAG", "点赞成功！");
            mContext.upDataPraiseView(mBeanTopicCommentList);
        } else if (request.equals(REQUEST_DELETE_TOPIC)) {
            //删除成功
            UIHelper.showToast(mContext, "删除成功！");
            mContext.initData();
        } else if (request.equals(REQUEST_DATA_CANCEL)) {
            LogUtilBase.LogD("TAG", "取消点赞成功！");
            mContext.upDataCancelPraiseView(mBeanTopicCommentList);
        }
    }

    @Override
    public void RequestError(Object request, int statusCode, String responseData) {
        if (request.equals(REQUEST_PRAISE)) {

        }
        else if (request.equals(REQUEST_THUMBUP)) {
            mContext.isCanPraiseView = true;
            notifyDataSetChanged();
            try {
                JSONObject jsonObj = new JSONObject(responseData);
                String msg = jsonObj.optString("msg");
                UIHelper.showToast(mContext, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (request.equals(REQUEST_DELETE_TOPIC)) {
            //删除失败
            try {
                JSONObject jsonObj = new JSONObject(responseData);
                String msg = jsonObj.optString("msg");
                UIHelper.showToast(mContext, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (request.equals(REQUEST_DATA_CANCEL)) {
            mContext.isCanPraiseView = true;
            notifyDataSetChanged();
            try {
                JSONObject jsonObj = new JSONObject(responseData);
                String msg = jsonObj.optString("msg");
                UIHelper.showToast(mContext, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Child views of one row, found once per inflated view and kept as its tag.
     */
    private static class ViewHolder {
        TextView contentTextView;
        TextView nameTextView;
        TextView replyCountTextView;
        TextView timeTextView;
        CircularImageView iconImageView;
        ImageView replyImageView;
        ListViewForScrollview replyListView;
        LinearLayout replyLayout;
        TextView commentTextView;
        PraiseView praiseView;
        TextView dianZanTextView;
        NoScrollGridView gridView;
        ImageView isCanDeleteImageView;
    }
}
