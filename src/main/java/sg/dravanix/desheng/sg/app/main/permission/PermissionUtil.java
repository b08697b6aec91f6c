/*
 * Checks runtime permissions and reports the outcome through a PermissionResultCallBack. If every
 * permission is already granted, request() calls back at once on the caller's thread. Otherwise it
 * adds a headless RequestFragment that asks the system for only the missing permissions in
 * onCreate. The fragment sorts the answers into granted, rationale and denied, removes itself, and
 * calls back. The callback lives only in a fragment field, not in its arguments. A fragment
 * rebuilt by the system therefore has no callback and removes itself without asking.
 */
package sg.dravanix.desheng.sg.app.main.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import sg.dravanix.desheng.sg.app.main.permission.callback.PermissionResultCallBack;

/**
 * 运行时权限申请。
 * 全部已授权时立即回调 onPermissionGranted()；否则由一个不显示界面的 Fragment 向系统申请，
 * 它收到结果后回调：全部同意 onPermissionGranted()；部分同意 onPermissionGranted(同意的)；
 * 拒绝但系统仍可说明理由的 onRationalShow(...)；拒绝且不再询问的 onPermissionDenied(...)。
 */
public class PermissionUtil {

    private static final String FRAGMENT_TAG = "permission_request_fragment";
    private static final int REQUEST_CODE = 0x50;

    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static PermissionUtil mInstance;

    public static PermissionUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionUtil();
        }
        return mInstance;
    }

    @SuppressWarnings("deprecation")
    public void request(Activity activity, String[] permissions, PermissionResultCallBack callBack) {
        // Only permissions not yet granted are asked for. With two permissions of which one is
        // already granted, the dialog covers just the other one.
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here, with onPermissionGranted().
        if (missing.isEmpty()) {
            callBack.onPermissionGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArray("permissions", missing.toArray(new String[missing.size()]));
        fragment.setArguments(args);
        // Set directly, because a callback object cannot go into the argument Bundle.
        fragment.mCallBack = callBack;
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the request go ahead even after the activity has saved its
        // state. A fixed tag is used for the fragment.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 打开本应用的系统设置页（手动开权限）
     */
    public static void openSettingActivity(Activity activity) {
        // Opens the system page for this package's app details, where the user can switch
        // permissions on by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 无界面的 Fragment：申请权限并接收结果，回调后移除自己
     */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {

        /**
         * Null after the result is delivered and in any instance the system re-creates.
         */
        PermissionResultCallBack mCallBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallBack == null) {
                // Recreated by the system after the activity was rebuilt: nobody waits for it.
                remove();
                return;
            }
            // The system calls onRequestPermissionsResult on this fragment with the same code, and
            // the code filters out other results.
            requestPermissions(getArguments().getStringArray("permissions"), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A missing callback means the result was already delivered or nobody waits, so a
            // second result is ignored.
            if (requestCode != REQUEST_CODE || mCallBack == null) {
                return;
            }
            if (permissions.length == 0) {
                // An empty result means the request was cancelled: nothing was granted.
                permissions = getArguments().getStringArray("permissions");
            }
            Activity activity = getActivity();
            List<String> granted = new ArrayList<String>();
            List<String> rational = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                // The bounds check covers a grantResults shorter than permissions; an entry with
                // no result counts as not granted.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else if (activity != null
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    rational.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            // The callback is cleared and the fragment removed before any callback runs. A
            // callback that calls request() again therefore gets a fresh fragment, not this one.
            PermissionResultCallBack callBack = mCallBack;
            mCallBack = null;
            remove();
            // With CAMERA granted and STORAGE refused but still explainable, this check fails. The
            // code then calls onPermissionGranted([CAMERA]) and then onRationalShow([STORAGE]), so
            // one request can produce several callbacks.
            if (granted.size() == permissions.length) {
                callBack.onPermissionGranted();
                return;
            }
            if (!granted.isEmpty()) {
                callBack.onPermissionGranted(granted.toArray(new String[granted.size()]));
            }
            if (!rational.isEmpty()) {
                callBack.onRationalShow(rational.toArray(new String[rational.size()]));
            }
            if (!denied.isEmpty()) {
                callBack.onPermissionDenied(denied.toArray(new String[denied.size()]));
            }
        }

        private void remove() {
            // getFragmentManager() is null once the fragment is detached; removal is skipped then.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
