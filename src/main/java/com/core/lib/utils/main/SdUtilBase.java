/*
 * Picks a writable storage root and builds the library's cache and temp file paths under it,
 * creating folders as needed.
 */
package com.core.lib.utils.main;

import android.content.Context;

import java.io.File;

/**
 * 存储路径
 * The app's own folders hang under getStorgePath; the library keeps its cache and temp files
 * in its own folder there.
 */
public class SdUtilBase {

	private static final String LIB_FOLDER = "CoreLib";

	/**
	 * 存储根目录：应用的外部文件目录，不可用时为内部文件目录
	 */
	public static String getStorgePath(Context context) {
		File dir = null;
		try {
			dir = context.getExternalFilesDir(null);
		} catch (Exception e) {
			dir = null;
		}
		// Falls back to internal files when external storage is missing, cannot be created or is
		// not writable. Because of short-circuiting, mkdirs runs only when the folder does not
		// exist.
		if (dir == null || !(dir.exists() || dir.mkdirs()) || !dir.canWrite()) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	private static String getLibFolder(Context context, String name) {
		// For example, with root /x and name "Temp" the folder is /x/CoreLib/Temp. It is created
		// on any call where it is missing, and a failing mkdirs is not reported.
		String folder = StringUtilBase.combinePath(StringUtilBase.combinePath(getStorgePath(context), LIB_FOLDER), name);
		File file = new File(folder);
		if (!file.exists()) {
			file.mkdirs();
		}
		return folder;
	}

	/**
	 * 接口数据缓存文件路径
	 */
	public static String getCacheDataPath(Context context, String name) {
		return StringUtilBase.combinePath(getLibFolder(context, "CacheData"), name);
	}

	/**
	 * 裁剪后头像的临时文件路径
	 */
	public static String getTempIconPath(Context context) {
		return StringUtilBase.combinePath(getLibFolder(context, "Temp"), "temp_icon.jpg");
	}

	/**
	 * 临时图片路径
	 */
	public static String getTempImagePath(Context context, String name) {
		return StringUtilBase.combinePath(getLibFolder(context, "Temp"), name + ".jpg");
	}
}
