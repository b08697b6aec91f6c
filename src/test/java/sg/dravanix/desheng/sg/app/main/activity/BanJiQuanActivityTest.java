/*
 * Exercises the class circle and its topic-publishing screen under Robolectric, mostly as the
 * teacher account logged in through Kinder.login. Tests seed topics, likes and replies on the
 * server with TestSupport.post, then build BanJiQuanActivity and act on its first row. They wait
 * for toasts and row texts, since the screens update only when replies arrive. Other tests give
 * the circle a failing first page through ApiClient.mContextMap, a page without results through
 * RequestComplete, or a bare bean through AdapterTopicComment, and check that none of these
 * crashes. The last tests check that a send waits for a login and that an account without a class
 * cannot post.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.row;
import static sg.dravanix.desheng.sg.app.main.activity.Kinder.text;
import static org.robolectric.Shadows.shadowOf;
import static sg.dravanix.desheng.TestSupport.post;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;

import com.core.lib.utils.PopUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.TestSupport.ScreenTest;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.PraiseView;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.adapter.AdapterTopicComment;
import sg.dravanix.desheng.sg.app.main.bean.BeanAccompanyPics;
import sg.dravanix.desheng.sg.app.main.bean.BeanTopicComment;
import sg.dravanix.desheng.sg.app.usercenter.activity.LoginActivity;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** The class circle (BanJiQuanActivity) and posting a topic to it (KinderTopicPubActivity). */
@RunWith(RobolectricTestRunner.class)
public class BanJiQuanActivityTest extends ScreenTest {

    @Test
    public void topicPostedWithTwoPhotosAppearsInTheCircleWithThem() throws Exception {
        Kinder.login(Kinder.TEACHER);
        ActivityController<BanJiQuanActivity> circle = Robolectric.buildActivity(BanJiQuanActivity.class).setup();
        ListView list = (ListView) circle.get().findViewById(R.id.dataListView);
        // The wait ends on either outcome of the first load, rows or a toast.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0 || ShadowToast.getLatestToast() != null);

        circle.get().findViewById(R.id.topbarRightTextView).performClick();
        ActivityController<KinderTopicPubActivity> pub = TestSupport.next(KinderTopicPubActivity.class);
        GridView classes = (GridView) pub.get().findViewById(R.id.classGridView);
        // The publisher must have loaded the teacher's two classes before anything is sent.
        TestSupport.waitFor(() -> classes.getAdapter().getCount() == 2);
        ((EditText) pub.get().findViewById(R.id.contentEditText)).setText("春游照片 topic-1");
        GridView images = (GridView) pub.get().findViewById(R.id.imageGridView);
        // Tile 0 of the image grid is the add tile; a fresh view for it is built and its image
        // clicked to start picking.
        images.getAdapter().getView(0, null, images).findViewById(R.id.dataImageView).performClick();
        // Two photos with distinct names and colours are returned to the publisher.
        Kinder.pick(pub, Kinder.photo("t1a", Color.RED), Kinder.photo("t1b", Color.BLUE));
        assertEquals(3, images.getAdapter().getCount());   // two photos and the add tile
        pub.get().findViewById(R.id.topbarRightTextView).performClick();
        TestSupport.waitFor(() -> pub.get().isFinishing());
        // showedToast checks every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast("发表成功！"));

        // A pull-down refreshes the circle, so the new topic is fetched.
        Kinder.pullDown(circle.get().findViewById(R.id.swipeLayout));
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0
                && "春游照片 topic-1".equals(text(row(list), R.id.contentTextView)));
        View row = row(list);
        assertEquals("王老师", text(row, R.id.nameTextView));
        GridView pics = (GridView) row.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, pics.getVisibility());
        assertEquals(2, pics.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Each picture's URL must be served with status 200 as image/jpeg, in the string form
            // Kinder.served returns.
            assertEquals("200 image/jpeg", Kinder.served(((BeanAccompanyPics) pics.getAdapter().getItem(i)).pictureUrl));
        }
    }

    @Test
    public void topicIsLikedUnlikedRepliedToTheReplyDeletedAndTheTopicDeleted() throws Exception {
        LoginInfo me = Kinder.login(Kinder.TEACHER);
        // The topic is seeded in class 2 before the circle is built.
        post(Setting.getKinderSendCommentUrl(), "token", me.userToken, "classId", "2", "content", "topic-2 运动会");
        BanJiQuanActivity circle = Robolectric.buildActivity(BanJiQuanActivity.class).setup().get();
        ListView list = (ListView) circle.findViewById(R.id.dataListView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("topic-2 运动会", text(row(list), R.id.contentTextView));

        row(list).findViewById(R.id.praise_view).performClick();                        // like
        TestSupport.waitFor(() -> row(list).findViewById(R.id.dianZanTextView).getVisibility() == View.VISIBLE);
        // The likers' names follow two leading spaces.
        assertEquals("  王老师", text(row(list), R.id.dianZanTextView));
        assertTrue(((PraiseView) row(list).findViewById(R.id.praise_view)).isChecked());
        row(list).findViewById(R.id.praise_view).performClick();                        // and unlike
        // With no likes left, the likers' line is hidden.
        TestSupport.waitFor(() -> row(list).findViewById(R.id.dianZanTextView).getVisibility() == View.GONE);
        assertFalse(((PraiseView) row(list).findViewById(R.id.praise_view)).isChecked());

        row(list).findViewById(R.id.replyImageView).performClick();                     // reply
        // The reply box lives in PopUtil's shared popup rather than in the row.
        View pop = PopUtil.getInstance().getPopWindow().getContentView();
        ((EditText) pop.findViewById(R.id.contentEditText)).setText("很精彩");
        pop.findViewById(R.id.sendImageView).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("回复成功！"));
        Kinder.later();
        // The reply count on the row rises to one.
        assertEquals("1条回复", text(row(list), R.id.replyCountTextView));
        ListView replies = (ListView) row(list).findViewById(R.id.replyListView);
        View reply = replies.getAdapter().getView(0, null, replies);
        assertEquals("王老师", text(reply, R.id.nameTextView));
        assertEquals("很精彩", text(reply, R.id.replyContentTextView));

        // The reply list is looked up again from the list's current first child before the long
        // press.
        replies = (ListView) list.getChildAt(0).findViewById(R.id.replyListView);       // the reply deleted
        replies.getChildAt(0).findViewById(R.id.detailReplyLayout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.normalDialogRightTextView).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("删除评论成功！"));
        TestSupport.waitFor(() -> "0条回复".equals(text(row(list), R.id.replyCountTextView)));
        // With no replies left, the whole reply area is hidden.
        assertEquals(View.GONE, row(list).findViewById(R.id.replyLayout).getVisibility());

        row(list).findViewById(R.id.isCanDeleteImageView).performClick();               // the topic deleted
        ShadowDialog.getLatestDialog().findViewById(R.id.normalDialogRightTextView).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("删除成功！"));
        // Either no rows remain or the first row is no longer this topic.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 0 || !"topic-2 运动会".equals(text(row(list), R.id.contentTextView)));
    }

    /** The teacher's topic in the first class, posted on the server; returns its id. */
    private static String topic(LoginInfo me, String content) throws Exception {
        post(Setting.getKinderSendCommentUrl(), "token", me.userToken, "classId", "1", "content", content);
        // results[0] is read as the topic just posted.
        return post(Setting.getKinderAllTopicUrl(), "token", me.userToken, "pageNo", "1")
                .getJSONArray("results").getJSONObject(0).getJSONObject("topic").getString("topicId");
    }

    @Test
    public void theTeachersUnlikeAndDeleteTouchOnlyTheTeachersOwn() throws Exception {
        LoginInfo me = Kinder.login(Kinder.TEACHER);
        String topicId = topic(me, "topic-5 画画");
        // These likes carry no token; the expected likers line shows each one counting for the
        // user logged in just before it.
        post(Setting.getTopicThumbupUrl(), "typeId", "0", "topicId", topicId);   // the teacher likes it
        LoginInfo parent = Kinder.login("13600000011");                                 // then a parent
        post(Setting.getModifyPhotoUrl(), "token", parent.userToken, "userName", "李爸爸");
        post(Setting.getKinderReplyUrl(), "token", parent.userToken, "topicId", topicId, "content", "家长的回复");
        post(Setting.getTopicThumbupUrl(), "typeId", "0", "topicId", topicId);
        // Logging in as the teacher last leaves the circle opened as the teacher.
        post(Setting.getKinderReplyUrl(), "token", Kinder.login(Kinder.TEACHER).userToken, "topicId", topicId, "content", "老师的回复");
        BanJiQuanActivity circle = Robolectric.buildActivity(BanJiQuanActivity.class).setup().get();
        ListView list = (ListView) circle.findViewById(R.id.dataListView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        // The two likers are joined by 、 in the order they liked.
        assertEquals("  王老师、李爸爸", text(row(list), R.id.dianZanTextView));

        row(list).findViewById(R.id.praise_view).performClick();                        // the teacher's unlike
        TestSupport.waitFor(() -> !((PraiseView) row(list).findViewById(R.id.praise_view)).isChecked());
        // Only the teacher's like goes away; the parent's stays.
        assertEquals("  李爸爸", text(row(list), R.id.dianZanTextView));

        ListView replies = (ListView) list.getChildAt(0).findViewById(R.id.replyListView);
        assertEquals("家长的回复", text(replies.getChildAt(0), R.id.replyContentTextView));
        Dialog shown = ShadowDialog.getLatestDialog();
        replies.getChildAt(0).findViewById(R.id.detailReplyLayout).performLongClick();  // the parent's reply
        // Long-pressing the parent's reply opens no new dialog, so the latest dialog is still the
        // earlier one.
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPage() throws Exception {
        LoginInfo me = Kinder.login(Kinder.TEACHER);
        // i runs from 0 to 10, giving 11 topics, one more than the page of ten.
        for (int i = 0; i <= 10; i++) {
            post(Setting.getKinderSendCommentUrl(), "token", me.userToken, "classId", "1", "content", "page-" + i);
        }
        int total = post(Setting.getKinderAllTopicUrl(), "token", me.userToken, "pageNo", "1").getInt("total");
        BanJiQuanActivity circle = Robolectric.buildActivity(BanJiQuanActivity.class).setup().get();
        ListView list = (ListView) circle.findViewById(R.id.dataListView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
        Kinder.later();
        ScrollView scroll = (ScrollView) circle.findViewById(R.id.myScrollView);
        // Scrolling to the bottom first puts the push up at the end of the content.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y 300, moves to 250, 200 and 150 at 50, 100 and 150 ms, and
        // comes up at y 100 at 300 ms.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 250; y > 100; y -= 50) {                                           // a push up
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 100, 0));
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 10);
        Kinder.later();
        // The expected count is capped at two pages; with total 11 it is 11, with total 30 it is
        // 20.
        assertEquals(Math.min(total, 20), list.getAdapter().getCount());
        // Position 10 is the first topic of page two, the oldest one posted here.
        assertEquals("page-0", text(list.getAdapter().getView(10, null, list), R.id.contentTextView));
    }

    @Test
    public void aPageBeforeTheFirstOrWithoutResultsAndATopicWithoutLikesShowWithoutACrash() throws Exception {
        LoginInfo me = Kinder.login(Kinder.TEACHER);
        for (int i = 0; i <= 10; i++) {
            post(Setting.getKinderSendCommentUrl(), "token", me.userToken, "classId", "1", "content", "more-" + i);
        }
        // While the topic URL is in mContextMap the first page's request fails; the entry is
        // removed right after setup, so later loads go through.
        ApiClient.mContextMap.put(Setting.getKinderAllTopicUrl(), "busy");          // the first page fails
        BanJiQuanActivity circle = Robolectric.buildActivity(BanJiQuanActivity.class).setup().get();
        ApiClient.mContextMap.remove(Setting.getKinderAllTopicUrl());
        Kinder.later();
        ScrollView scroll = (ScrollView) circle.findViewById(R.id.myScrollView);     // a push up loads page 2
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // A single 200-pixel move up, from y 300 to 100.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
        ListView list = (ListView) circle.findViewById(R.id.dataListView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);

        // The reply says states true but has no results field, under the load-more request key.
        circle.RequestComplete("request_data_more", "{\"states\":\"true\",\"msg\":\"\"}");   // a page without results
        Kinder.later();
        // The bean has an empty reply list and no likes field at all.
        BeanTopicComment bare = new Gson().fromJson("{\"userName\":\"李爸爸\",\"topic\":{\"topicId\":1,\"replys\":[]}}", BeanTopicComment.class);
        View row = new AdapterTopicComment(circle, new ArrayList<>(Collections.singletonList(bare))).getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.replyLayout).getVisibility());  // no replies, likes null
    }

    @Test
    public void aSendThatFirstAskedForALoginGoesAheadAfterIt() throws Exception {
        Kinder.login(Kinder.TEACHER);
        KinderTopicPubActivity pub = Robolectric.buildActivity(KinderTopicPubActivity.class).setup().get();
        GridView classes = (GridView) pub.findViewById(R.id.classGridView);
        TestSupport.waitFor(() -> classes.getAdapter().getCount() == 2);
        ((EditText) pub.findViewById(R.id.contentEditText)).setText("topic-7 登录后发");
        // The login is cleared after the classes have loaded and before send is pressed.
        MyApplication.getInstance().setLoginInfo(null);                                  // logged out meanwhile
        pub.findViewById(R.id.topbarRightTextView).performClick();
        // Send first opens the login screen instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf(pub).getNextStartedActivity().getComponent().getClassName());
        Kinder.login(Kinder.TEACHER);                                                     // back, logged in
        // Pressing send again after logging back in posts the topic.
        pub.findViewById(R.id.topbarRightTextView).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("发表成功！"));
    }

    @Test
    public void blankReplyIsNotSentAndALikeTheServerRefusesLeavesTheButtonUsable() throws Exception {
        LoginInfo me = Kinder.login(Kinder.TEACHER);
        String topicId = topic(me, "topic-3 午睡");
        BanJiQuanActivity circle = Robolectric.buildActivity(BanJiQuanActivity.class).setup().get();
        ListView list = (ListView) circle.findViewById(R.id.dataListView);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("topic-3 午睡", text(row(list), R.id.contentTextView));

        row(list).findViewById(R.id.replyImageView).performClick();
        View pop = PopUtil.getInstance().getPopWindow().getContentView();
        ((EditText) pop.findViewById(R.id.contentEditText)).setText("   ");
        pop.findViewById(R.id.sendImageView).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        // The popup is closed before the like step.
        PopUtil.getInstance().dismissPopWindow();
        Kinder.later();

        // The topic is deleted on the server while its row is still on screen.
        post(Setting.getTopicDeleteTopicUrl(), "topicId", topicId);               // deleted meanwhile
        row(list).findViewById(R.id.praise_view).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("话题不存在"));
        PraiseView like = (PraiseView) row(list).findViewById(R.id.praise_view);
        // A refused like leaves the button unchecked and still enabled.
        assertFalse(like.isChecked());
        assertTrue(like.isEnabled());
    }

    @Test
    public void teacherWithoutAClassCanPostNoTopic() throws Exception {
        // This account has no class.
        Kinder.login("13900009901");
        KinderTopicPubActivity pub = Robolectric.buildActivity(KinderTopicPubActivity.class).setup().get();
        pub.findViewById(R.id.topbarRightTextView).performClick();
        // Empty content is rejected on the screen before anything is sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) pub.findViewById(R.id.contentEditText)).setText("topic-4");
        pub.findViewById(R.id.topbarRightTextView).performClick();
        // With content, the send goes out and fails, and the screen also asks for a class; it
        // stays open.
        TestSupport.waitFor(() -> ShadowToast.showedToast("发表失败！"));
        assertTrue(ShadowToast.showedToast("请选择班级"));
        assertFalse(pub.isFinishing());
    }
}
