/*
 * Draws a horizontal progress bar itself: a coloured line up to the progress point, the label just
 * after it, and a grey line from the label to the end. Measuring takes the width as given and
 * sizes the height to the taller of the bar and the label, unless the height is exact.
 */
package sg.dravanix.desheng.app.utils.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 横向进度条，进度位置上显示文字：mShowProgress（如 "2/5"），为空时显示百分比。
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private static final int REACHED_COLOR = 0xFF178CCE;
    private static final int UNREACHED_COLOR = 0xFFD6D6D6;
    private static final int TEXT_COLOR = 0xFF178CCE;

    // 进度条上显示的文字
    public String mShowProgress;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextSize;
    private int mTextOffset;
    private int mReachedHeight;
    private int mUnReachedHeight;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sizes come from dp and sp so the bar and label scale with the screen density and font
        // scale.
        mTextSize = sp2px(12);
        mTextOffset = dp2px(6);
        mReachedHeight = dp2px(2);
        mUnReachedHeight = dp2px(2);
        mPaint.setTextSize(mTextSize);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            int textHeight = (int) (mPaint.descent() - mPaint.ascent());
            height = getPaddingTop() + getPaddingBottom()
                    + Math.max(Math.max(mReachedHeight, mUnReachedHeight), textHeight);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // The origin moves to the left padding and the vertical centre, so every line below is
        // drawn at y 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        int realWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // A max of 0 gives ratio 0 instead of dividing by zero; the (int) cast truncates, so
        // progress 2 of 3 labels 66%.
        float radio = getMax() > 0 ? getProgress() * 1.0f / getMax() : 0;
        String text = mShowProgress != null ? mShowProgress : (int) (radio * 100) + "%";
        float textWidth = mPaint.measureText(text);
        // The label and its two gaps are kept out of the width the progress covers: with 300 px
        // width, a 30 px label, a 12 px offset and ratio 0.5, the point is (300 - 30 - 24) * 0.5 =
        // 123, the label starts at 135 and the grey line at 177.
        float progressPosX = (realWidth - textWidth - mTextOffset * 2) * radio;

        // 已完成部分
        if (progressPosX > 0) {
            mPaint.setColor(REACHED_COLOR);
            mPaint.setStrokeWidth(mReachedHeight);
            canvas.drawLine(0, 0, progressPosX, 0, mPaint);
        }
        // 文字
        mPaint.setColor(TEXT_COLOR);
        // Half the sum of ascent and descent, negated, puts the text's vertical centre on the line
        // at y 0.
        float textY = -(mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(text, progressPosX + mTextOffset, textY, mPaint);
        // 未完成部分
        float start = progressPosX + mTextOffset * 2 + textWidth;
        if (start < realWidth) {
            mPaint.setColor(UNREACHED_COLOR);
            mPaint.setStrokeWidth(mUnReachedHeight);
            canvas.drawLine(start, 0, realWidth, 0, mPaint);
        }
        canvas.restore();
    }

    private int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                getResources().getDisplayMetrics());
    }

    private int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                getResources().getDisplayMetrics());
    }
}
