/*
 * Wraps an inflated item_second_view layout and exposes its six id-tagged text views as fields,
 * keeping the root RelativeLayout private. The static inflate and bind methods either build the
 * view tree or accept an existing one, check the root's layout marker tag, and construct the
 * binding. The constructor finds each view through the static id-to-slot table. A dirty-flag word,
 * guarded by the instance lock, records whether a rebind is pending: invalidateAll sets it and
 * executeBindings clears it.
 */
package sg.dravanix.desheng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemSecondViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public final TextView cItem1;
    public final TextView cItem2;
    public final TextView consumeTextView;
    public final TextView leaveTextView;
    private final RelativeLayout mboundView0;
    public final TextView stopTimeTextView;
    public final TextView topTextView;

    /**
     * Nonzero means a rebind is pending. It starts at -1 so it is already set before the
     * constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemSecondViewBinding(@android.support.annotation.NonNull final android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // The 7 is the slot count, the root plus the six ids in sViewsWithIds. For example, the
        // view with id c_item_1 lands in bindings[2] and is cast to TextView on the next line, so
        // a view of another type under that id fails the cast here.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cItem1 = (TextView) bindings[2];
        this.cItem2 = (TextView) bindings[3];
        this.consumeTextView = (TextView) bindings[5];
        this.leaveTextView = (TextView) bindings[6];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's plain tag, which held the marker that bind checked, so calling bind
        // again on this same root throws because getTag no longer matches.
        this.mboundView0.setTag(null);
        this.stopTimeTextView = (TextView) bindings[4];
        this.topTextView = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking keeps this write from interleaving with the read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (sg.dravanix.desheng.BR.test != variableId) {
            variableSet = false;
        }
        return variableSet;
    }

    public Byte getTest() {
        return null;
    }

    public void setTest(Byte test) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and resets the flags in one locked step, after which hasPendingBindings
            // reports false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static sg.dravanix.desheng.databinding.ItemSecondViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.ItemSecondViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (sg.dravanix.desheng.databinding.ItemSecondViewBinding)android.databinding.DataBindingUtil.<ItemSecondViewBinding>inflate(inflater, sg.dravanix.desheng.R.layout.item_second_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.ItemSecondViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.ItemSecondViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the marker-tag
        // check still applies.
        return bind(inflater.inflate(sg.dravanix.desheng.R.layout.item_second_view, null, false), bindingComponent);
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.ItemSecondViewBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.ItemSecondViewBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, including a root already bound
        // once; the message carries the tag that was found.
        if (!"layout/item_second_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new sg.dravanix.desheng.databinding.ItemSecondViewBinding(bindingComponent, view);
    }
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(sg.dravanix.desheng.R.id.topTextView, 1);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.c_item_1, 2);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.c_item_2, 3);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.stopTimeTextView, 4);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.consumeTextView, 5);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.leaveTextView, 6);
    }
}
