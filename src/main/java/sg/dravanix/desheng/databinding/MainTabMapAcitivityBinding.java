/*
 * Binds the main_tab_map_acitivity layout, a FrameLayout root that holds a map view, a user
 * header, order-selection panels with horizontal lists and buttons, and an expandable area for
 * more options. It exposes the 31 id-tagged views and the root as public fields. The layout
 * declares no variables, so setVariable rejects every id, and executeBindings only clears the
 * pending flag. Instances come from the static inflate overloads, or from bind when the root
 * already exists. Each of these paths checks the root's marker tag before the constructor pulls
 * views out of the slot array built from sViewsWithIds.
 */
package sg.dravanix.desheng.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.core.lib.widget.CircularImageView;

import sg.dravanix.desheng.app.utils.exbandview.ExpandableView;

public class MainTabMapAcitivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * The root FrameLayout sits in slot 0 and is public here, unlike the private root fields of
     * the item bindings.
     */
    public final FrameLayout AllFrameLayout;
    public final CircularImageView accountIconImageView;
    public final TextView areaTextView;
    public final ImageView certificateImageView;
    public final RelativeLayout choonseTimeLayout;
    public final RelativeLayout choonseTimeLengthLayout;
    public final LinearLayout chooseButtonLayout;
    public final RelativeLayout chooseCarNumLayout;
    public final ImageView deleteChooseTimeImageView;
    public final ImageView deleteTimeLengthImageView;
    public final ImageView deletesureImageView;
    public final TextView isWorkTextView;
    public final ExpandableView launcherExpandView;
    public final RecyclerView listHorizontal;
    /**
     * The map view is found at slot 1, so it is the first id listed in the static table.
     */
    public final MapView map;
    public final LinearLayout moreButtonLayout;
    public final RelativeLayout moreLayout;
    public final Button moreUpButton;
    public final Button nextButton;
    public final Button nviButton;
    public final RelativeLayout orderLayout;
    public final Button photoButton;
    /**
     * Typed as a plain View because right_view is stored without a narrower cast, so
     * widget-specific methods need a cast at the call site.
     */
    public final View rightView;
    public final Button secondNextButton;
    public final ImageView selectImageView;
    public final Button sureButton;
    public final LinearLayout sureButtonLayout;
    public final RecyclerView sureHorizontal;
    public final Button sureUpButton;
    public final RecyclerView timeLengthHorizontal;
    public final Button upButton;
    public final RelativeLayout userLayout;

    /**
     * Starts at -1, which is nonzero, and the constructor's invalidateAll then sets it to 0x1. A
     * value of zero means nothing is pending.
     */
    private long mDirtyFlags = -1L;

    public MainTabMapAcitivityBinding(@android.support.annotation.NonNull final android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // 32 slots hold the root plus the 31 mapped ids. For example, launcher_expand_view is
        // mapped to 27, so bindings[27] is cast to ExpandableView. If the view at that id in the
        // layout is of another type, construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.AllFrameLayout = (FrameLayout) bindings[0];
        // Clearing the root's plain tag removes the marker that bind compares against, so binding
        // the same root a second time throws.
        this.AllFrameLayout.setTag(null);
        this.accountIconImageView = (CircularImageView) bindings[3];
        this.areaTextView = (TextView) bindings[4];
        this.certificateImageView = (ImageView) bindings[8];
        this.choonseTimeLayout = (RelativeLayout) bindings[10];
        this.choonseTimeLengthLayout = (RelativeLayout) bindings[14];
        this.chooseButtonLayout = (LinearLayout) bindings[17];
        this.chooseCarNumLayout = (RelativeLayout) bindings[20];
        this.deleteChooseTimeImageView = (ImageView) bindings[11];
        this.deleteTimeLengthImageView = (ImageView) bindings[15];
        this.deletesureImageView = (ImageView) bindings[21];
        this.isWorkTextView = (TextView) bindings[5];
        this.launcherExpandView = (ExpandableView) bindings[27];
        this.listHorizontal = (RecyclerView) bindings[12];
        // The MapView is only stored here, and this class makes no lifecycle calls on it.
        this.map = (MapView) bindings[1];
        this.moreButtonLayout = (LinearLayout) bindings[28];
        this.moreLayout = (RelativeLayout) bindings[26];
        this.moreUpButton = (Button) bindings[29];
        this.nextButton = (Button) bindings[13];
        this.nviButton = (Button) bindings[30];
        this.orderLayout = (RelativeLayout) bindings[9];
        this.photoButton = (Button) bindings[31];
        this.rightView = (View) bindings[6];
        this.secondNextButton = (Button) bindings[19];
        this.selectImageView = (ImageView) bindings[7];
        this.sureButton = (Button) bindings[25];
        this.sureButtonLayout = (LinearLayout) bindings[23];
        this.sureHorizontal = (RecyclerView) bindings[22];
        this.sureUpButton = (Button) bindings[24];
        this.timeLengthHorizontal = (RecyclerView) bindings[16];
        this.upButton = (Button) bindings[18];
        this.userLayout = (RelativeLayout) bindings[2];
        setRootTag(root);
        // Sets the pending flag and requests a rebind as the last step of construction, once every
        // field is populated.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This layout uses 0x1 as its full-invalidation value, while the two item bindings use
            // 0x2. Any nonzero value makes hasPendingBindings return true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the ones in invalidateAll and executeBindings, so a flag written on
        // one thread is seen here intact.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        // Returns false for every id because this layout declares no binding variables, so the
        // caller learns the variable does not apply.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, a change notification never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags together means a rebind requested after this point
            // stays pending. Nothing in the views is updated from the copied value.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static sg.dravanix.desheng.databinding.MainTabMapAcitivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Substitutes the default component from DataBindingUtil and otherwise behaves like the
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.MainTabMapAcitivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, attaches it when attachToRoot is true,
        // and returns the binding typed as this class.
        return (sg.dravanix.desheng.databinding.MainTabMapAcitivityBinding)android.databinding.DataBindingUtil.<MainTabMapAcitivityBinding>inflate(inflater, sg.dravanix.desheng.R.layout.main_tab_map_acitivity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.MainTabMapAcitivityBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.MainTabMapAcitivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and without attaching, so layout parameters that depend on a
        // parent are not resolved. The tree is then passed through bind for the tag check.
        return bind(inflater.inflate(sg.dravanix.desheng.R.layout.main_tab_map_acitivity, null, false), bindingComponent);
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.MainTabMapAcitivityBinding bind(@NonNull android.view.View view) {
        // Wraps an already inflated tree using the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static sg.dravanix.desheng.databinding.MainTabMapAcitivityBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must still carry this layout's marker string. A tree from another layout, or a
        // root whose tag a previous constructor set to null, is rejected, and the message reports
        // the tag that was found.
        if (!"layout/main_tab_map_acitivity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new sg.dravanix.desheng.databinding.MainTabMapAcitivityBinding(bindingComponent, view);
    }
    static {
        // There are no included sub-layouts, so mapBindings has no nested bindings to create.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(sg.dravanix.desheng.R.id.map, 1);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.userLayout, 2);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.accountIconImageView, 3);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.areaTextView, 4);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.isWorkTextView, 5);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.right_view, 6);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.selectImageView, 7);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.certificateImageView, 8);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.orderLayout, 9);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.choonseTimeLayout, 10);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.deleteChooseTimeImageView, 11);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.list_horizontal, 12);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.nextButton, 13);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.choonseTimeLengthLayout, 14);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.deleteTimeLengthImageView, 15);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.timeLength_horizontal, 16);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.chooseButtonLayout, 17);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.upButton, 18);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.secondNextButton, 19);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.chooseCarNumLayout, 20);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.deletesureImageView, 21);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.sure_horizontal, 22);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.sureButtonLayout, 23);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.sureUpButton, 24);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.sureButton, 25);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.moreLayout, 26);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.launcher_expand_view, 27);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.moreButtonLayout, 28);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.moreUpButton, 29);
        sViewsWithIds.put(sg.dravanix.desheng.R.id.nviButton, 30);
        // photoButton takes the last slot, 31, which is why the constructor asks mapBindings for
        // 32 slots.
        sViewsWithIds.put(sg.dravanix.desheng.R.id.photoButton, 31);
    }
}
