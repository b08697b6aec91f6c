/*
 * Callback that delivers permission results as three PermissionInfo lists in one call: allow,
 * denied and showPermissions.
 */
package sg.dravanix.desheng.sg.app.main.permission.callback;

import java.util.List;

import sg.dravanix.desheng.sg.app.main.permission.PermissionInfo;

public interface PermissionOriginResultCallBack {
    void onResult(List<PermissionInfo> allow, List<PermissionInfo> denied, List<PermissionInfo> showPermissions);
}
