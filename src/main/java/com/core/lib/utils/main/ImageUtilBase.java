/*
 * Decodes image files into Bitmaps, either whole or subsampled, rotates them by EXIF orientation,
 * saves them as compressed files through FileUtilBase, and turns Android Uris into file paths.
 * Decode and rotate steps catch OutOfMemoryError and return null or the input bitmap, so callers
 * must handle those results. getImageAbsolutePath returns the path of file Uris directly. It
 * resolves external-storage and media document Uris from their document id, and other content Uris
 * through the MediaStore DATA column read by getDataColumn.
 */
package com.core.lib.utils.main;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtilBase {

	/**
	 * 读取图片；文件不存在或解码失败时返回null
	 */
	public static Bitmap getBitmap(String path) {
		if (StringUtilBase.stringIsEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		try {
			// decodeFile itself returns null when the file is not a decodable image.
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按宽高缩小读取图片（按2的倍数抽样，结果不小于width x height）；失败时返回null
	 */
	public static Bitmap getBitmap(String path, int width, int height) {
		if (StringUtilBase.stringIsEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass fills only outWidth and outHeight and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sampleSize = 1;
			if (width > 0 && height > 0) {
				// sampleSize doubles while the halved size still covers both targets. For example,
				// a 4000x3000 file with a 1000x700 target gives 2, then 4 (1000x750), and stops
				// before 8 because 500 < 1000, so the result is 1000x750. When the bounds pass
				// fails, the sizes are -1 and sampleSize stays 1.
				while (options.outWidth / (sampleSize * 2) >= width
						&& options.outHeight / (sampleSize * 2) >= height) {
					sampleSize *= 2;
				}
			}
			// New options are created so that inJustDecodeBounds from the first pass does not
			// carry into the real decode.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 资源图片（位图）转Bitmap
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap getBitmapByResId(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		return ((BitmapDrawable) drawable).getBitmap();
	}

	/**
	 * 以JPEG保存图片
	 */
	public static boolean saveImageToSd(Bitmap bitmap, String path) {
		return saveImageToSd(Bitmap.CompressFormat.JPEG, bitmap, path);
	}

	/**
	 * 保存图片，父目录不存在时创建
	 *
	 * @return 是否成功；bitmap为空时不写文件
	 */
	public static boolean saveImageToSd(Bitmap.CompressFormat format, Bitmap bitmap, String path) {
		if (bitmap == null || StringUtilBase.stringIsEmpty(path)) {
			return false;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The bitmap is compressed at quality 90 into memory first. The file is written only if
		// compression succeeded, and it is overwritten, not appended.
		return bitmap.compress(format, 90, out) && FileUtilBase.saveFile(path, out.toByteArray(), false);
	}

	/**
	 * 由Uri获得图片的文件路径（file:、content:以及文档Uri）；取不到时返回null
	 */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				String[] split = docId.split(":");
				// Only the primary volume is mapped to a path. Document ids on other volumes fall
				// through to null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				String[] split = docId.split(":");
				// The part after the colon is the image's MediaStore _ID, which is looked up with
				// a parameterised selection.
				if ("image".equals(split[0]) && split.length > 1) {
					return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
				}
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Plain content Uris are queried as they are, with no selection.
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = MediaStore.MediaColumns.DATA;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				// getColumnIndex returns -1 when the provider does not supply the DATA column.
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 本地文件的图片地址（universal-image-loader用）
	 */
	public static String getFileImageUrl(String path) {
		return "file://" + path;
	}

	/**
	 * drawable资源的图片地址（universal-image-loader用）
	 */
	public static String getDrawableImageUrl(int resId) {
		return "drawable://" + resId;
	}

	/**
	 * 读取图片的EXIF旋转角度：0、90、180或270
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		if (StringUtilBase.stringIsEmpty(path) || !new File(path).isFile()) {
			return degree;
		}
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Any other orientation value, including the mirrored ones, leaves degree at 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片；角度为0或图片为空时原样返回
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// angle % 360 == 0 also matches 360 and -360, so those angles return the same bitmap
		// object.
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		try {
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// When memory runs out, the unrotated input is returned.
			return bitmap;
		}
	}
}
