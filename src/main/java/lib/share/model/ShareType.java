/*
 * Share targets; ModelItem stores ordinals, so reordering constants changes those ids.
 */
package lib.share.model;

public enum ShareType{
	SHARE_SMS,
	SHARE_EMAIL,
	SHARE_QQ,
	SHARE_WECHAT,
	SHARE_QZONE,
	SHARE_MOMENTS,
	SHARE_WEIBO,
	SHARE_OTHER
}
