/*
 * Binds the item_view layout, which has the same six text views as the second item layout plus a
 * ProgressBar, and exposes them as fields after a single tag-driven lookup in the constructor.
 * Callers get an instance through inflate, which creates the tree, or through bind, which wraps an
 * existing root after confirming its layout marker tag. State is limited to one dirty-flag word
 * under the instance lock. invalidateAll sets that word and requests a rebind, and executeBindings
 * takes and clears it.
 */
package sg.dravanix.desheng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    public final TextView cItem1;
    public final TextView cItem2;
    public final TextView consumeTextView;
    public final TextView leaveTextView;
    private final RelativeLayout mboundView0;
    public final ProgressBar progressBar;
    public final TextView stopTimeTextView;
    public final TextView topTextView;

    /**
     * The initial -1 is nonzero, so a pending rebind is reported even before invalidateAll runs;
     * any nonzero value counts as pending.
     */
    private long mDirtyFlags = -1L;

    public ItemViewBinding(@android.support.annotation.NonNull final android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // The count of 8 covers slot 0 for the root and slots 1 to 7 from sViewsWithIds; each cast
        // below assumes the layout view under that id has the matching widget type.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cItem1 = (TextView) bindings[2];
        this.cItem2 = (TextView) bindings[3];
        this.consumeTextView = (TextView) bindings[5];
        this.leaveTextView = (TextView) bindings[6];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removing the plain tag means this root no longer passes the marker check in bind, so a
        // second binding cannot be made for it.
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[7];
        this.stopTimeTextView = (TextView) bindings[4];
        this.topTextView = (TextView) bindings[1];
        setRootTag(root);
        // Runs last, after every field is assigned, so that a rebind is only requested once the
        // binding is fully built.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so the
        // answer reflects a complete write.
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
        // Any id other than BR.test makes this return false, which tells the caller the layout
        // does not declare that variable.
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
            // The local copy and the reset happen together under the lock, so a concurrent
            // invalidateAll either lands before and is taken here, or lands after and stays
            // pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static sg.dravanix.desheng.databinding.ItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.ItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Hands off to DataBindingUtil, which inflates item_view under the given parent and honors
        // attachToRoot.
        return (sg.dravanix.desheng.databinding.ItemViewBinding)android.databinding.DataBindingUtil.<ItemViewBinding>inflate(inflater, sg.dravanix.desheng.R.layout.item_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.ItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.ItemViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(sg.dravanix.desheng.R.layout.item_view, null, false), bindingComponent);
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.ItemViewBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.ItemViewBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or whose tag was already cleared by a constructor,
        // fails this equality test and the call throws.
        if (!"layout/item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new sg.dravanix.desheng.databinding.ItemViewBinding(bindingComponent, view);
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
        sViewsWithIds.put(sg.dravanix.desheng.R.id.progress_bar, 7);
    }
}
