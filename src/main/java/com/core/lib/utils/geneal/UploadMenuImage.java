/*
 * Drives picking an image from the camera or gallery, optional cropping, and delivery to a
 * caller's CallBack, all from a bottom popup menu. A host gets the shared instance with
 * getInstance, sets options, calls showPopAddPhoto, and must forward its own onActivityResult
 * calls here. The menu starts camera, gallery or crop screens with request codes 10, 11 and 12.
 * The result handler resizes, rotates and saves the image, chains into cropping when enabled, and
 * at the end dismisses the popup and calls back. The host and the settings live in static and
 * instance fields that persist between these calls.
 */
package com.core.lib.utils.geneal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.core.lib.application.BaseFragment;
import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.utils.CallBack;
import com.core.lib.utils.DensityUtil;
import com.core.lib.utils.PopUtil;
import com.core.lib.utils.main.ImageUtilBase;
import com.core.lib.utils.main.SdUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.main.UtilityBase;
import com.core.lib.utils.photo.AppPhotoFolderActivity;
import com.lib.custom.R;

import java.io.File;

public class UploadMenuImage {

	/**
	 * The codes must stay distinct, because onActivityResult tells the three flows apart only by
	 * them.
	 */
	private static final int RESULT_CAMERA = 10;
	private static final int RESULT_PHOTO = 11;
	private static final int RESULT_CROP = 12;

	private static UploadMenuImage mInstance = null;
	/**
	 * These are static so the static crop launchers can reach the current host; they hold stale
	 * values until a getInstance call sets them.
	 */
	private static BaseFragmentActivity mActivity = null;
	private static BaseFragment mBaseFragment = null;

	/**
	 * Must be set with setFilePath before jumpCamera. The capture intent only gets EXTRA_OUTPUT
	 * when this is non-empty, and the camera branch of onActivityResult resizes and crops this
	 * same file.
	 */
	private String mTempFilePath = "";
	private boolean mIsCut = true;
	private boolean mIsPhotoDouble = false;
	/**
	 * Only used when mIsPhotoDouble is on, where it is passed to the folder browser as
	 * "max_select_num".
	 */
	private int mMaxSelectPhoto = 9;

	private UploadMenuImage() {

	}

	public static UploadMenuImage getInstance(BaseFragmentActivity activity) {
		if (mInstance == null) {
			mInstance = new UploadMenuImage();
		}
		// Each call replaces any earlier host, and clearing the fragment routes later requests
		// through the activity.
		mActivity = activity;
		mBaseFragment = null;
		return mInstance;
	}

	public static UploadMenuImage getInstance(BaseFragment baseFragment) {
		if (mInstance == null) {
			mInstance = new UploadMenuImage();
		}
		mBaseFragment = baseFragment;
		// Requests then go through the fragment, while its activity supplies the context for the
		// popup, intents and pixel sizes.
		mActivity = (BaseFragmentActivity) baseFragment.getActivity();
		return mInstance;
	}

	public void setFilePath(String path) {
		mTempFilePath = path;
	}

	public void setIsCut(boolean isCut) {
		mIsCut = isCut;
	}

	public void setIsPhotoDouble(boolean isDouble) {
		mIsPhotoDouble = isDouble;
	}

	public void setPhotoDoubleNum(int num) {
		mMaxSelectPhoto = num;
	}

	/** pop菜单项的监听器 */
	private OnClickListener mPopPhotoClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.cameraLayout) {
				jumpCamera();
			} else if (id == R.id.photoLayout) {
				jumpPhoto();
			} else if (id == R.id.cancelImageView) {
				dismissPopAddPhoto();
			}
		}
	};

	@SuppressLint("InflateParams")
	public void showPopAddPhoto() {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_select_photo_camera, null);
		LinearLayout cameraLayout = (LinearLayout) view.findViewById(R.id.cameraLayout);
		LinearLayout photoLayout = (LinearLayout) view.findViewById(R.id.photoLayout);
		ImageView cancelImageView = (ImageView) view.findViewById(R.id.cancelImageView);
		cameraLayout.setOnClickListener(mPopPhotoClickListener);
		photoLayout.setOnClickListener(mPopPhotoClickListener);
		cancelImageView.setOnClickListener(mPopPhotoClickListener);
		PopUtil.getInstance().showPopWindow(mActivity, null, view, Gravity.BOTTOM, null, false);
	}

	public void dismissPopAddPhoto() {
		PopUtil.getInstance().dismissPopWindow();
		// Dropping the instance means the next getInstance builds a fresh one, so the file path,
		// cut flag, multi-select flag and limit all return to their defaults.
		mInstance = null;
	}

	/**
	 * 系统裁剪图片
	 */
	public static void cropSystemImage(Uri currentImagePath, int width, int height) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(currentImagePath, "image/*");
		cropIntent.putExtra("crop", "true");
		// These extras force a square crop, and return-data asks the cropper to put the result in
		// the returned extras under "data".
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", width);
		cropIntent.putExtra("outputY", height);
		cropIntent.putExtra("outputFormat", "PNG");
		cropIntent.putExtra("noFaceDetection", true);
		cropIntent.putExtra("return-data", true);
		if (mBaseFragment != null) {
			mBaseFragment.startActivityForResult(cropIntent, RESULT_CROP);
		} else {
			mActivity.startActivityForResult(cropIntent, RESULT_CROP, true);
		}
	}

	/**
	 * 自定义裁剪头像
	 */
	public static void customCropImage(Uri currentImagePath) {
		// The crop screen returns the saved file path under "data", which the RESULT_CROP branch
		// hands to the callback.
		Intent intent = new Intent(mActivity, AppModifyImageActivity2.class);
		intent.putExtra("image_uri", currentImagePath.toString());
		if (mBaseFragment != null) {
			mBaseFragment.startActivityForResult(intent, RESULT_CROP);
		} else {
			mActivity.startActivityForResult(intent, RESULT_CROP, true);
		}
	}

	/**
	 * 跳转到照相机
	 */
	public void jumpCamera() {
		// When the camera is unavailable, only a toast is shown and no request is started.
		boolean cameraIsCanUse = UtilityBase.cameraIsCanUse();
		if (!cameraIsCanUse) {
			// 照相机权限已禁止
			if (mBaseFragment != null) {
				UIHelper.showToast(mBaseFragment.getActivity(), "照相机权限已禁止,请去应用设置打开");
			} else {
				UIHelper.showToast(mActivity, "照相机权限已禁止,请去应用设置打开");
			}
		} else {
			try {
				Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (!TextUtils.isEmpty(mTempFilePath)) {
					Uri mUri = Uri.fromFile(new File(mTempFilePath));
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
				}
				if (mBaseFragment != null) {
					mBaseFragment.startActivityForResult(imageCaptureIntent, RESULT_CAMERA);
				} else {
					mActivity.startActivityForResult(imageCaptureIntent, RESULT_CAMERA, true);
				}
			} catch (Exception e) {
				// A failure to start the capture, such as no app handling the action, is printed
				// and otherwise ignored.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 跳转到相册
	 */
	public void jumpPhoto() {
		// Multi-select hands off to the folder browser with startActivity, so its picks never come
		// back through onActivityResult here; the browser is told to continue to
		// AppModifyImageActivity.
		if (mIsPhotoDouble) {
			Intent intent = new Intent(mActivity, AppPhotoFolderActivity.class);
			intent.putExtra("select_double", true);
			intent.putExtra("jump_class_name", AppModifyImageActivity.class.getName());
			intent.putExtra("max_select_num", mMaxSelectPhoto);
			mActivity.startActivity(intent, true);
		} else {
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
			openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			if (mBaseFragment != null) {
				mBaseFragment.startActivityForResult(openAlbumIntent, RESULT_PHOTO);
			} else {
				mActivity.startActivityForResult(openAlbumIntent, RESULT_PHOTO, true);
			}
		}
	}

	/**
	 * 相机和相册处理的结果
	 */
	public void onActivityResult(CallBack callBack, int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// There are two target boxes, 200 by 200 dp when cropping follows and 240 by 400 dp
			// when the image is used directly, converted to pixels for this screen.
			int smallWidth = DensityUtil.dip2px(mActivity, 200f);
			int smallHeight = DensityUtil.dip2px(mActivity, 200f);
			int bigWidth = DensityUtil.dip2px(mActivity, 240f);
			int bigHeight = DensityUtil.dip2px(mActivity, 400f);
			if (requestCode == RESULT_CAMERA) {
				if (mIsCut) {
					// The camera photo is downscaled and rotated in place, then that same file is
					// opened in the crop screen.
					dowithBitmapUri(mTempFilePath, smallWidth, smallHeight);
					Uri currentImagePath = Uri.fromFile(new File(mTempFilePath));
					customCropImage(currentImagePath);
				} else {
					dowithBitmapUri(mTempFilePath, bigWidth, bigHeight);
					Uri currentImagePath = Uri.fromFile(new File(mTempFilePath));
					dismissPopAddPhoto();
					callBack.callBackSuccess(currentImagePath);
				}
			} else if (requestCode == RESULT_PHOTO) {
				String filePath = ImageUtilBase.getImageAbsolutePath(mActivity, data.getData());
				// Gallery images are written to a new temp file named by the current time, so the
				// picked original is left unchanged.
				String tempFilePath = SdUtilBase.getTempImagePath(mActivity, String.valueOf(System.currentTimeMillis()));
				// If the picked URI resolves to no path, nothing further happens: the popup stays
				// and the callback is not called.
				if (!TextUtils.isEmpty(filePath)) {
					if (mIsCut) {
						dowithBitmapUri(filePath, tempFilePath, smallWidth, smallHeight);
						Uri currentImagePath = Uri.fromFile(new File(tempFilePath));
						customCropImage(currentImagePath);
					} else {
						dowithBitmapUri(filePath, tempFilePath, bigWidth, bigHeight);
						Uri currentImagePath = Uri.fromFile(new File(tempFilePath));
						dismissPopAddPhoto();
						callBack.callBackSuccess(currentImagePath);
					}
				}
			} else if (requestCode == RESULT_CROP) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Object savePath = bundle.get("data");
					// The camera temp file is deleted once the crop result arrives. The callback
					// receives the cropped file's path from the crop screen, or the Bitmap the
					// system cropper returns, not a Uri.
					if (!TextUtils.isEmpty(mTempFilePath)) {
						File file = new File(mTempFilePath);
						if (file.exists()) {
							file.delete();
						}
					}
					dismissPopAddPhoto();
					callBack.callBackSuccess(savePath);
				}
			}
		}
	}

	/**
	 * 根据图片路径，获取压缩的图片bitmap并保存在原来路径
	 */
	private void dowithBitmapUri(String filePath, int width, int height) {
		// 1.获取相片旋转的角度
		int degree = ImageUtilBase.readPictureDegree(filePath);
		// 2.获取压缩后的bitmap
		Bitmap tmepBitmap = ImageUtilBase.getBitmap(filePath, width, height);
		// 3.因为拍摄出来的图片可能被旋转了，所以要做一下处理
		Bitmap bitmap = ImageUtilBase.rotaingImageView(degree, tmepBitmap);
		// 4.将旋转处理后的bitmap保存在自己指定的文件路径下
		ImageUtilBase.saveImageToSd(bitmap, filePath);
	}

	/**
	 * 根据图片路径，获取压缩的图片bitmap并保存在新的路径
	 */
	private void dowithBitmapUri(String filePath, String outputFilePath, int width, int height) {
		// 1.获取相片旋转的角度
		int degree = ImageUtilBase.readPictureDegree(filePath);
		// 2.获取压缩后的bitmap
		Bitmap tmepBitmap = ImageUtilBase.getBitmap(filePath, width, height);
		// 3.因为拍摄出来的图片可能被旋转了，所以要做一下处理
		Bitmap bitmap = ImageUtilBase.rotaingImageView(degree, tmepBitmap);
		// 4.将旋转处理后的bitmap保存在自己指定的文件路径下
		ImageUtilBase.saveImageToSd(bitmap, outputFilePath);
	}
	
}
