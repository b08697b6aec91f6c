package sg.dravanix.desheng.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import sg.dravanix.desheng.R;

/**
 * 点赞按钮
 * <p>
 * A click first toggles the checked state and then calls the OnClickListener, so the listener
 * reads the new state: checked means a like was just added, unchecked that it was just removed.
 */
public class PraiseView extends ImageView implements Checkable {

    private boolean mChecked;

    public PraiseView(Context context) {
        this(context, null);
    }

    public PraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This replaces any src given in XML with the unchecked image.
        updateImage();
    }

    @Override
    public void setChecked(boolean checked) {
        // The image is reloaded only when the state really changes.
        if (mChecked != checked) {
            mChecked = checked;
            updateImage();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        toggle();
        // setChecked called from code never reaches the OnClickListener; only a click does.
        return super.performClick();
    }

    private void updateImage() {
        setImageResource(mChecked ? R.drawable.praise_view_checked : R.drawable.praise_view_normal);
    }
}
