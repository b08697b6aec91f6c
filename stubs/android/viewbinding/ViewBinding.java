// Stand-in for android.viewbinding.ViewBinding (the viewbinding artifact is not served here): the
// interface the served data-binding library's ViewDataBinding implements.
package android.viewbinding;

import android.support.annotation.NonNull;
import android.view.View;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
