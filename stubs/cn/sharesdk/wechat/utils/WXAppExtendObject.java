// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject (the SDK is not served here):
// the media object of an app message, with the extra text the app put in it.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
