/*
 * Shows a picture fitted inside a padded view and lets the user drag or resize a rectangular or
 * circular crop frame over it. In move-picture mode the user drags the picture under a fixed frame
 * instead. getBitmap returns the framed part. The first onMeasure records the view size and calls
 * loadBitmap, which decodes and scales the source, then calls layoutBitmap to centre the picture
 * and frame. Touch handling changes the crop or picture fields and calls updateRects, which fills
 * the rects array that onDraw reads. Radius, frame size and source take effect only at the next
 * load or layout.
 */
package com.example.cuter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CuterBitmap extends View {

	public CuterBitmap(Context context) {
		super(context);
	}
	
	public CuterBitmap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CuterBitmap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean movePic;	//是否移动图片（默认移动裁切框）
	private int bgColor = Color.BLACK;
	
	private String sourceUri;	//图片路径
	private int sourceResId;	//图片资源ID
	
	private Bitmap bitmap;		//原图片对象
	private int padding = 20;	//图片与视图之间的padding值
	
	private Paint shadowPaint = null;
	private Paint handlePaint = null;
	private Paint borderPaint = null;
	
	// 画笔：每个构造函数（包括布局文件用的）都创建
	{
		shadowPaint = new Paint();
		shadowPaint.setColor(Color.argb(96, 0, 0, 0));
		
		handlePaint = new Paint();
		handlePaint.setColor(Color.RED);
		handlePaint.setAntiAlias(true);
		
		borderPaint = new Paint(); 
		borderPaint.setStyle(Paint.Style.STROKE);   
		borderPaint.setStrokeWidth(3);
		borderPaint.setColor(Color.RED);
		borderPaint.setAntiAlias(true);
	}
	
	/**
	 * Screen coordinates cached for onDraw. Rows 0 to 4 are maintained only in rectangle mode; row
	 * 5 holds the circle centre only in circle mode, and its picture minimums only in move-picture
	 * mode.
	 */
	private float[][] rects = new float[6][4];
	//[0] 左侧阴影 [bitmapX, cropY, cropX, cropY+cropHeight]
	//[1] 顶部阴影 [bitmapX, bitmapY, rightLimit, cropY]
	//[2] 右侧阴影 [cropX+cropWidth, cropY, rightLimit, cropY+cropHeight]
	//[3] 底部阴影 [padding, cropY+cropHeight, rightLimit, bottomLimit]
	//[4] 裁切框 [cropX, cropY, cropX+cropWidth, cropY+cropHeight]
	//[5] [圆心X, 圆心Y, 移动图片时原图X最小值, 移动图片时原图Y最小值]

	private int radius;			//裁切框半径
	private float cropX;		//裁切框X坐标
	private float cropY;		//裁切框Y坐标
	private float cropWidth;	//裁切框宽度
	private float cropHeight;	//裁切框高度
	private float viewWidth;	//视图宽度
	private float viewHeight;	//视图高度
	
	/**
	 * Half the handle size. It also sets the half width of each handle's hit zone and half the
	 * frame's minimum side; at 0, no resize handle can be picked.
	 */
	private int roundSize = 0;	//移动标签距离裁切框距离
	private Bitmap roundBitmap;	//移动标签基础图片
	private boolean zoomEnabled = true;	//标签是否可用
	
	private float bitmapX;		//原图起点X坐标
	private float bitmapY;		//原图起点Y坐标
	private float rightLimit;	//可拖动裁切框的最右距离
	private float bottomLimit;	//可拖动裁切框的最底距离
	
	private boolean dragging;	//触屏动作为拖拽动作
	/**
	 * The edge or corner being stretched. Values 1 to 4 are the corners clockwise from top-left, 5
	 * to 8 are the top, right, bottom and left edges, and 0 means none.
	 */
	private int handle;
	float touchX = 0;		//上次按下x坐标
	float touchY = 0; 		//上次按下y坐标
	
	/**
	 * 加载原始图片
	 */
	private void loadBitmap(){
		try {
			Bitmap tempBitmap = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the source size. A resource id above 0 takes precedence
			// over the path.
			options.inJustDecodeBounds = true;
			if(sourceResId>0){
				BitmapFactory.decodeResource(getResources(), sourceResId, options);
			}else if(sourceUri!=null){
				BitmapFactory.decodeStream(this.getContext().getContentResolver().openInputStream(Uri.parse(sourceUri)), null, options); 
			}
			float w =viewWidth-padding*2;
			// Image height after fitting to the padded width, capped at the padded view height,
			// the width then shrinking with it; e.g. 1000x2000 source in a 440-wide area gives
			// 880, and in a 480x800 view 380x760.
			float h = options.outHeight*w/options.outWidth;
			if(h>viewHeight-padding*2){
				h = viewHeight-padding*2;
				w = options.outWidth*h/options.outHeight;
			}
			// The sampling factor comes from the larger shrink ratio. With the 1000x2000 example
			// and a 380x760 target, both ratios are about 2.63, which rounds to 3.
			int scale = Math.round(Math.max(options.outWidth/w, options.outHeight/h));
			options.outWidth = (int) w;     
			options.outHeight = (int) h;     
			options.inSampleSize = scale;     
			options.inJustDecodeBounds = false;
			
			if(sourceResId>0){
				tempBitmap = BitmapFactory.decodeResource(getResources(), sourceResId, options);
			}else if(sourceUri!=null){
				tempBitmap = BitmapFactory.decodeStream(this.getContext().getContentResolver().openInputStream(Uri.parse(sourceUri)), null, options); 
			}
			
			final int width = tempBitmap.getWidth();
			final int height = tempBitmap.getHeight();
			// The decoded size follows the sampling rather than w and h, so this matrix scales the
			// result to exactly w by h.
			final float scaleWidth = w / width;
			final float scaleHeight = h / height;

			final Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);

			bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, width, height,
					matrix, true);
			//整理原始图片
			layoutBitmap();
		} catch (Exception e) {
			// Any failure lands here, including no source being set or the decode returning null,
			// and bitmap keeps its previous value.
			e.printStackTrace();
		}
	}
	
	/**
	 * 整理图片与裁切框位置
	 */
	private void layoutBitmap(){
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		bitmapX = (viewWidth-bw)/2; 		//原始图片水平居中（满宽时边距为padding）
		bitmapY = (viewHeight-bh)/2;
		if(radius>0){			//圆形框
			// The circle radius is capped at half the picture's shorter side. A 380x760 picture
			// with radius 250 gives 190 and a 380x380 frame.
			int mR = Math.min(bh, bw)/2;
			radius = radius>mR?mR:radius;
			cropWidth = cropHeight = radius*2;
		}else{
			if(cropWidth==0){	//矩形框(默认)
				// The default frame is a square one third of the picture width, so a width of 380
				// gives 126.
				cropWidth = cropHeight = bw/3;
			}else{
				cropWidth = cropWidth>bw?bw:cropWidth;
				cropHeight = cropHeight>bh?bh:cropHeight;
			}
			rects[4][0] = cropX;
			rects[4][1] = cropY;
			rects[4][2] = cropX+cropWidth;
			rects[4][3] = cropY+cropHeight;
		}
		// The frame is re-centred in the view at every layout, which discards any earlier drag or
		// resize.
		cropX = (viewWidth-cropWidth)/2;
		cropY = (viewHeight-cropHeight)/2;
		//重新确定裁切框位置
		if(movePic){
			// Lowest picture origin that still covers the frame's right and bottom edges. In a
			// 480-wide view, cropX is 177 for a 126 frame, so a 380-wide picture gives 177 + 126 -
			// 380 = -77.
			rects[5][2] = cropX+cropWidth-bw;				//原图X最小值
			rects[5][3] = cropY+cropHeight-bh;				//原图Y最小值
		}else{
			// In fixed-picture mode the frame must stay on the picture, whose right and bottom
			// edges become the limits. The fixed parts of the shadow rows are set here and the
			// moving parts in updateRects.
			rightLimit = bitmapX+bw;
			bottomLimit = bitmapY+bh;
			if(radius==0){			//矩形
				rects[0][0] = bitmapX;
				rects[1][0] = bitmapX;
				rects[1][1] = bitmapY;
				rects[1][2] = rightLimit;
				rects[2][2] = rightLimit;
				rects[3][0] = padding;
				rects[3][2] = rightLimit;
				rects[3][3] = bottomLimit;
			}
		}
		updateRects();
	}
	
	/**
	 * 更新裁切框大小与位置
	 */
	private void updateRects(){
		if(radius>0){				//圆形框
			rects[5][0] = cropX+radius;
			rects[5][1] = cropY+radius;
		}else{				//矩形框
			rects[0][1] = cropY;
			rects[0][2] = cropX;
			rects[0][3] = cropY+cropHeight;
			rects[1][3] = cropY;
			rects[2][0] = cropX+cropWidth;
			rects[2][1] = cropY;
			rects[2][3] = cropY+cropHeight;
			rects[3][1] = cropY+cropHeight;
			
			rects[4][0] = cropX;
			rects[4][1] = cropY;
			rects[4][2] = cropX+cropWidth;
			rects[4][3] = cropY+cropHeight;
		}
		invalidate();
	}
	
	/**
	 * 改变图片
	 * @param resId
	 */
	public void changeSource(int resId){
		sourceResId = resId;
		loadBitmap();
	}
	
	/**
	 * 改变图片
	 * @param path
	 */
	public void changeSource(String path){
		sourceUri = path;
		loadBitmap();
	}
	
	/**
	 * 图片转换侧身
	 */
	public void conver(){
		// Needs a loaded bitmap. Rotates a quarter turn and scales so that the rotated width,
		// which was the old height, fills the padded width: a 380x760 picture with w of 380
		// becomes 380x190.
		float w =viewWidth-padding*2;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix m = new Matrix();
		float scale = w/height;
		m.postRotate(90);
		m.postScale(scale, scale);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
		//整理原始图片
		layoutBitmap();
	}
	
	/**
	 * 截取裁切部分
	 * @return
	 */
	public Bitmap getBitmap(){
		Bitmap cropBmp = null;
		try {
			// Offsets are relative to the picture origin, so cropX 177 with bitmapX 50 cuts from x
			// 127. A frame that reaches outside the picture throws, and the method then returns
			// null.
			cropBmp = Bitmap.createBitmap(bitmap,(int)(cropX-bitmapX),(int)(cropY-bitmapY),(int)cropWidth,(int)cropHeight);
			if(radius>0){
				Bitmap output = Bitmap.createBitmap(cropBmp.getWidth(),  cropBmp.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(output);
				Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, cropBmp.getWidth(), cropBmp.getHeight());
				final RectF rectF = new RectF(rect);
				final float roundPx = cropBmp.getWidth()/2;	 				//半径
				paint.setAntiAlias(true);										//抗锯齿
				canvas.drawARGB(0, 0, 0, 0);									//透明背景
				paint.setColor(0xff424242);
				// A round rect whose corner radius is half the width is a circle for the square
				// frame of circle mode. SRC_IN then keeps the picture's pixels only inside it and
				// leaves the rest transparent.
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(cropBmp, rect, rect, paint);
				cropBmp = output;
			}
		} catch (Exception e) {
			e.printStackTrace();
			cropBmp = null;
		}
		return cropBmp;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(bgColor);
		if(bitmap!=null){
			canvas.drawBitmap(bitmap, bitmapX, bitmapY, handlePaint);
		}
		// Dimming is drawn only in fixed-picture rectangle mode, the one mode in which
		// layoutBitmap sets the fixed parts of rows 0 to 3.
		if(!movePic&&radius==0){
			canvas.drawRect(rects[0][0], rects[0][1], rects[0][2], rects[0][3], shadowPaint);
			canvas.drawRect(rects[1][0], rects[1][1], rects[1][2], rects[1][3], shadowPaint);
			canvas.drawRect(rects[2][0], rects[2][1], rects[2][2], rects[2][3], shadowPaint);
			canvas.drawRect(rects[3][0], rects[3][1], rects[3][2], rects[3][3], shadowPaint);
		}
		if(radius>0){
			canvas.drawCircle(rects[5][0], rects[5][1], radius, borderPaint);
		}
		else{
			canvas.drawRect(rects[4][0], rects[4][1], rects[4][2], rects[4][3], borderPaint);
		}
		// The handle image's top-left corner is offset by roundSize, its half width, so it is
		// centred on each frame corner. Without an image, circles of radius roundSize are drawn
		// instead when roundSize is above 0.
		if(roundBitmap!=null){
			canvas.drawBitmap(roundBitmap, rects[4][0]-roundSize, rects[4][1]-roundSize, handlePaint);
			canvas.drawBitmap(roundBitmap, rects[4][2]-roundSize,rects[4][1]-roundSize, handlePaint);
			canvas.drawBitmap(roundBitmap, rects[4][0]-roundSize,rects[4][3]-roundSize, handlePaint);
			canvas.drawBitmap(roundBitmap, rects[4][2]-roundSize,rects[4][3]-roundSize, handlePaint);
		}else if(roundSize>0){
			canvas.drawCircle(rects[4][0], rects[4][1], roundSize, handlePaint);
			canvas.drawCircle(rects[4][2], rects[4][1], roundSize, handlePaint);
			canvas.drawCircle(rects[4][0], rects[4][3], roundSize, handlePaint);
			canvas.drawCircle(rects[4][2], rects[4][3], roundSize, handlePaint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the first measure with a non-zero width loads the picture; later size changes do
		// not lay it out again.
		if(viewWidth==0){
			viewWidth = MeasureSpec.getSize(widthMeasureSpec);
			viewHeight = MeasureSpec.getSize(heightMeasureSpec);
			loadBitmap();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
				touchX = event.getX();
				touchY = event.getY();
				// In move-picture mode a press selects nothing; the picture is moved by the
				// movement that follows.
				if (movePic) {     
					;  		
				} else if(touchX>cropX+6&&touchX<cropX+cropWidth-6&&
						touchY>cropY+6&&touchY<cropY+cropHeight-6){
					dragging = true;
				}else{
					if(!zoomEnabled){
						handle = 0;
					}else{
						//右边
						if(touchX>cropX+cropWidth-roundSize&&touchX<cropX+cropWidth+roundSize){
							if(touchY>cropY-roundSize&&touchY<cropY+roundSize){
								handle = 2;
							}else if(touchY>cropY+cropHeight-roundSize&&touchY<cropY+cropHeight+roundSize){
								handle = 3;
							}else if(touchY>cropY+roundSize&&touchY<cropY+cropHeight-roundSize){
								handle = 6;
							}
						}else if(touchY>cropY-roundSize&&touchY<cropY+roundSize){//顶边
							if(touchX>cropX+roundSize&&touchX<cropX+cropWidth-roundSize){
								handle = 5;
							}else if(touchX>cropX-roundSize&&touchX<cropX+roundSize){
								handle = 1;
							}
						}else if(touchX>cropX-roundSize&&touchX<cropX+roundSize){//左边
							if(touchY>cropY+roundSize&&touchY<cropY+cropHeight-roundSize){
								handle = 8;
							}else if(touchY>cropY+cropHeight-roundSize&&touchY<cropY+cropHeight+roundSize){
								handle = 4;
							}
						}
						else if(touchY>cropY+cropHeight-roundSize&&touchY<cropY+cropHeight+roundSize&&
								touchX>cropX+roundSize&&touchX<cropX+cropWidth-roundSize){		//底边
							handle = 7;
						}
						
					}
				}
			break;
		case MotionEvent.ACTION_MOVE:
				// Deltas are measured from the previous event, because touchX and touchY are
				// updated at the end of every move.
				float difX = event.getX()-touchX;
				float difY = event.getY()-touchY;
				if(movePic){  							//移动图片
					bitmapX += difX;
					bitmapY += difY;
					// A step is undone if the picture would stop covering the frame: the origin
					// must stay between rects[5][2] and cropX inclusive. For example, an origin of
					// -77 followed by a step of -5 is rejected.
					if(bitmapX>cropX||bitmapY>cropY||bitmapX<rects[5][2]||bitmapY<rects[5][3]){
						bitmapX -= difX;
						bitmapY -= difY;
					}
					invalidate();
				}
				else if (dragging) {  					//拖动裁剪框
					cropX +=difX;
					cropY +=difY;
					// A step is kept only if the frame stays strictly inside the picture.
					// Otherwise both axes are undone, so a diagonal drag against one edge stops
					// completely.
					if(cropX>bitmapX&&cropY>bitmapY&&
							cropX+cropWidth<rightLimit&&cropY+cropHeight<bottomLimit){
						updateRects();
						invalidate();
					}else{
						cropX -=difX;
						cropY -=difY;
					}
				} else if(handle>0){				//拉伸裁切框
					switch (handle) {
					case 1:
						cropY+=difY;
						cropX+=difX;
						cropWidth-=difX;
						cropHeight-=difY;
						// Each resize case applies the step, then undoes all of it if a side would
						// fall below 2*roundSize or the moved edge would pass the picture's edge.
						if(cropWidth<roundSize*2||cropHeight<roundSize*2||
								cropX<bitmapX||cropY<bitmapY){
							cropY-=difY;
							cropX-=difX;
							cropWidth+=difX;
							cropHeight+=difY;
						}
						break;
					case 2:
						cropY+=difY;
						cropWidth+=difX;
						cropHeight-=difY;
						if(cropWidth<roundSize*2||cropHeight<roundSize*2||
								cropY<bitmapY||cropX+cropWidth>rightLimit){
							cropY-=difY;
							cropWidth-=difX;
							cropHeight+=difY;
						}
						break;
					case 3:
						// Example: a frame 126 wide at x 177, with rightLimit 430, grows to 136
						// after a step of 10. The step is kept because 313 is within the limit.
						cropWidth+=difX;
						cropHeight+=difY;
						if(cropWidth<roundSize*2||cropHeight<roundSize*2||
								cropX+cropWidth>rightLimit||cropY+cropHeight>bottomLimit){
							cropWidth-=difX;
							cropHeight-=difY;
						}
						break;
					case 4:
						cropX+=difX;
						cropWidth-=difX;
						cropHeight+=difY;
						if(cropWidth<roundSize*2||cropHeight<roundSize*2||
								cropX<bitmapX||cropY+cropHeight>bottomLimit){
							cropX-=difX;
							cropWidth+=difX;
							cropHeight-=difY;
						}
						break;
					case 5:
						cropY+=difY;
						cropHeight-=difY;
						if(cropHeight<roundSize*2||cropY<bitmapY){
							cropY-=difY;
							cropHeight+=difY;
						}
						break;
					case 6:
						cropWidth+=difX;
						if(cropWidth<roundSize*2||cropX+cropWidth>rightLimit){
							cropWidth-=difX;
						}
						break;
					case 7:
						cropHeight+=difY;
						if(cropHeight<roundSize*2||cropY+cropHeight>bottomLimit){
							cropHeight-=difY;
						}
						break;
					case 8:
						cropX+=difX;
						cropWidth-=difX;
						if(cropWidth<roundSize*2||cropX<bitmapX){
							cropX-=difX;
							cropWidth+=difX;
						}
						break;
					default:
						break;
					}
					updateRects();
					invalidate();
				}
				touchX = event.getX();
				touchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			handle = 0;
			dragging = false;
			break;
		}
		// The event is always consumed, so the view goes on receiving the moves and the release of
		// the gesture.
		return true;
	}
	
	/**
	 * 设置背景颜色
	 * @param c
	 */
	public void setBgColor(int c){
		
		// No invalidate is called here, so the new colour appears at the next redraw.
		bgColor = c;
	}
	
	/**
	 * 设置背景颜色
	 * @param c
	 */
	public void setBgColor(String c){
		bgColor = Color.parseColor(c);
	}
	
	/**
	 * 设置边框颜色
	 * @param c
	 */
	public void setBorderColor(String c){
		borderPaint.setColor(Color.parseColor(c));
	}
	
	/**
	 * 设置边框颜色
	 * @param c
	 */
	public void setBorderColor(int c){
		
		borderPaint.setColor(c);
	}
	
	/**
	 * 设置边框粗细
	 * @param size
	 */
	public void setBorderSize(int size){
		borderPaint.setStrokeWidth(size);
	}
	
	/**
	 * 设置边框宽高
	 * @param width
	 * @param height
	 */
	public void setBorderWH(int width,int height){
		// Read only by layoutBitmap at the next load or conver, and ignored while radius is above
		// 0.
		cropWidth = width;
		cropHeight = height;
	}
	
	/**
	 * 设置是否移动图片
	 * @param move
	 */
	public void setMovePic(boolean move){
		// Touch handling and drawing use the new value at once, but the picture limits for that
		// mode are set only in layoutBitmap.
		movePic = move;
	}
	
	/**
	 * 设置标签颜色
	 * @param c
	 */
	public void setRoundColor(String c){
		handlePaint.setColor(Color.parseColor(c));
	}
	
	/**
	 * 设置标签颜色
	 * @param c
	 */
	public void setRoundColor(int c){
		handlePaint.setColor(c);
	}
	
	/**
	 * 设置标签大小(默认不使用)
	 * @param size
	 */
	public void setRoundSize(int size){
		roundSize = size;
	}
	
	/**
	 * 设置标签(默认不使用)
	 * @param b
	 */
	public void setRoundBitmap(Bitmap b){
		roundBitmap = b;
		// Needs a non-null bitmap; half its width becomes the handle size and hit-zone size.
		roundSize = roundBitmap.getWidth()/2;
	}
	
	/**
	 * 设置是否可缩放范围
	 * @param enabled
	 */
	public void setZoom(boolean enabled){
		// When false, a press outside the frame picks no handle, so only whole-frame drags remain.
		zoomEnabled = enabled;
	}
	
	/**
	 * 设置图片资源
	 * @param resId
	 */
	public void setSource(int resId){
		sourceResId = resId;
	}
	
	/**
	 * 设置图片路径
	 * @param url
	 */
	public void setSource(String url){
		sourceUri = url;
	}
	
	/**
	 * 设置裁切框半径
	 * @param radius
	 */
	public void setRadius(int radius){
		// Clears roundSize, so setRoundSize or setRoundBitmap must be called afterwards if handles
		// are wanted. The circle takes effect at the next layout.
		this.radius = radius;
		roundSize = 0;
	}
	
}
