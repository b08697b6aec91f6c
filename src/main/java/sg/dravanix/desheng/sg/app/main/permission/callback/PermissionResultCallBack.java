/*
 * Callback for permission outcomes: two overloads of onPermissionGranted, plus varargs
 * onPermissionDenied and onRationalShow.
 */
package sg.dravanix.desheng.sg.app.main.permission.callback;

public interface PermissionResultCallBack {
    void onPermissionGranted();
    void onPermissionDenied(String... permission);
    void onRationalShow(String... permission);
    void onPermissionGranted(String... permission);
}
