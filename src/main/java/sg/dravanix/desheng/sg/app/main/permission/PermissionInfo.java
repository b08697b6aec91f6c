package sg.dravanix.desheng.sg.app.main.permission;

/**
 * 一项权限的名称
 */
public class PermissionInfo {
    private String name;

    public PermissionInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
