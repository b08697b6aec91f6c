/*
 * Draws the image's drawable using the translation and scale taken from the view's image matrix,
 * and can animate between two matrices. Both constructors register a MulitPointTouchListener as
 * the touch listener, and setClickCallBack passes a callback to it. EnableAnimation stores the
 * start and end matrices and times, then requests a draw. Each onDraw blends the two matrices for
 * the current time and calls invalidate again, until the end time is reached; the end matrix is
 * then installed with setImageMatrix and the animation stops.
 */
package com.core.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.core.lib.utils.MulitPointTouchListener;
import com.core.lib.utils.OnZoomImageClickCallBack;

@SuppressLint("ClickableViewAccessibility")
public class AnimationImageView extends ImageView{
	//缩放手势处理(可处理双指触摸放大缩小，拖动，以及点击)
	MulitPointTouchListener mulitPointTouchListener = null;
	
	private Matrix oldMatrix;
	private Matrix newMatrix;
	private Matrix currentMatrix;
	private long animationStartTime;
	private long animationEndTime;
	private int animationTime;
	private boolean  enableAnimation = false;
	
	/**
	 * 构造
	 */
	public AnimationImageView(Context context) {
		super(context);
		mulitPointTouchListener = new MulitPointTouchListener();
		setOnTouchListener(mulitPointTouchListener);
	}

	/**
	 * 构造
	 */
	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mulitPointTouchListener = new MulitPointTouchListener();
		setOnTouchListener(mulitPointTouchListener);
	}
	
	/**
	 * 设置点击触屏回调
	 * @param zoomImageClickCallBack
	 */
	public void setClickCallBack(OnZoomImageClickCallBack zoomImageClickCallBack)
	{
		if(mulitPointTouchListener!=null)
		{
			mulitPointTouchListener.setZoomImageClickCallBack(zoomImageClickCallBack);
		}
	}
	
	/**
	 * 启动动画，由原矩阵位置移动到新矩阵位置
	 */
	public void EnableAnimation(Matrix oldmatrix,Matrix newmatrix,int animationtime)
	{
		oldMatrix = oldmatrix;
		newMatrix = newmatrix;
		enableAnimation = true;
		
		animationStartTime = AnimationUtils.currentAnimationTimeMillis();
		// An animationtime of 0 makes the end time equal the start time, so the first draw goes
		// straight to the end branch and the division by animationTime is never reached.
		animationEndTime = animationStartTime+animationtime;
		animationTime = animationtime;
		
		invalidate();
	}
	
	public void DisableAnimation()
	{
		// Stops the blending. The next draw uses whatever image matrix is set, which may lie part
		// way between the two matrices.
		enableAnimation = false;
	}
	
	/**
	 *重写视图呈现
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();   

		if (drawable == null) {   
			return; 
		}

		Rect rect = drawable.getBounds();   


		int bitmapWidth = rect.right - rect.left;   
		int bitmapHeight = rect.bottom - rect.top;      

		if (bitmapWidth == 0 || bitmapHeight == 0) {   
			return; 
		}

		currentMatrix = getImageMatrix();
		float[] value = new float[9];   
		currentMatrix.getValues(value);  
		
		/**
		 * 动画部分
		 */
		if(enableAnimation)
		{
			float[] oldvalue = new float[9];
			oldMatrix.getValues(oldvalue);
			
			float[] newvalue = new float[9];
			newMatrix.getValues(newvalue); 
			
			long currentAnimationTime = AnimationUtils.currentAnimationTimeMillis();
			
			// Before the end time the values are blended linearly: with a start of 1000 ms, a
			// duration of 300 and a current time of 1150, the ratio is 0.5, so a scale moving from
			// 1 to 3 is drawn at 2.
			if(currentAnimationTime<animationEndTime)
			{
				int deltaTime = (int) (currentAnimationTime - animationStartTime);
				float scaleratio = (float)deltaTime/(float)animationTime;
				value[Matrix.MSCALE_X] = oldvalue[Matrix.MSCALE_X]+(newvalue[Matrix.MSCALE_X]-oldvalue[Matrix.MSCALE_X])*scaleratio;
				value[Matrix.MTRANS_X] = oldvalue[Matrix.MTRANS_X]+(newvalue[Matrix.MTRANS_X]-oldvalue[Matrix.MTRANS_X])*scaleratio;
				value[Matrix.MSCALE_Y] = oldvalue[Matrix.MSCALE_Y]+(newvalue[Matrix.MSCALE_Y]-oldvalue[Matrix.MSCALE_Y])*scaleratio;
				value[Matrix.MTRANS_Y] = oldvalue[Matrix.MTRANS_Y]+(newvalue[Matrix.MTRANS_Y]-oldvalue[Matrix.MTRANS_Y])*scaleratio;
				// Only the four scale and translation entries are blended; the other entries keep
				// the values of the current image matrix.
				currentMatrix.setValues(value);
				invalidate();
			}
			else
			{
				// At or past the end time the target matrix is used exactly, so timing gaps
				// between frames cannot leave the image short of it.
				currentMatrix = newMatrix;
				enableAnimation = false;
			}
			
			setImageMatrix(currentMatrix);
			currentMatrix.getValues(value);
		}

		// Only the scale and translation of the matrix reach the canvas, and restoring to this
		// count undoes both after the drawable is drawn.
		int saveCount = canvas.getSaveCount();   
		canvas.translate(value[Matrix.MTRANS_X], value[Matrix.MTRANS_Y]);   
		canvas.scale(value[Matrix.MSCALE_X], value[Matrix.MSCALE_Y]);   
		drawable.draw(canvas);   
		canvas.restoreToCount(saveCount);   


	}   
}
