package sg.dravanix.desheng.app.utils;

/**
 * 对话框显示/消失时的动画 (NormalDialog.showAnim / dismissAnim 的参数类型)
 * <p>
 * The app only declares fields of this type and never assigns them, so callers always pass null
 * and NormalDialog shows and dismisses without animation.
 */
public abstract class BaseAnimatorSet {
}
