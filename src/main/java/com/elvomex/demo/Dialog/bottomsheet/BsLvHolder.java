package com.elvomex.demo.Dialog.bottomsheet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvomex.demo.Dialog.adapter.SuperLvHolder;
import com.elvomex.demo.R;

/**
 * List row for a bottom sheet item; same binding rules as the grid holder, only the layout
 * differs.
 */
public class BsLvHolder extends SuperLvHolder<BottomSheetBean> {
    public ImageView ivIcon = (ImageView) this.rootView.findViewById(R.id.iv_icon);
    public TextView mTextView = (TextView) this.rootView.findViewById(R.id.tv_msg);

    public BsLvHolder(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_bottomsheet_lv;
    }

    @Override
    public void assingDatasAndEvents(Context context, BottomSheetBean bottomSheetBean) {
        // An icon of zero or below means no drawable; with GONE the text takes the freed space.
        if (bottomSheetBean.icon <= 0) {
            this.ivIcon.setVisibility(View.GONE);
        } else {
            this.ivIcon.setImageResource(bottomSheetBean.icon);
            // Resets a row that an earlier, iconless item left hidden.
            this.ivIcon.setVisibility(View.VISIBLE);
        }
        this.mTextView.setText(bottomSheetBean.text);
    }
}
