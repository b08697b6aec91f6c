package lib.share.utils;

import android.content.Context;

/**
 * Static entry points; each call builds a new PopShareShow and shows it at once.
 */
public class ShareLib {
	
	/** 
	 * 无返回值回调方法，即分享成功与否不做任何操作<br>
	 * @param currentContext  此处填写调用方的上下文
	 * @param shareTitle 分享的标题名称
	 * @param shareInfo 分享的文字内容
	 * @param shareImgPath 分享的图片本地路径, 例如"/mnt/sdcard/share/re_bonus.png",也可以远程路径，以http://开头
	 * @param targetUrl 点击内容后，跳转的相应内容Url地址
	 * @param onlyText 是否只分享文字，true为只分享文字，false为分享文字和图片
	 */
	public static void Share(Context currentContext, String shareTitle, String shareInfo,
			String shareImgPath, String targetUrl,boolean onlyText) {
		// This form clears any previously set static callback.
		new PopShareShow(currentContext, shareTitle, shareInfo, shareImgPath,
				targetUrl, onlyText).showPopShareWindow();
	}
	
	/** 
	 * 有返回值回调方法，即如果分享成功，则会回调callBackSuccess方法；取消分享则会回调callBackFail方法<br>
	 *  @param currentContext  此处填写调用方的上下文
	 * @param shareTitle 分享的标题名称
	 * @param shareInfo 分享的文字内容
	 * @param shareImgPath 分享的图片本地路径, 例如"/mnt/sdcard/share/re_bonus.png",也可以远程路径，以http://开头
	 * @param targetUrl 点击内容后，跳转的相应内容Url地址
	 * @param onlyText 是否只分享文字，true为只分享文字，false为分享文字和图片
	 * @param mCallback 进行分享成功或者失败的回调
	 */
	public static void Share(Context currentContext, String shareTitle, String shareInfo,
			String shareImgPath, String targetUrl, boolean onlyText, CallBack mCallback) {
		// The callback is held statically until the popup is dismissed or another share starts.
		new PopShareShow(currentContext, shareTitle, shareInfo, shareImgPath,
				targetUrl, onlyText, mCallback)
					.showPopShareWindow();
	}
	
	/** 
	 * 有返回值回调方法，即如果分享成功，则会回调callBackSuccess方法；取消分享则会回调callBackFail方法<br>
	 *  @param currentContext  此处填写调用方的上下文
	 * @param shareTitle 分享的标题名称
	 * @param shareInfo 分享的文字内容
	 * @param shareImgPath 分享的图片本地路径, 例如"/mnt/sdcard/share/re_bonus.png",也可以远程路径，以http://开头
	 * @param targetUrl 点击内容后，跳转的相应内容Url地址
	 * @param onlyText 是否只分享文字，true为只分享文字，false为分享文字和图片
	 * @param onlyImage 是否只分享图片，true为只分享图片，false为分享文字和图片
	 * @param mCallback 进行分享成功或者失败的回调
	 */
	public static void Share(Context currentContext, String shareTitle, String shareInfo,
			String shareImgPath, String targetUrl,boolean onlyText, boolean onlyImage, CallBack mCallback) {
		// Only this form can ask for image-only sharing.
		new PopShareShow(currentContext, shareTitle, shareInfo, shareImgPath,
				targetUrl, onlyText, onlyImage, mCallback)
					.showPopShareWindow();
	}
}
