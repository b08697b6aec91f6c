package com.elvomex.demo.Dialog.adapter;

import android.content.Context;
import android.view.View;

/**
 * Holder for a list or grid item: inflates its layout into rootView when built, so subclass field
 * initialisers can already look up views in it.
 */
public abstract class SuperLvHolder<T> {
    public View rootView;

    public SuperLvHolder(Context context) {
        // setLayoutRes runs before subclass fields are assigned, so it must not read them.
        rootView = View.inflate(context, setLayoutRes(), null);
        // The tag lets an adapter get this holder back from a recycled rootView.
        rootView.setTag(this);
    }

    protected abstract int setLayoutRes();

    public abstract void assingDatasAndEvents(Context context, T bean);
}
