/*
 * Shows a set of images one per page in a ViewPager. The set is either local file paths or network
 * addresses, taken from the launching intent, with paging starting at the requested index. Each
 * page is a new AppImageFragment that gets the path and an is_net flag through its arguments. The
 * top bar title tracks the page as "position/total". When the bar is shown, its right button
 * returns the current page index to the caller as the activity result.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.core.lib.application.BaseFragmentActivity;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.main.fragment.AppImageFragment;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

/**
 * 图片浏览：左右翻看一组图片，从 "index" 指定的那张开始。
 * 本地图片由 "filePathArray"（String[]）传入，网络图片由 "urlArray"（String[]）传入。
 * "isShowTopbar" 为 true 时显示顶栏和"删除"按钮：删除时以 RESULT_OK 返回，extra "index" 为当前图片的序号，
 * 由调用方（发布页面的 onActivityResult，requestCode 100）把它从自己的列表中移除。
 */
public class AppImageBroswerActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, CustomTopBarNew.OnTopbarNewRightButtonListener {

    private CustomTopBarNew mTopbar;
    private ViewPager mViewPager;
    /**
     * true 时 mPathArray 是网络地址，false 时是本地文件路径
     */
    private boolean mIsNet = false;
    /**
     * The empty array is the default when the intent carries neither array: the pager then has
     * zero pages.
     */
    private String[] mPathArray = new String[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 左右滑动交给 ViewPager 翻页，不做滑动返回
        mNeedSwipeBack = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_image_broswer_activity);
        init();
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        // Leaves without calling setResult, so the caller gets no deletion.
        finish(false);
    }

    /**
     * 删除当前图片：把它的序号交回调用方
     */
    @Override
    public void onTopbarRightButtonSelected() {
        Intent data = new Intent();
        // The index is the page currently on screen, which is the position in the array the caller
        // passed in.
        data.putExtra("index", mViewPager.getCurrentItem());
        setResult(RESULT_OK, data);
        finish(false);
    }

    private void init() {
        Intent intent = getIntent();
        boolean isShowTopbar = intent.getBooleanExtra("isShowTopbar", false);
        int index = intent.getIntExtra("index", 0);

        String[] filePathArray = intent.getStringArrayExtra("filePathArray");
        String[] urlArray = intent.getStringArrayExtra("urlArray");
        // If both arrays are present, filePathArray wins and urlArray is ignored; mIsNet stays
        // false.
        if (filePathArray != null) {
            mPathArray = filePathArray;
        } else if (urlArray != null) {
            mIsNet = true;
            mPathArray = urlArray;
        }

        mTopbar = (CustomTopBarNew) findViewById(R.id.topbar);
        // Without the bar there is no delete button, so the activity never sets a result. Its
        // listeners are only attached in this branch.
        if (isShowTopbar) {
            mTopbar.setVisibility(View.VISIBLE);
            mTopbar.setonTopbarNewLeftLayoutListener(this);
            mTopbar.setOnTopbarNewRightButtonListener(this);
            mTopbar.setRightText("删除");
        } else {
            mTopbar.setVisibility(View.GONE);
        }

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // FragmentStatePagerAdapter keeps only nearby page fragments alive and rebuilds the others
        // from getItem as the user pages. Each page therefore reads mPathArray again at that
        // moment.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putBoolean("is_net", mIsNet);
                // 没有地址的图片（数组中的 null）按空地址处理，显示默认图
                String path = mPathArray[position] == null ? "" : mPathArray[position];
                if (mIsNet) {
                    args.putString("url", path);
                } else {
                    args.putString("filePath", path);
                }
                AppImageFragment fragment = new AppImageFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return mPathArray.length;
            }
        });
        // Keeps the title in step with swipes; after the first page is set up, this listener is
        // the only thing that updates it.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
        // ViewPager clamps an index outside the page range, so an index past the end lands on the
        // last page.
        mViewPager.setCurrentItem(index);
        // Uses the pager's clamped position, not the raw index, and sets the title directly. This
        // is needed because onPageSelected only fires when the page changes, and an index of 0
        // does not change it.
        updateTitle(mViewPager.getCurrentItem());
    }

    /**
     * 顶栏标题显示"当前/总数"，如 2/5
     */
    private void updateTitle(int position) {
        // Positions are zero-based, so the first of three images reads 1/3.
        mTopbar.setTopbarTitle((position + 1) + "/" + mPathArray.length);
    }
}
