/*
 * Shows one full-screen image, taken from the fragment's arguments, inside a zoomable
 * AnimationImageView. The view is inflated and filled once in onCreate, and onCreateView returns
 * that same view each time, so the arguments must be set before the fragment is created. The image
 * comes either from a URL loaded through UniversalImageLoadTool or from a local file that is
 * decoded and rotated by the bitmap helpers. A single tap closes the hosting activity, and a
 * double tap switches between fit-to-view and a 1.6x zoom around the tap point.
 */
package sg.dravanix.desheng.sg.app.main.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.core.lib.application.BaseFragment;
import com.core.lib.utils.OnZoomImageClickCallBack;
import com.core.lib.utils.main.ImageUtilBase;
import com.core.lib.utils.photo.BitmapUtil;
import com.core.lib.utils.photo.UniversalImageLoadTool;
import com.core.lib.widget.AnimationImageView;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.utils.Setting;

/**
 * app图片展示功能
 * @ClassName AppImageFragment
 */
public class AppImageFragment extends BaseFragment {
    private View mMainView = null;
    /**
     * Set true the first time the fragment becomes visible to the user, and cleared again in
     * onDestroy.
     */
    private boolean mInitDataSuccess = false;
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent so the same view can later go into whatever container
        // onCreateView receives; init() fills it before any container exists.
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.app_image_fragment, null,false);
        init();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cached view can still sit in an earlier container when the view is recreated;
        // clearing that parent's children detaches it, so the framework will accept it in a new
        // container.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mMainView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mInitDataSuccess = false;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !mInitDataSuccess) {
            mInitDataSuccess = true;
        }
    }

    private void init() {
        Bundle data = getArguments();
        // With no arguments or an empty bundle, nothing is added and the content layout stays
        // empty.
        if (data != null && data.size() > 0) {
            AnimationImageView imageView = createImageView();
            boolean isNet = data.getBoolean("is_net");
            // getBoolean gives false when "is_net" is absent, so a bundle that holds only
            // "filePath" takes the local-file branch.
            if (isNet) {
                String url = data.getString("url");
                String imageUrl;
                // Values starting with "http" go through Setting.getImageUrl, and any other value
                // is turned into a file image URL; both go to the same loader, with the default
                // icon as placeholder.
                if(url.startsWith("http")){
                    imageUrl = Setting.getImageUrl(url);
                }else{
                    imageUrl = ImageUtilBase.getFileImageUrl(url);
                }
                UniversalImageLoadTool.disPlayOrign(imageUrl, imageView, R.drawable.default_icon_kinder);
            } else {
                String filePath = data.getString("filePath");
                // The file is decoded against a 480x800 bound and then rotated by reviewPicRotate,
                // which is given the same path.
                Bitmap bitmap = ImageUtilBase.getBitmap(filePath, 480,800);
                imageView.setImageBitmap(BitmapUtil.reviewPicRotate(bitmap, filePath));
            }
            LinearLayout contentLayout = (LinearLayout) mMainView.findViewById(R.id.contentLayout);
            contentLayout.addView(imageView);
        }
    }
    private AnimationImageView createImageView() {
        AnimationImageView imageView = new AnimationImageView(getActivity());
        ViewGroup.LayoutParams lp =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setClickCallBack(new OnZoomImageClickCallBack() {
            @Override
            public void OnSingleTapConfirmed(PointF point) {
				// A single tap finishes the whole hosting activity, not only this fragment.
				getActivity().finish();
            }
            @Override
            public void OnLongClickResponse(PointF point) {}
            @Override
            public void OnDoubleClickResponse(PointF point) {
                float magfactor = 1.6f;
                float float_epsilon = 0.001f;
                float viewwidth = imageView.getWidth();
                float viewheight = imageView.getHeight();
                float imagewidth = imageView.getDrawable().getBounds().width();
                float imageheight = imageView.getDrawable().getBounds().height();

                Matrix matrix = new Matrix();
                matrix.set(imageView.getImageMatrix());
                float[] values = new float[9];
                matrix.getValues(values);
                float minratio;
                // The fit scale is the smaller of the two axis ratios. For example, a 1080x1920
                // view and a 2160x1920 drawable give ratiox 0.5 and ratioy 1.0, so minratio is
                // 0.5.
                float ratiox = viewwidth / imagewidth;
                float ratioy = viewheight / imageheight;
                if(ratiox < ratioy)
                {
                    minratio = ratiox;
                }
                else
                {
                    minratio = ratioy;
                }

                // values[0] is the current x scale. Above the fit scale plus a small tolerance,
                // the image counts as zoomed in and is reset to fit; otherwise it is zoomed in.
                // The tolerance stops float rounding in a fitted matrix from reading as a zoom.
                if(values[0] > (minratio + float_epsilon))
                {

                    float transx;
                    float transy;
                    if(ratiox < ratioy)
                    {
                        transx = 0;
                        // The limiting axis gets no offset and the other axis is centred. In the
                        // example above, transy = (1920 - 0.5 * 1920) / 2 = 480.
                        transy = (viewheight -ratiox* imageheight) / 2.0f;
                    }
                    else
                    {
                        transx = (viewwidth - ratioy * imagewidth) / 2.0f;
                        transy = 0;
                    }
                    values[Matrix.MSCALE_Y] = minratio;
                    values[Matrix.MSCALE_X] = minratio;
                    values[Matrix.MTRANS_X] = transx;
                    values[Matrix.MTRANS_Y] = transy;
                    matrix.setValues(values);

                    // Animates over 200 ms from the current matrix to the centred fit matrix.
                    imageView.EnableAnimation(imageView.getImageMatrix(),
                            matrix, 200);
                }
                else
                {
                    // Scales the current matrix by 1.6 about the tap point, so that point stays
                    // under the finger. From a fit scale of 0.5 the result is 0.8, which the next
                    // double tap sees as zoomed and resets.
                    matrix.postScale(magfactor, magfactor, point.x, point.y);
                    imageView.EnableAnimation(imageView.getImageMatrix(),
                            matrix, 200);
                }

            }
        });
        return imageView;
    }


}
