/*
 * Shows a paged feed of class-circle topics, fetched by pageNo with the user's token, and lets the
 * user reply to a topic and change likes on one item. Each request goes out through ApiClient with
 * one of three tag strings. RequestComplete and RequestError turn that tag into a message code for
 * mHandler, and mHandler updates the list, the adapter and the refresh layout. Pull-to-refresh,
 * initData and a successful reply load page 1 and replace the whole list. onLoad, or lifting a
 * finger at the bottom of the scroll view, fetches the next page and appends it. The methods that
 * update one item's replies or likes all edit the item at mOpePosition, so callers must set it
 * first.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.PopUtil;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.core.lib.widget.GoogleRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterTopicComment;
import sg.dravanix.desheng.sg.app.main.bean.BeanKindertTopicList;
import sg.dravanix.desheng.sg.app.main.bean.BeanTopicComment;
import sg.dravanix.desheng.sg.app.main.bean.BeanTopicCommentList;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * The activity listens to its own top bar, refresh layout and network requests. It passes itself
 * to topbar, mGoogleRefreshLayout and ApiClient, and each callback below is reached through that
 * registration.
 */
public class BanJiQuanActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener,
        CustomTopBarNew.OnTopbarNewRightButtonListener, SwipeRefreshLayout.OnRefreshListener, GoogleRefreshLayout.OnLoadListener, AsyncRequest {
    /**
     * These are the message codes mHandler switches on. The REPLY pair is used for the comment
     * request, not for paging.
     */
    private static final int MSG_DATA_SUCCESS = 10;
    private static final int MSG_DATA_FAIL = 11;
    private static final int MSG_DATA_MORE_SUCCESS = 12;
    private static final int MSG_DATA_MORE_FAIL = 13;
    private static final int MSG_DATA_MORE_REPLY_SUCCESS = 14;
    private static final int MSG_DATA_MORE_REPLY_FAIL = 15;


    /**
     * Each tag is attached to a request and comes back in RequestComplete or RequestError, which
     * is how a response is matched to the kind of request that produced it.
     */
    private static final String REQUEST_DATA = "request_data";
    private static final String REQUEST_DATA_MORE = "request_data_more";
    private static final String REQUEST_COMMENT = "request_comment";

    /**
     * This list backs the adapter. A page-1 success replaces it with a new list, and load-more
     * appends to whichever list is current.
     */
    private ArrayList<BeanTopicComment> mDataArrayList;
    private ListView mDataListView;
    private AdapterTopicComment mDataAdapter;
    private GoogleRefreshLayout mGoogleRefreshLayout;
    private ScrollView myScrollView;


    /**
     * This is the last page merged into mDataArrayList. A refresh resets it to 1, and it only goes
     * up when a load-more returns at least one item.
     */
    private int mCurrentPage = 1;

    int type;
    /**
     * This is the index into mDataArrayList of the item being liked or replied to. Nothing in this
     * class assigns it after its initial 0.
     */
    public int mOpePosition = 0;
    int mCurrentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mNeedSwipeBack = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ban_ji_quan_activity);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish(true);
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    @Override
    public void onTopbarRightButtonSelected() {
        //发布动态
        Intent intent = new Intent(BanJiQuanActivity.this, KinderTopicPubActivity.class);
        // mCurrentTab is never assigned in this class, so the int default of 0 is what gets sent.
        intent.putExtra("mCurrentTab", mCurrentTab);
        startActivity(intent, true);
    }

    private void init() {
        //头部布局
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);

        topbar.setTopbarTitle("班级圈");
        topbar.setonTopbarNewLeftLayoutListener(this);
        topbar.setRightText("发布");
        topbar.setOnTopbarNewRightButtonListener(this);


        //设置用户头像
        ImageView banJiQuanHead = (ImageView) findViewById(R.id.banJiQuanHead);
        LoginUtil.loadSelfUserImage(this, banJiQuanHead, "", MyApplication.getInstance().getLoginInfo().userImg);

        mDataListView = (ListView) findViewById(R.id.dataListView);
        // mDataArrayList is still null here, so this first adapter starts with no data. The first
        // page (or a load-more page that comes first) replaces it and sets mDataAdapter.
        mDataListView.setAdapter(new AdapterTopicComment(this, mDataArrayList));

        // The list is created after the first adapter, so a load-more that arrives before any
        // first page can still append to it. The first adapter does not see this list.
        if (mDataArrayList == null) {
            mDataArrayList = new ArrayList<>();
        }
        mGoogleRefreshLayout = (GoogleRefreshLayout) findViewById(R.id.swipeLayout);
        mGoogleRefreshLayout.setOnRefreshListener(this);
        mGoogleRefreshLayout.setOnLoadListener(this);

        mGoogleRefreshLayout.setColorScheme(R.color.color_listview_refresh_1, R.color.color_listview_refresh_2,
                R.color.color_listview_refresh_3, R.color.color_listview_refresh_4);

        myScrollView = (ScrollView) findViewById(R.id.myScrollView);
        // The listener returns false, so the ScrollView still handles the touch and scrolls
        // normally; this code only observes the gesture.
        myScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (myScrollView.getScrollY() <= 0) {//已经滑动到屏幕顶部
                            System.out.println("已经滑动到屏幕顶部");
                        }
                        //已经滑动到屏幕底部
                        View view = ((ScrollView) v).getChildAt(0);
                        int height = view.getMeasuredHeight();//获取子view高度
                        int scrollY = myScrollView.getScrollY();//滚动的高度
                        int hei = myScrollView.getHeight();//获取ScrollView的高度
                        // The content is scrolled to the bottom when the child height is no more
                        // than scroll offset plus viewport height. For example, a 2000 px child
                        // with 1200 px scrolled in an 800 px view is at the bottom. This runs once
                        // a gesture, when the finger lifts, so one gesture asks for one page.
                        if (height <= (scrollY + hei)) {

                            System.out.println("已经滑动到底部");

                            // This is the same next-page request as onLoad. Both paths can fire,
                            // and each one asks for mCurrentPage + 1.
                            request(true);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        initData();
    }

    /**
     * The list request starts at once, but the spinner only appears 100 ms later. The success and
     * failure cases close the spinner with the same 100 ms delay, so the close is queued after
     * this open and a fast response cannot leave the spinner showing.
     */
    public void initData() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoogleRefreshLayout.setRefreshing(true);
            }
        }, 100);
        request(false);
    }

    /**
     * A refresh asks for page 1 and resets mCurrentPage. Load-more asks for mCurrentPage + 1
     * without changing it, so a failed or empty load-more asks for the same page next time. After
     * pages 1 to 3 have loaded, mCurrentPage is 3 and the next request sends pageNo 4.
     */
    private void request(boolean isMore) {
        String url = Setting.getKinderAllTopicUrl();
        String tag = REQUEST_DATA;
        int page = 1;
        if (isMore) {
            tag = REQUEST_DATA_MORE;
            page = mCurrentPage + 1;
        } else {
            tag = REQUEST_DATA;
            page = 1;
            mCurrentPage = page;
        }
        String token = MyApplication.getInstance().getLoginInfo().userToken;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("token", token);
        ApiClient.http_post(url, map, null, this, tag, false, false, true);
    }

    /**
     * 添加评论回复
     */
    private void addCommentReply(BeanTopicCommentList beanTopicComment) {
        // The item's reply list may be null when it was never filled. It is created here before
        // the new reply is appended, so add cannot fail on null.
        ArrayList<BeanTopicCommentList> topic = mDataArrayList.get(mOpePosition).topic.replys;
        if (topic == null) {
            mDataArrayList.get(mOpePosition).topic.replys = new ArrayList<BeanTopicCommentList>();
        }
        mDataArrayList.get(mOpePosition).topic.replys.add(beanTopicComment);
        // replyCount is kept as a string, so it is parsed, incremented and stored back as text;
        // for example "4" becomes "5".
        mDataArrayList.get(mOpePosition).topic.replyCount = (UtilityBase.parseInt(mDataArrayList.get(mOpePosition).topic.replyCount) + 1) + "";
        // mDataAdapter must already exist here, which means a page must have loaded before a reply
        // can be shown.
        mDataAdapter.notifyDataSetChanged();
        int dingWeiSize = 0;
        int dingWeiPosition = dingWeiSize + mOpePosition;
        LogUtilBase.LogD("TAG", "mOpePosition：所在list位置：" + mOpePosition);
    }
    /**
     * 添加点赞视图
     */
    public boolean isCanPraiseView = true;
    /**
     * This adds the current user's like to the item at mOpePosition and marks that item as liked
     * with "1". It creates the thumbups list first when that list is null.
     */
    public void upDataPraiseView(BeanTopicCommentList beanTopicComment) {
        ArrayList<BeanTopicCommentList> thumbups = mDataArrayList.get(mOpePosition).topic.thumbups;
        if (thumbups == null) {
            mDataArrayList.get(mOpePosition).topic.thumbups = new ArrayList<BeanTopicCommentList>();
        }
        mDataArrayList.get(mOpePosition).isThumbup = "1";
        mDataArrayList.get(mOpePosition).topic.thumbups.add(beanTopicComment);
        mDataAdapter.notifyDataSetChanged();
        int dingWeiSize = 0;
        int dingWeiPosition = dingWeiSize + mOpePosition;
        LogUtilBase.LogD("TAG", "mOpePosition：所在list位置：" + mOpePosition);
        isCanPraiseView = true;
    }

    /**
     * 删除点赞视图
     */
    public void upDataCancelPraiseView(BeanTopicCommentList beanTopicComment) {
        ArrayList<BeanTopicCommentList> thumbups = mDataArrayList.get(mOpePosition).topic.thumbups;
        if (thumbups == null) {
            mDataArrayList.get(mOpePosition).topic.thumbups = new ArrayList<BeanTopicCommentList>();
        }
        mDataArrayList.get(mOpePosition).isThumbup = "0";
        // Unliking removes the user's own entry, found by the name the adapter put in the bean.
        for (BeanTopicCommentList thumbup : mDataArrayList.get(mOpePosition).topic.thumbups) {
            if (TextUtils.equals(thumbup.guardianName, beanTopicComment.guardianName)) {
                mDataArrayList.get(mOpePosition).topic.thumbups.remove(thumbup);
                // Stopping after the first match is needed because removing an element and then
                // continuing the for-each over the same ArrayList would throw
                // ConcurrentModificationException. Only one entry with that name is removed.
                break;
            }
        }
        mDataAdapter.notifyDataSetChanged();
        int dingWeiSize = 0;
        int dingWeiPosition = dingWeiSize + mOpePosition;
        LogUtilBase.LogD("TAG", "mOpePosition：所在list位置：" + mOpePosition);
        isCanPraiseView = true;
    }

    boolean mIsComment = false;
    /**
     * Only content, token and topicId are sent. The reply to show locally is built now from the
     * login info and kept in mBeanTopicCommentList until the server confirms. A second send before
     * the first completes overwrites that pending bean.
     */
    public void requestCommentReply(boolean isComment, String sendContent,long topicId,String ToUserID,String ToUserName) {
        mIsComment = isComment;

        String token = MyApplication.getInstance().getLoginInfo().userToken;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", sendContent);
        map.put("token", token);
        map.put("topicId", topicId);
        String url = Setting.getKinderReplyUrl();
        mBeanTopicCommentList = new BeanTopicCommentList();
        mBeanTopicCommentList.guardianName = MyApplication.getInstance().getLoginInfo().userName;
        mBeanTopicCommentList.content = sendContent;
        mBeanTopicCommentList.guardianId = MyApplication.getInstance().getLoginInfo().userId;
        mBeanTopicCommentList.id = "";
        ApiClient.http_post_main(url, map, null, this, REQUEST_COMMENT, true);
    }

    BeanTopicCommentList mBeanTopicCommentList;

    /**
     * This opens a bottom popup with a text box. The send icon stays hidden while the text is
     * empty, and a valid send posts the reply, clears the box and closes the popup.
     */
    public void showPopSend(boolean isComment,long topicId,String ToUserID) {
        View view = LayoutInflater.from(this).inflate(R.layout.app_comment_reply_pop, null);
        final EditText contentEditText = (EditText) view.findViewById(R.id.contentEditText);
        // The filter caps the typed text at 500 characters.
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        final ImageView sendImageView = (ImageView) view.findViewById(R.id.sendImageView);
        contentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content.length() > 0) {
                    sendImageView.setVisibility(View.VISIBLE);
                } else {
                    sendImageView.setVisibility(View.GONE);
                }
            }
        });
        sendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and shows the toast instead of sending.
                String content = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    UIHelper.showToast(BanJiQuanActivity.this, "请输入回复内容");
                } else if (content.length() > 500) {
                    UIHelper.showToast(BanJiQuanActivity.this, "请输入500字以内回复内容");
                } else {
                    // null is passed as the recipient name.
                    requestCommentReply(isComment,content,topicId,ToUserID,null);
                    contentEditText.setText("");
                    PopUtil.getInstance().dismissPopWindow();
                }
            }
        });
        UtilityBase.openSoftInput(this);
        PopUtil.getInstance().showPopWindow(this, null, view, Gravity.BOTTOM, null, true);
    }


    /**
     * This shows the placeholder when the list is null or empty and hides it otherwise. It does
     * nothing if the layout has no noDataLayout.
     */
    private void showHideNoDataLayout() {// 控制缺省提示图的显示
        LinearLayout noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        if (noDataLayout != null) {
            if (mDataArrayList != null && mDataArrayList.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * handle UI message
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A page-1 result replaces the whole list instead of appending to it, so
                // refreshing never duplicates items that were already loaded.
                case MSG_DATA_SUCCESS:
                    //下拉刷新相关
                    mDataArrayList = new ArrayList<>();
                    mDataArrayList.clear();
                    BeanKindertTopicList been = (BeanKindertTopicList) msg.obj;
                    LogUtilBase.LogD("mDataArrayList", been.toString());
                    if (been != null) {


                        if (been.results != null && been.results.size() > 0) {
                            mDataArrayList.addAll(been.results);
                            LogUtilBase.LogD("mDataArrayList", "运行这块了");
                        } else {
                            UIHelper.showToast(BanJiQuanActivity.this, R.string.no_data_more);
                        }
                    }
                    //是否有数据加载成功进行操作
                    if (mDataArrayList != null && mDataArrayList.size() > 0) {
                        showHideNoDataLayout();
                    } else {
                        showHideNoDataLayout();
                        if (mDataArrayList != null && mDataArrayList.size() > 0) {
                            mDataArrayList.clear();
                        }
                    }
                    LogUtilBase.LogD("mDataArrayList", "不会加载更多？");
                    //创建适配器
                    mDataAdapter = new AdapterTopicComment(BanJiQuanActivity.this, mDataArrayList);
                    mDataListView.setAdapter(mDataAdapter);
                    Log.e("11111", "11111111");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGoogleRefreshLayout.setRefreshing(false);//关闭下拉刷新
                        }
                    }, 100);
                    // A first page shorter than Setting.PAGE_SIZE means there are no more pages,
                    // so load-more is turned off. An empty page turns it off too.
                    if (mDataArrayList != null && mDataArrayList.size() > 0) {
                        if (mDataArrayList.size() < Setting.PAGE_SIZE) {
                            mGoogleRefreshLayout.setLoadMoreFinish(true);
                            LogUtilBase.LogD("TAG", "不会加载更多？");
                        }
                    } else {
                        mGoogleRefreshLayout.setLoadMoreFinish(true);
                    }


                    break;
                case MSG_DATA_FAIL:
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGoogleRefreshLayout.setRefreshing(false);//关闭下拉刷新
                        }
                    }, 100);
                    showHideNoDataLayout();
                    break;
                // Items are appended to the current list. The page counter advances only when at
                // least one item arrived; an empty page shows a toast and turns load-more off.
                case MSG_DATA_MORE_SUCCESS:
                    ArrayList<BeanTopicComment> dataMoreList = new ArrayList<>();
                    BeanKindertTopicList dataMore = (BeanKindertTopicList) msg.obj;
                    if (dataMore != null && dataMore.results != null) {
                        dataMoreList.addAll(dataMore.results);
                    }
                    if (dataMoreList != null && dataMoreList.size() > 0) {

                        mDataArrayList.addAll(dataMoreList);
                        // The adapter is still null when a load-more result arrives before any
                        // page-1 success. One is created here around the current list.
                        if (mDataAdapter == null) {
                            mDataAdapter = new AdapterTopicComment(BanJiQuanActivity.this, mDataArrayList);
                            mDataListView.setAdapter(mDataAdapter);
                        }
                        mDataAdapter.notifyDataSetChanged();
                        mCurrentPage++;
                    } else {
                        UIHelper.showToast(BanJiQuanActivity.this, R.string.no_data_more);
                        mGoogleRefreshLayout.setLoadMoreFinish(true);
                    }

                    break;
                // msg.obj is the error body passed on by RequestError. Its "msg" field is shown
                // when present and not empty, and a body that is not JSON is only logged.
                case MSG_DATA_MORE_FAIL:
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        String msgStr = jsonObject.optString("msg");
                        if (!TextUtils.isEmpty(msgStr)) {
                            UIHelper.showToast(BanJiQuanActivity.this, msgStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // This starts a full page-1 reload and also appends the reply to the item at
                // mOpePosition in the list that is shown now. When the reload succeeds, that list
                // is replaced by the server's copy.
                case MSG_DATA_MORE_REPLY_SUCCESS://回复成功
                    UIHelper.showToast(BanJiQuanActivity.this, "回复成功！");
                    initData();
                    UtilityBase.closeSoftInput(BanJiQuanActivity.this);
                    String topicRepId = "";
                    try {

                        JSONObject object = new JSONObject((String) msg.obj);
                        // The server's id for the new reply is read from results.topicRepId. If
                        // parsing throws JSONException, the id stays as it was when
                        // requestCommentReply built the bean.
                        JSONObject jsonObjectResults = (JSONObject) object.get("results");
                        topicRepId = jsonObjectResults.optString("topicRepId");
                        if (!TextUtils.isEmpty(topicRepId)) {

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mBeanTopicCommentList.id = topicRepId;
                    // The local reply only reaches the list at this point, after a success
                    // response. A failed comment request adds nothing.
                    addCommentReply(mBeanTopicCommentList);


                    break;
                case MSG_DATA_MORE_REPLY_FAIL://回复失败
                    UIHelper.showToast(BanJiQuanActivity.this, "回复失败，请稍后再试");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts from page 1.
        request(false);
    }

    /**
     * The refresh layout's load callback asks for the page after mCurrentPage.
     */
    @Override
    public void onLoad() {
        request(true);
    }

    /**
     * The response body is parsed here, before it is handed to the Handler. For the two list tags,
     * a null from parseBody sends no message, so the Handler is not run for that response. The
     * comment tag always forwards the raw body.
     */
    @Override
    public void RequestComplete(Object tag, Object data) {
        if (tag.equals(REQUEST_DATA)) {
            BeanKindertTopicList been = BeanKindertTopicList.parseBody((String) data);

            if (been != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DATA_SUCCESS;
                msg.obj = been;
                mHandler.sendMessage(msg);
            }
            LogUtilBase.LogD("mDataArrayList", "不会加载更多？");

        } else if (tag.equals(REQUEST_DATA_MORE)) {
            BeanKindertTopicList been = BeanKindertTopicList.parseBody((String) data);
            if (been != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DATA_MORE_SUCCESS;
                msg.obj = been;
                mHandler.sendMessage(msg);
            }
        } else if (tag.equals(REQUEST_COMMENT)) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_MORE_REPLY_SUCCESS;
            msg.obj = (String) data;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Each tag is mapped to its failure code. Only the load-more failure passes the error body on,
     * because only that case shows a server message.
     */
    @Override
    public void RequestError(Object tag, int errorCode, String data) {
        if (tag.equals(REQUEST_DATA)) {
            mHandler.sendEmptyMessage(MSG_DATA_FAIL);
        } else if (tag.equals(REQUEST_DATA_MORE)) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_DATA_MORE_FAIL;
            msg.obj = data;
            mHandler.sendMessage(msg);
        } else if (tag.equals(REQUEST_COMMENT)) {
            mHandler.sendEmptyMessage(MSG_DATA_MORE_REPLY_FAIL);
        }
    }
}
