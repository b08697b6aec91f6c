/*
 * Lists every MediaStore image grouped by its bucket folder. When a folder is tapped, it is stored
 * in the static mCurrentJumpList and AppPhotoGridActivity is opened. init loads the thumbnail
 * table before building the list, so each row's cover can be looked up by image id. Covers are
 * loaded through LocalImageLoader into a RotateImageViewAware tied to the original file, so they
 * show upright. mInstance holds the live screen from onCreate until that same screen's onDestroy.
 */
package com.core.lib.utils.photo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.lib.application.BaseFragmentActivity;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;
import com.lib.custom.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册文件夹列表 - 选择一个文件夹后进入 AppPhotoGridActivity 选图片。
 * Extras: "select_double" (multi-select) and "max_select_num" (limit), read into mSelectDouble and
 * mMaxSelectPhoto, which the grid screen and its adapter read through getInstance().
 */
public class AppPhotoFolderActivity extends BaseFragmentActivity implements CustomTopBarNew.OnTopbarNewLeftLayoutListener {

    /** Set in onCreate and cleared in onDestroy. */
    private static AppPhotoFolderActivity mInstance = null;

    /** 当前进入的文件夹，AppPhotoGridActivity 从这里取图片列表 */
    public static PhotoFolderInfo mCurrentJumpList = null;

    /** 是否多选 */
    public boolean mSelectDouble = false;
    /** 多选时最多选择的张数 */
    public int mMaxSelectPhoto = 9;

    /**
     * Filled once in init and read by the adapter and the click handler. It is not refreshed while
     * the screen stays open.
     */
    private List<PhotoFolderInfo> mFolderList = new ArrayList<PhotoFolderInfo>();

    /**
     * 一个相册文件夹：名字和其中的图片（新的在前）
     */
    public static class PhotoFolderInfo {
        private String mName;
        private List<PhotoInfo> mList = new ArrayList<PhotoInfo>();

        public PhotoFolderInfo(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }

        public List<PhotoInfo> getList() {
            return mList;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mNeedSwipeBack = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_image_photo_folder_activity);

        // Set before init, so code started from this screen can reach it through getInstance.
        mInstance = this;

        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            mSelectDouble = bundleExtra.getBoolean("select_double", false);
            // Missing extras keep the defaults of single select and a limit of 9.
            mMaxSelectPhoto = bundleExtra.getInt("max_select_num", 9);
        }

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only when it still points here, so an older instance destroyed after a
        // newer one's onCreate does not wipe the newer one.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public void onBackPressed() {
        finish(true);
    }

    public static AppPhotoFolderActivity getInstance() {
        return mInstance;
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        finish(true);
    }

    private void init() {
        CustomTopBarNew topbar = (CustomTopBarNew) findViewById(R.id.topbar);
        topbar.setTopbarTitle("相册");
        topbar.setonTopbarNewLeftLayoutListener(this);

        // Must run before the adapter draws rows, because getView asks ThumbnailsUtil for cover
        // paths.
        ThumbnailsUtil.loadThumbnails(this);
        mFolderList = queryFolders();

        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new FolderAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The folder is handed over through this static field rather than the Intent, so
                // it must be set before startActivity.
                mCurrentJumpList = mFolderList.get(position);
                Intent intent = new Intent(AppPhotoFolderActivity.this, AppPhotoGridActivity.class);
                startActivity(intent, true);
            }
        });
    }

    /**
     * 从媒体库读出全部图片，按所在文件夹分组；没有媒体库或没有权限时返回空列表
     */
    private List<PhotoFolderInfo> queryFolders() {
        // Folders are keyed by bucket id, so folders that share a display name stay apart.
        // Insertion order lists folders by their newest picture, because the query sorts by
        // DATE_MODIFIED descending.
        LinkedHashMap<String, PhotoFolderInfo> folders = new LinkedHashMap<String, PhotoFolderInfo>();
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order: id, data, bucket id, bucket
                    // name.
                    int imageId = cursor.getInt(0);
                    String path = cursor.getString(1);
                    String bucketId = cursor.getString(2);
                    String bucketName = cursor.getString(3);
                    // Rows without a file path are dropped, so a folder is created only by a row
                    // that has a path.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    PhotoFolderInfo folder = folders.get(bucketId);
                    if (folder == null) {
                        folder = new PhotoFolderInfo(bucketName);
                        folders.put(bucketId, folder);
                    }
                    folder.getList().add(new PhotoInfo(imageId, path));
                }
            }
        } catch (Exception e) {
            // A failure, such as a SecurityException without storage permission, is logged, and
            // the folders grouped so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<PhotoFolderInfo>(folders.values());
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFolderList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFolderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so each field is set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(AppPhotoFolderActivity.this).inflate(R.layout.app_photofolder_item, null);
            }
            ImageView folderImageView = (ImageView) convertView.findViewById(R.id.iv_folder);
            TextView infoTextView = (TextView) convertView.findViewById(R.id.tv_info);
            TextView numTextView = (TextView) convertView.findViewById(R.id.tv_num);

            PhotoFolderInfo folder = mFolderList.get(position);
            infoTextView.setText(folder.getName());
            numTextView.setText(folder.getList().size() + "张");
            // The newest picture stands for the folder.
            if (folder.getList().size() > 0) {
                // Index 0 is the newest picture because of the query's sort order. Every folder
                // has at least one picture, since queryFolders creates a folder only when adding
                // one.
                PhotoInfo cover = folder.getList().get(0);
                String strUri = ThumbnailsUtil.MapgetHashValue(cover.getImage_id(), cover.getPath_file());
                LocalImageLoader.getInstance(AppPhotoFolderActivity.this).disPlay(strUri,
                        new RotateImageViewAware(folderImageView, cover.getPath_absolute()), R.drawable.default_icon_small);
            }
            return convertView;
        }
    }
}
