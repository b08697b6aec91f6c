/*
 * Receives login results; the UserInfo is null when the platform lookup fails.
 */
package lib.share.login;

// 点击登录按钮后，用于回调外部接口，返回成功获取的用户信息或错误信息
public interface OnLoginListener {
	public void onSignUp(UserInfo userInfo);
}
