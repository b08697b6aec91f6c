// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage (the SDK is not served here): a
// message passed between WeChat and the app, carrying one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
