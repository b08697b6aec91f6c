/*
 * A Dialog subclass whose views come from normal_dialog and are looked up once in the constructor.
 * Most style calls write straight into those views. Corner radius and width scale only go to
 * fields that show() reads to draw a rounded white background and size the window, so those two
 * must be set before show to take effect.
 */
package sg.dravanix.desheng.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.dravanix.desheng.R;

/**
 * 两个按钮的提示对话框 (标题, 内容, 左按钮"取消", 右按钮"确定")
 * <p>
 * Styled by a chain of calls ending in show(); the two button listeners are given afterwards with
 * setOnBtnClickL(left, right). A button without a listener just dismisses the dialog.
 */
public class NormalDialog extends Dialog {

    private LinearLayout mLayout;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private View mDividerView;
    private View mBtnDividerView;
    private TextView mLeftTextView;
    private TextView mRightTextView;

    /** 圆角, dp */
    private float mCornerRadius = 3;
    /** 对话框宽度占屏幕宽度的比例 */
    private float mWidthScale = 0.88f;

    private OnBtnClickL mLeftBtnClickL;
    private OnBtnClickL mRightBtnClickL;

    public NormalDialog(Context context) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window leaves the rounded background drawn in show as the only visible
        // shape.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.normal_dialog, null);
        mTitleTextView = (TextView) mLayout.findViewById(R.id.normalDialogTitleTextView);
        mContentTextView = (TextView) mLayout.findViewById(R.id.normalDialogContentTextView);
        mDividerView = mLayout.findViewById(R.id.normalDialogDividerView);
        mBtnDividerView = mLayout.findViewById(R.id.normalDialogBtnDividerView);
        mLeftTextView = (TextView) mLayout.findViewById(R.id.normalDialogLeftTextView);
        mRightTextView = (TextView) mLayout.findViewById(R.id.normalDialogRightTextView);
        setContentView(mLayout);

        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open; the listener has to call dismiss
                // itself if the dialog should close.
                if (mLeftBtnClickL != null) {
                    mLeftBtnClickL.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightBtnClickL != null) {
                    mRightBtnClickL.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public NormalDialog isTitleShow(boolean isTitleShow) {
        // GONE rather than INVISIBLE, so a hidden title takes no space.
        mTitleTextView.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /** 圆角半径, dp */
    public NormalDialog cornerRadius(float cornerRadius) {
        // Only stored; a call after show changes nothing until show runs again.
        mCornerRadius = cornerRadius;
        return this;
    }

    public NormalDialog content(String content) {
        mContentTextView.setText(content);
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        mContentTextView.setGravity(gravity);
        return this;
    }

    /** 分割线颜色 */
    public NormalDialog dividerColor(int dividerColor) {
        // The same colour goes to both dividers.
        mDividerView.setBackgroundColor(dividerColor);
        mBtnDividerView.setBackgroundColor(dividerColor);
        return this;
    }

    /** 左右按钮文字大小, sp */
    public NormalDialog btnTextSize(float leftTextSize, float rightTextSize) {
        // Sizes are read as sp, so they follow the user's font scale.
        mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTextSize);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize);
        return this;
    }

    /** 按钮按下时的背景色 */
    public NormalDialog btnPressColor(int btnPressColor) {
        // Each button gets its own selector, since one drawable shared by both views would share
        // its pressed state.
        mLeftTextView.setBackground(pressSelector(btnPressColor));
        mRightTextView.setBackground(pressSelector(btnPressColor));
        return this;
    }

    /** 对话框宽度占屏幕宽度的比例 (0-1) */
    public NormalDialog widthScale(float widthScale) {
        // Only stored; show multiplies it by the screen width in pixels.
        mWidthScale = widthScale;
        return this;
    }

    /** No BaseAnimatorSet is ever created in the app (callers pass null), so the dialog shows without animation. */
    public NormalDialog showAnim(BaseAnimatorSet showAnim) {
        return this;
    }

    /** No BaseAnimatorSet is ever created in the app (callers pass null), so the dialog goes without animation. */
    public NormalDialog dismissAnim(BaseAnimatorSet dismissAnim) {
        return this;
    }

    /**
     * 左右按钮的点击
     *
     * @param leftBtnClickL  左按钮 (取消)
     * @param rightBtnClickL 右按钮 (确定)
     */
    public void setOnBtnClickL(OnBtnClickL leftBtnClickL, OnBtnClickL rightBtnClickL) {
        // Either argument may be null, which brings back the plain dismiss for that button;
        // calling again replaces both listeners.
        mLeftBtnClickL = leftBtnClickL;
        mRightBtnClickL = rightBtnClickL;
    }

    @Override
    public void show() {
        float density = getContext().getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Radius in dp times density, e.g. 3 dp at density 3 gives 9 px.
        background.setCornerRadius(mCornerRadius * density);
        mLayout.setBackground(background);

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The cast truncates the width: 1080 × 0.88 = 950.4 becomes 950 px. The height wraps the
        // content.
        getWindow().setLayout((int) (screenWidth * mWidthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    private StateListDrawable pressSelector(int pressColor) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first matching entry, and the empty state set matches
        // everything, so the pressed entry must come first.
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressColor));
        selector.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return selector;
    }
}
