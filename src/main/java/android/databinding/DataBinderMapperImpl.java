package android.databinding;

import android.view.View;

import sg.dravanix.desheng.BR;
import sg.dravanix.desheng.R;
import sg.dravanix.desheng.databinding.ItemSecondViewBinding;
import sg.dravanix.desheng.databinding.ItemViewBinding;
import sg.dravanix.desheng.databinding.MainTabMapAcitivityBinding;

/**
 * Written by the project in place of the data-binding compiler's output: DataBindingUtil creates
 * this mapper to find the binding class of each binding layout. The three binding layouts map to
 * the committed binding classes in sg.dravanix.desheng.databinding; their bind methods check the
 * root's "layout/&lt;name&gt;_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Returns null for any layout id other than the three binding layouts.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.main_tab_map_acitivity) {
            return MainTabMapAcitivityBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_view) {
            return ItemViewBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.item_second_view) {
            return ItemSecondViewBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * None of the binding layouts has a merge root, so no binding is made from several views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Maps the root tag of a binding layout back to its layout id. A null or unknown tag gives 0,
     * which is never a valid resource id.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/main_tab_map_acitivity_0":
                return R.layout.main_tab_map_acitivity;
            case "layout/item_view_0":
                return R.layout.item_view;
            case "layout/item_second_view_0":
                return R.layout.item_second_view;
            default:
                return 0;
        }
    }

    /**
     * @return the name of the binding variable with this BR id, null for an unknown id
     */
    @Override
    public String convertBrIdToString(int id) {
        // Only the two BR ids this app defines have names. Any other id gives null.
        if (id == BR._all) {
            return "_all";
        }
        if (id == BR.test) {
            return "test";
        }
        return null;
    }
}
