/*
 * Captures one photo from the device camera and hands it back to the calling activity. The camera
 * is opened in onResume and released in onPause, while the preview surface reports its own life
 * through the SurfaceHolder callbacks. Preview starts only once both the camera and the surface
 * exist, from whichever side comes second. A shutter click goes through takePicture to the JPEG
 * callback, which writes the bytes to a file, reads back only the image bounds and finishes with
 * the result.
 */
package sg.dravanix.desheng.app.utils.camera_diy;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.utils.main.FileUtilBase;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;

import java.io.IOException;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.utils.SdLocal;

/**
 * 拍摄停车照片：SurfaceView 上显示相机预览，按下快门后把 JPEG 保存到临时照片目录，
 * 以 RESULT_OK 返回 IMG_PATH（文件路径）、PIC_WIDTH、PIC_HEIGHT（图片宽高），由 MainTabActivity 转给 ShowPicActivity。
 */
public class CameraActivity extends BaseFragmentActivity implements SurfaceHolder.Callback {

    private Camera mCamera = null;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Set by the surface callbacks; openCamera checks it so the preview never starts on a surface
     * that does not exist yet.
     */
    private boolean mSurfaceReady = false;
    /**
     * 拍照进行中，防止连按快门
     */
    private boolean mTaking = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mNeedSwipeBack = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_diy_activity);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);

        findViewById(R.id.takePhotoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opening here and releasing in onPause means the camera is held only while this screen is
        // in front.
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() takes the first back-facing camera; it throws when the camera is busy
            // or unavailable and returns null when there is none, so both cases end in the toast
            // and finish below.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            LogUtilBase.LogD("TAG", "打开相机失败：" + e);
            mCamera = null;
        }
        if (mCamera == null) {
            UIHelper.showToast(this, "无法打开相机");
            finish();
            return;
        }
        // 竖屏拍摄：预览和保存的照片都旋转 90 度
        mCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setRotation(90);
        mCamera.setParameters(parameters);
        // A newly opened camera starts with the shutter free; a capture cut off by onPause would
        // otherwise leave mTaking true and every later click ignored.
        mTaking = false;
        if (mSurfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            LogUtilBase.LogD("TAG", "相机预览失败：" + e);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void takePicture() {
        if (mCamera == null || mTaking) {
            return;
        }
        mTaking = true;
        mCamera.takePicture(null, null, mJpegCallback);
    }

    /**
     * 保存照片并返回结果
     */
    private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            String path = SdLocal.getTempPhotoPath(CameraActivity.this, String.valueOf(System.currentTimeMillis()));
            FileUtilBase.saveFile(path, data, false);
            // 只读取图片宽高，不解码像素
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
            // outHeight; if the file cannot be decoded they stay -1, which the Math.max calls
            // below turn into 0.
            BitmapFactory.decodeFile(path, options);
            LogUtilBase.LogD("TAG", "拍照保存：" + path + " " + options.outWidth + "x" + options.outHeight);

            Intent intent = new Intent();
            intent.putExtra("IMG_PATH", path);
            intent.putExtra("PIC_WIDTH", Math.max(options.outWidth, 0));
            intent.putExtra("PIC_HEIGHT", Math.max(options.outHeight, 0));
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the camera stays open so surfaceCreated can start the preview
        // again on the new surface.
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
