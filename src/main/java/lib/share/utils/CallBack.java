/*
 * Share-result hooks; both default to doing nothing, so subclasses override either.
 */
package lib.share.utils;

public abstract class CallBack {
	public void callBackSuccess(Object obj){};
	
	public void callBackFail(Object obj){};
}
