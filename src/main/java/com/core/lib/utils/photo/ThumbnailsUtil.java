/*
 * Keeps a static map from MediaStore image id to the system thumbnail file. loadThumbnails fills
 * it, and MapgetHashValue reads it to choose what a list cell or grid cell loads.
 */
package com.core.lib.utils.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 系统缩略图：图片 id 到缩略图路径的表
 */
public class ThumbnailsUtil {

	/**
	 * Shared by all callers, and rebuilt from scratch by loadThumbnails.
	 */
	private static HashMap<Integer, String> mHashMap = new HashMap<Integer, String>();

	/**
	 * 读入系统的缩略图表（没有媒体库时表为空）
	 */
	@SuppressWarnings("deprecation")
	public static void loadThumbnails(Context context) {
		// Cleared first, so a failed query leaves an empty table and each lookup falls back to the
		// original image.
		mHashMap.clear();
		Cursor cursor = null;
		try {
			String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
			cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					projection, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int imageId = cursor.getInt(0);
					String path = cursor.getString(1);
					if (!TextUtils.isEmpty(path)) {
						// A later row with the same id replaces the earlier path.
						mHashMap.put(imageId, path);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 取图片的显示地址：有缩略图文件时用缩略图，否则用原图地址
	 * @param imageId 图片 id
	 * @param pathFile 原图地址（file://）
	 */
	public static String MapgetHashValue(int imageId, String pathFile) {
		String thumbPath = mHashMap.get(imageId);
		// The file check handles a thumbnail that is listed in the table but whose file has since
		// been deleted.
		if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).isFile()) {
			return "file://" + thumbPath;
		}
		return pathFile;
	}
}
