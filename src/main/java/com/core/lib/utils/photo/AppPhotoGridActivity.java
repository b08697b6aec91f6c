/*
 * Shows the photos of the folder chosen in AppPhotoFolderActivity in a grid and collects the
 * user's picks. It reads the single or multi mode and the pick limit from the live
 * AppPhotoFolderActivity instance, and the photo list from its static mCurrentJumpList. That
 * activity must therefore exist first; otherwise init returns early and no grid is set up. Picks
 * accumulate in the static mSelectList, which the grid adapter fills. The list is cleared on open,
 * on back and on the left top bar button. It is kept when the right button finishes both
 * activities, so code running after they close can read it. The adapter reaches updateTopbarTitle
 * through this activity.
 */
package com.core.lib.utils.photo;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.GridView;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;
import com.lib.custom.R;

import java.util.ArrayList;

/**
 * 使用网格视图 - 选择图片
 */
public class AppPhotoGridActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener, CustomTopBarNew.OnTopbarNewRightButtonListener {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once this screen is
     * gone.
     */
    private static AppPhotoGridActivity mInstance = null;
    private CustomTopBarNew mTopbar;
    /**
     * Number of picked photos shown in the multi-select title. Only updateTopbarTitle changes it.
     */
    private int mCurrentSelectNum = 0;

    public static ArrayList<PhotoInfo> mSelectList = new ArrayList<PhotoInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mNeedSwipeBack = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_image_photo_grid_activity);

        // Assigned before init because init hands mInstance to the adapter as its owning activity.
        mInstance = this;

        this.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

    @Override
    public void onBackPressed() {
        mSelectList.clear();
        AppPhotoGridActivity.this.finish(true);
    }

    public static AppPhotoGridActivity getInstance() {
        return mInstance;
    }

    private void init() {
        //清空已选择的列表数据
        mSelectList.clear();

        AppPhotoFolderActivity mAppPhotoFolderActivity = AppPhotoFolderActivity.getInstance();

        if (mAppPhotoFolderActivity == null) {
            return;
        }
        // True means multi-select: the title shows a counter and the right button finishes the
        // pick. False shows a plain title with no finish button, and the adapter ignores taps on
        // photos.
        boolean tmpSelectDouble = mAppPhotoFolderActivity.mSelectDouble;

        mTopbar = (CustomTopBarNew) findViewById(R.id.topbar);
        mTopbar.setonTopbarNewLeftLayoutListener(this);
        //判断是单选还是多选
        if (tmpSelectDouble) {
            //多选
            mTopbar.setTopbarTitle(String.format("已选择%d/%d张", mCurrentSelectNum, mAppPhotoFolderActivity.mMaxSelectPhoto));
            mTopbar.setRightText("完成");
            mTopbar.setOnTopbarNewRightButtonListener(this);
        } else {
            //单选
            mTopbar.setTopbarTitle("相册");
        }

        GridView mPhotoGridView = (GridView) findViewById(R.id.gridView);

        // The adapter receives the same mode flag, so cells show the pick marker only in
        // multi-select.
        AppPhotoGridAdapter mPhotoAdapter = new AppPhotoGridAdapter(mInstance, AppPhotoFolderActivity.mCurrentJumpList.getList(), tmpSelectDouble);
        mPhotoGridView.setAdapter(mPhotoAdapter);

        mPhotoGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses while the grid scrolls or flings and resumes once it is
                // idle, so thumbnails are fetched only for rows that come to rest.
                if (scrollState == SCROLL_STATE_IDLE) {
                    UniversalImageLoadTool.resume();
                } else {
                    UniversalImageLoadTool.pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }


    /**
     * isSelected is the cell state before the tap: false means a photo was just picked and the
     * count rises, true means it was unpicked. For example, with a limit of 9, picking two and
     * then unpicking one yields the title 已选择1/9张.
     */
    public void updateTopbarTitle(boolean isSelected) {
        if (!isSelected) {
            mCurrentSelectNum++;
        } else {
            mCurrentSelectNum--;
        }

        // The limit is read again from the folder activity, which must still be alive when a cell
        // is tapped.
        mTopbar.setTopbarTitle(String.format("已选择%d/%d张", mCurrentSelectNum, AppPhotoFolderActivity.getInstance().mMaxSelectPhoto));

        LogUtilBase.LogD(null, "mSelectList.size()==>" + mSelectList.size());
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        // Cancelling discards the picks, so nothing leaks into the next time the grid opens.
        mSelectList.clear();
        AppPhotoGridActivity.this.finish(true);
    }


    @Override
    public void onTopbarRightButtonSelected() {

        // With nothing picked, a toast is shown and both activities stay open.
        if (mSelectList.size() < 1) {
            UIHelper.showToast(mInstance, "最少选择1张图片");
            return;
        }

        // Closes this grid and then the folder list, keeping mSelectList so the picks remain after
        // both close.
        AppPhotoGridActivity.this.finish(true);
        AppPhotoFolderActivity.getInstance().finish(true);
    }
}
