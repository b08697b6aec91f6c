/*
 * Hosts a ClipImageLayout from the layout, loads the picture from the "image_uri" extra into it,
 * and on "use" saves the clipped bitmap to the temp icon path. It returns that path under "data"
 * with RESULT_OK, and UploadMenuImage.customCropImage, which starts this screen, receives it in
 * its crop branch.
 */
package com.core.lib.utils.geneal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.core.lib.utils.cutimage.ClipImageLayout;
import com.core.lib.utils.main.ImageUtilBase;
import com.core.lib.utils.main.SdUtilBase;
import com.lib.custom.R;

/**
 * 编辑头像
 */
public class AppModifyImageActivity2 extends Activity {

	private ClipImageLayout mClipImageLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_modify_image_activity2);
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void init() {
		// The buttons are wired before the image is loaded, so cancel works even when no image
		// arrives.
		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		Button useButton = (Button) findViewById(R.id.useButton);
		cancelButton.setOnClickListener(mOnClickListener);
		useButton.setOnClickListener(mOnClickListener);

		mClipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);

		Bundle bundleExtra = getIntent().getExtras();
		// An empty bundle is treated like a missing one, and the clip view is left without an
		// image.
		if (bundleExtra != null && bundleExtra.size() > 0) {
			String imageUri = bundleExtra.getString("image_uri");
			mClipImageLayout.setImageView(Uri.parse(imageUri));
		}
	}

	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.cancelButton) {
				finish();
			} else if (id == R.id.useButton) {
				Bitmap bitmap = mClipImageLayout.clip();
				// When clip yields no bitmap, the tap does nothing and the screen stays open.
				if (bitmap != null) {
					Intent intent = new Intent();
					String imageSavePath = SdUtilBase.getTempIconPath(AppModifyImageActivity2.this);
					ImageUtilBase.saveImageToSd(bitmap, imageSavePath);
					intent.putExtra("data", imageSavePath);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}
	};

}
