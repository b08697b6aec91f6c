package lib.share.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lib.share.R;

import java.io.File;
import java.util.HashMap;

@SuppressLint("ShowToast")
public class ShareUtil implements PlatformActionListener{
	// 分享结果的消息类型
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_CANCEL = 2;
	private static final int MSG_ERROR = 3;
	
	/**
	 * A body longer than MAX_CONTENT_LENGTH characters is cut to its first MAX_CONTENT_GET_INDEX:
	 * 61 characters become 50, while exactly 60 stay whole.
	 */
	private static final int MAX_CONTENT_LENGTH = 60;
	private static final int MAX_CONTENT_GET_INDEX = 50;
	private static ShareUtil mShareUtil = null;

	/**
	 * Static: the application context of the first getInstance caller; later contexts are ignored.
	 */
	private static Context mContext;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				Toast.makeText(mContext, R.string.share_success, Toast.LENGTH_SHORT).show();
				if (PopShareShow.mCallBack != null) {
					PopShareShow.mCallBack.callBackSuccess(null);
				}
				break;
			case MSG_CANCEL:
				Toast.makeText(mContext, R.string.share_cancel, Toast.LENGTH_SHORT).show();
				if (PopShareShow.mCallBack != null) {
					// Cancel and error both call callBackFail with null, so the callback cannot
					// tell them apart; success passes null too.
					PopShareShow.mCallBack.callBackFail(null);
				}
				break;
			case MSG_ERROR:
				Toast.makeText(mContext, R.string.share_error, Toast.LENGTH_SHORT).show();
				if (PopShareShow.mCallBack != null) {
					PopShareShow.mCallBack.callBackFail(null);
				}
				break;

			default:
				break;
			}
		};
	};

	private ShareUtil(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * First caller's application context is used for all toasts and SDK init.
	 */
	public static ShareUtil getInstance(Context context) {
		if (mShareUtil == null) {
			mContext = context.getApplicationContext();
			mShareUtil = new ShareUtil(context);
			ShareSDK.initSDK(context);
		}
		return mShareUtil;
	}
	
	/** 
	 * 短信分享<br>
	 * 注意：分享的内容为：分享的Title名称、详细内容、点击内容Url地址以换行符间隔开的一个字符串<br>
	 * @param title 分享的标题名称
	 * @param info 分享的详细内容
	 * @param targetUrl 点击内容后，跳转的相应内容Url地址
	 * @param imgPath 要分享的图片路径，可以是远程路径，也可以是本地路径
	 */
	public void shareSMS(String title, String info, String targetUrl,
			String imgPath) {
		// No listener is registered on the SMS platform here, so this class shows no result toast
		// and calls no callback for it.
		Platform psms = ShareSDK.getPlatform(ShortMessage.NAME);

		if (psms == null) {
			Toast.makeText(mContext, "调用分享失败", Toast.LENGTH_SHORT).show();
		} else {
			ShortMessage.ShareParams sms = new ShortMessage.ShareParams();

			// Text is title, info and targetUrl on separate lines, uncut.
			sms.setText(getShareContent(title, info, targetUrl, false));
			// imgPath must not be null, since startsWith runs before the existence check; the same
			// holds in every branch here that reads the image.
			if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
				sms.setImageUrl(imgPath);
			} else if (checkFileExist(imgPath)) {
				sms.setImagePath(imgPath);
			}

			psms.share(sms);
		}
	}

	/**
	 * 邮箱分享<br>
	 * 注意：标题为Title名称，正文为详细内容、点击内容Url地址以换行符间隔开的一个字符串<br>
	 * @param title Title名字
	 * @param info 具体内容
	 * @param targetUrl 跳转Url
	 * @param imgPath 分享图片的地址，远程及本地URL均可
	 */
	public void shareMail(String title, String info, String targetUrl, String imgPath) {
		Platform pEmail = ShareSDK.getPlatform(Email.NAME);

		if (pEmail == null) {
			Toast.makeText(mContext, "调用分享失败", Toast.LENGTH_SHORT).show();
		} else {
			Email.ShareParams esp = new Email.ShareParams();

			esp.setTitle(title);
			// The title is sent separately, so the empty title makes the body start with a blank
			// line: info "Hi" and URL "u" give "\nHi\nu".
			esp.setText(getShareContent("", info, targetUrl, false));
			if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
				esp.setImageUrl(imgPath);
			} else if (checkFileExist(imgPath)) {
				esp.setImagePath(imgPath);
			}

			pEmail.share(esp);
		}
	}

	/**
	 * QQ分享<br>
	 * @param title 分享的Title名字、imgPath如果本地路径，指向真实存在的文件
	 * @param info具体内容、targetUrl跳转路径
	 * @param onlyText 是否只分享文字，true为只分享文字，false为分享文字和图片
	 * @param onlyImage 是否只分享图片，true为只分享图片，false为分享文字和图片
	 */
	public void shareQQ(String title, String info, String imgPath,
			String targetUrl, boolean onlyText, boolean onlyImage) {
		Platform qq = ShareSDK.getPlatform(QQ.NAME);

		if (qq == null) {
			Toast.makeText(mContext, "调用分享失败", Toast.LENGTH_SHORT).show();
		} else {
			QQ.ShareParams qqsp = new QQ.ShareParams();

			if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
				qqsp.setImageUrl(imgPath);
			} else if (checkFileExist(imgPath)) {
				qqsp.setImagePath(imgPath);
			}
			
			// An image-only share sets no title, text or URLs, so only the image chosen above is
			// sent.
			if (onlyImage) {
				// 纯图片的分享
				qqsp.setShareType(Platform.SHARE_IMAGE);
			} else {
				qqsp.setShareType(Platform.SHARE_WEBPAGE);
				qqsp.setUrl(targetUrl);
				qqsp.setSiteUrl(targetUrl);
				qqsp.setTitleUrl(targetUrl);
				qqsp.setTitle(title);
				// Text is the info cut to 50 characters when over 60, with no URL: a 70-character
				// info yields a newline, its first 50 characters and a trailing newline.
				qqsp.setText(getShareContent("", info, "", true));
			}

			// The listener is set right before sharing so the outcome reaches this object's
			// handler.
			qq.setPlatformActionListener(this);
			qq.share(qqsp);
		}
	}

	/**
	 * QQ空间分享<br>
	 * @param title 分享的Title名字、imgPath如果本地路径，指向真实存在的文件
	 * @param info具体内容、targetUrl跳转路径
	 * @param onlyText 是否只分享文字，true为只分享文字，false为分享文字和图片
	 * @param onlyImage 是否只分享图片，true为只分享图片，false为分享文字和图片
	 */
	public void shareQzone(String title, String info, String imgPath,
			String targetUrl, boolean onlyText, boolean onlyImage) {
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		if (qzone == null) {
			Toast.makeText(mContext, "调用分享失败", Toast.LENGTH_SHORT).show();
		} else {
			QZone.ShareParams sp = new QZone.ShareParams();
			
			if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
				sp.setImageUrl(imgPath);
			} else if (checkFileExist(imgPath)) {
				sp.setImagePath(imgPath);
			}
			
			if (onlyImage) {
				// 纯图片的分享
				sp.setShareType(Platform.SHARE_IMAGE);
			} else {
				sp.setTitle(title);
				sp.setText(getShareContent("", info, "", true));
				// 分享网页的类型
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setSiteUrl(targetUrl);
				sp.setTitleUrl(targetUrl); // 标题的超链接
				sp.setUrl(targetUrl);
			}
			
			qzone.setPlatformActionListener(this);
			qzone.share(sp);
		}
	}

	/**
	 * 微信分享<br>
	 * 注意：只分享文字时，分享的内容为：分享的Title名称、详细内容、点击内容Url地址以换行符间隔开的一个字符串<br>
	 * @param title 分享的Title名字、imgPath如果本地路径，指向真实存在的文件
	 * @param info具体内容、targetUrl跳转路径
	 * @param onlyText 是否只分享文字，true为只分享文字，false为分享文字和图片
	 * @param onlyImage 是否只分享图片，true为只分享图片，false为分享文字和图片
	 */
	public void shareWechat(String title, String info, String imgPath,
			String targetUrl, boolean onlyText, boolean onlyImage) {
		Platform wechatp = ShareSDK.getPlatform(Wechat.NAME);

		if (wechatp == null) {
			Toast.makeText(mContext, "调用分享失败", Toast.LENGTH_SHORT).show();
		} else {
			Wechat.ShareParams fsp = new Wechat.ShareParams();
			// onlyText wins over onlyImage: the image path is never read and the text is title,
			// info and URL uncut.
			if (onlyText) {
				fsp.setShareType(Platform.SHARE_TEXT);
				fsp.setText(getShareContent(title, info, targetUrl, false));
			} else {
				if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
					fsp.setImageUrl(imgPath);
				} else if (checkFileExist(imgPath)) {
					fsp.setImagePath(imgPath);
				}
				if (onlyImage) {
					fsp.setShareType(Platform.SHARE_IMAGE);
				} else {
					fsp.setShareType(Platform.SHARE_WEBPAGE);
					fsp.setUrl(targetUrl);
					fsp.setSiteUrl(targetUrl);
					fsp.setTitleUrl(targetUrl);
					fsp.setTitle(title);
					// Unlike QQ and QZone, the webpage text is info exactly as given, neither cut
					// nor prefixed.
					fsp.setText(info);
				}
			}

			wechatp.setPlatformActionListener(this);
			wechatp.share(fsp);
		}
	}

	/**
	 * 微信朋友圈分享<br>
	 * 注意：只分享文字时，分享的内容为：分享的Title名称、详细内容、点击内容Url地址以换行符间隔开的一个字符串<br>
	 * @param title Title名字、info具体内容、targetUrl跳转路径、imgPath分享图片地址
	 * @param onlyText 是否只分享文字，true为只分享文字，false为分享文字和图片
	 * @param onlyImage 是否只分享图片，true为只分享图片，false为分享文字和图片
	 */
	public void shareMoments(String title, String info, String imgPath,
			String targetUrl, boolean onlyText, boolean onlyImage) {
		Platform momentsp = ShareSDK.getPlatform(WechatMoments.NAME);

		if (momentsp == null) {
			Toast.makeText(mContext, "调用分享失败", Toast.LENGTH_SHORT).show();
		} else {
			WechatMoments.ShareParams msp = new WechatMoments.ShareParams();
			
			if (onlyText) {
				msp.setShareType(Platform.SHARE_TEXT);
				msp.setText(getShareContent(title, info, targetUrl, false));
			} else {
				if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
					msp.setImageUrl(imgPath);
				} else if (checkFileExist(imgPath)) {
					msp.setImagePath(imgPath);
				}
				if (onlyImage) {
					msp.setShareType(Platform.SHARE_IMAGE);
				} else {
					msp.setShareType(Platform.SHARE_WEBPAGE);
					msp.setSiteUrl(targetUrl);
					msp.setTitleUrl(targetUrl);
					msp.setUrl(targetUrl);
					// The Moments webpage share sets a title but no text.
					msp.setTitle(title);
				}
			}

			momentsp.setPlatformActionListener(this);
			momentsp.share(msp);
		}
	}

	/**
	 * 新浪微博分享<br>
	 * @param title Title名字、info具体内容、targetUrl跳转路径、imgPath分享图片地址
	 * @param onlyText 是否只分享文字，true为只分享文字，false为分享文字和图片
	 * @param onlyImage 是否只分享图片，true为只分享图片，false为分享文字和图片
	 */
	public void shareWeibo(String title, String info, String imgPath,
			String targetUrl, boolean onlyText, boolean onlyImage) {
		Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);

		if (platform == null) {
			Toast.makeText(mContext, "调用分享失败", Toast.LENGTH_SHORT).show();
		} else {
			platform.setPlatformActionListener(this);
			SinaWeibo.ShareParams fsp = new SinaWeibo.ShareParams();
			
			if (onlyText) {
				fsp.setShareType(Platform.SHARE_TEXT);
				fsp.setText(getShareContent(title, info, targetUrl, false));
			} else {
				if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
					fsp.setImageUrl(imgPath);
				} else if (checkFileExist(imgPath)) {
					fsp.setImagePath(imgPath);
				}
				if (onlyImage) {
					fsp.setShareType(Platform.SHARE_IMAGE);
				} else {
					fsp.setShareType(Platform.SHARE_WEBPAGE);
					fsp.setSiteUrl(targetUrl);
					fsp.setTitleUrl(targetUrl);
					fsp.setUrl(targetUrl);
					// Title and text are the same string: title, info cut to 50 characters if
					// longer than 60, and an empty URL, e.g. "T" with 80 characters of info gives
					// T, a newline, 50 characters and a newline.
					fsp.setTitle(getShareContent(title, info, "", true));
					fsp.setText(getShareContent(title, info, "", true));
				}
			}
			
			platform.share(fsp);
		}
	}

	/**
	 * 获取分享内容
	 * @param title 分享内容标题
	 * @param content 分享内容
	 */
	private static String getShareContent(String title, String content, String targetUrl,
			boolean isCut) {
		// Appends title and a newline, then, only for non-empty content, the possibly cut content
		// and a newline, then targetUrl; a null title or URL is appended by StringBuffer as the
		// text null. Example: title "T", empty content and URL "u" give "T\nu".
		StringBuffer sb = new StringBuffer();

		sb.append(title);
		sb.append("\n");
		if (!TextUtils.isEmpty(content)) {
			sb.append(isCut && content.length() > MAX_CONTENT_LENGTH?
					content.substring(0, MAX_CONTENT_GET_INDEX) : content);
			sb.append("\n");
		}
		sb.append(targetUrl);

		return sb.toString();
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Every completed action counts as success; the action code rides in arg1.
		Message msg = new Message();
		msg.what = MSG_SUCCESS;
		msg.arg1 = action;
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.what = MSG_CANCEL;
		msg.arg1 = action;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// The trace is printed before the error is posted, for every action.
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ERROR;
		msg.arg1 = action;
		handler.sendMessage(msg);
	}
	
	/**
	 * 第三方其它分享调用
	 * @param context 上下文
	 * @param title 标题
	 * @param info 内容
	 * @param imgPath 本地图片Path
	 * @param onlyText 是否只分享文字，true为只分享文字，false为分享文字和图片
	 * @param targetUrl 点击内容后，跳转的相应内容Url地址
	 */
	public static void shareOther(Context context, String title, String info, String imgPath, 
			boolean onlyText, String targetUrl){
		// Static and independent of the SDK: sends title, info and targetUrl as plain text through
		// the system chooser, so no getInstance call is needed.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + info + "\n" + targetUrl);
		intent.putExtra("sms_body", "");
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the chooser.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		context.startActivity(Intent.createChooser(intent, "分享到"));
	}
	
	/** 
	 * 判断具体路径的文件是否存在
	 * @param imgPath 文件绝对路径
	 * @return true为存在，false为不存在
	 */
	private static boolean checkFileExist(String imgPath) {
		// A null or empty path gives false without touching the file system; otherwise the result
		// is File.exists.
		boolean flag = false;
		if (!TextUtils.isEmpty(imgPath)) {
			File file = new File(imgPath);
			if (file.exists()) {
				flag = true;
			}
		}
		return flag;
	}
}
