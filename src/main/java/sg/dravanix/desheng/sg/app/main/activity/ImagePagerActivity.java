/*
 * Pages through a list of network images, one AppImageFragment per page, starting at the requested
 * index. The list arrives as a serialized ArrayList of BeanAccompanyPics. Each page picks
 * pictureUrl when it is non-empty and falls back to path otherwise, because topic pictures and
 * album pictures keep their address in different fields.
 */
package sg.dravanix.desheng.sg.app.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.core.lib.application.BaseFragmentActivity;

import java.util.ArrayList;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.sg.app.main.bean.BeanAccompanyPics;
import sg.dravanix.desheng.sg.app.main.fragment.AppImageFragment;

/**
 * 网络图片翻页查看：extra "image_urls" 为图片列表（ArrayList<BeanAccompanyPics>），"image_index" 为首先显示的序号。
 * 话题图片的地址在 pictureUrl，相册图片的地址在 path。单击图片关闭页面。
 */
public class ImagePagerActivity extends BaseFragmentActivity {

    /**
     * Stays empty when the intent has no list, so the pager shows no pages rather than failing.
     */
    private ArrayList<BeanAccompanyPics> mPicList = new ArrayList<BeanAccompanyPics>();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 左右滑动交给 ViewPager 翻页，不做滑动返回
        mNeedSwipeBack = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager_activity);

        ArrayList<BeanAccompanyPics> picList = (ArrayList<BeanAccompanyPics>) getIntent().getSerializableExtra("image_urls");
        if (picList != null) {
            mPicList = picList;
        }
        int index = getIntent().getIntExtra("image_index", 0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BeanAccompanyPics pic = mPicList.get(position);
                // TextUtils.isEmpty treats both null and "" as missing. A bean with pictureUrl ""
                // and path set therefore shows its path, and one with both missing gets null here.
                String url = !TextUtils.isEmpty(pic.pictureUrl) ? pic.pictureUrl : pic.path;
                Bundle args = new Bundle();
                args.putBoolean("is_net", true);
                // A null address becomes the empty string before it reaches the fragment.
                args.putString("url", url == null ? "" : url);
                AppImageFragment fragment = new AppImageFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return mPicList.size();
            }
        });
        // An index past the end is clamped by ViewPager to the last page.
        viewPager.setCurrentItem(index);
    }
}
