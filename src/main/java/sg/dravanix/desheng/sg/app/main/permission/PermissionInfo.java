package sg.dravanix.desheng.sg.app.main.permission;

/**
 * 一项权限 (PermissionOriginResultCallBack 的结果项)
 */
public class PermissionInfo {
}
