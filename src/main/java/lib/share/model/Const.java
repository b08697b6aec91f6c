/*
 * Shared constant holding the WeChat client's Android package name.
 */
package lib.share.model;

public class Const {
	/**
	 * 微信的包名
	 */
	public static final String WX_PACKAGE_NAME = "com.tencent.mm";
}
