package com.elvomex.demo.Dialog.bottomsheet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvomex.demo.Dialog.adapter.SuperLvHolder;
import com.elvomex.demo.R;

/**
 * Grid cell for a bottom sheet item; shows the icon only when the bean carries a positive resource
 * id.
 */
public class BsGvHolder extends SuperLvHolder<BottomSheetBean> {
    public ImageView ivIcon = (ImageView) this.rootView.findViewById(R.id.iv_icon);
    public TextView mTextView = (TextView) this.rootView.findViewById(R.id.tv_msg);

    public BsGvHolder(Context context) {
        super(context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_bottomsheet_gv;
    }

    @Override
    public void assingDatasAndEvents(Context context, BottomSheetBean bottomSheetBean) {
        // An icon of zero or below means no drawable, so the view is hidden; GONE frees its space.
        if (bottomSheetBean.icon <= 0) {
            this.ivIcon.setVisibility(View.GONE);
        } else {
            this.ivIcon.setImageResource(bottomSheetBean.icon);
            // Needed because a recycled holder may have been hidden by an earlier item.
            this.ivIcon.setVisibility(View.VISIBLE);
        }
        this.mTextView.setText(bottomSheetBean.text);
    }
}
