/*
 * Shows the image named by the "image_uri" extra inside a CuterBitmap view framed to the requested
 * output size. On "use" it writes the view's bitmap to the temp icon path and returns that path to
 * the caller under "data" with RESULT_OK. Cancel and Back only finish, so the caller receives the
 * default RESULT_CANCELED with no data.
 */
package com.core.lib.utils.geneal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.core.lib.utils.main.ImageUtilBase;
import com.core.lib.utils.main.SdUtilBase;
import com.example.cuter.CuterBitmap;
import com.lib.custom.R;

/**
 * 编辑头像
 */
public class AppModifyImageActivity extends Activity {

	/**
	 * Created only when an image URI arrives; the use button reads it, and that button only gets a
	 * listener in the same branch.
	 */
	private CuterBitmap mCuterBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_modify_image_activity);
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
		String imageUri = "";
		// These stay 0 when no extras arrive, so the border box is then set to 0 by 0.
		int outputWidth = 0;
		int outputHeight = 0;
		Bundle bundleExtra = getIntent().getExtras();
		if (bundleExtra != null) {
			imageUri = bundleExtra.getString("image_uri");
			outputWidth = bundleExtra.getInt("output_width");
			outputHeight = bundleExtra.getInt("output_height");
		}
		// With no URI nothing is added to the layout and neither button gets a listener, so Back
		// is the only way out.
		if (!TextUtils.isEmpty(imageUri)) {
			mCuterBitmap = new CuterBitmap(this);
			mCuterBitmap.setBgColor(Color.argb(255, 0, 0, 0));
			mCuterBitmap.setBorderColor(Color.argb(255, 255, 255, 255));
			mCuterBitmap.setBorderSize(2);
			mCuterBitmap.setBorderWH(outputWidth, outputHeight);
			mCuterBitmap.setMovePic(true);
			mCuterBitmap.setSource(imageUri);
			LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
			contentLayout.addView(mCuterBitmap);
			Button cancelButton = (Button) findViewById(R.id.cancelButton);
			Button useButton = (Button) findViewById(R.id.useButton);
			cancelButton.setOnClickListener(mOnClickListener);
			useButton.setOnClickListener(mOnClickListener);
		}
	}

	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.cancelButton) {
				finish();
			} else if (id == R.id.useButton) {
				Intent intent = new Intent();
				String imageSavePath = SdUtilBase.getTempIconPath(AppModifyImageActivity.this);
				ImageUtilBase.saveImageToSd(mCuterBitmap.getBitmap(), imageSavePath);
				intent.putExtra("data", imageSavePath);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	};

}
