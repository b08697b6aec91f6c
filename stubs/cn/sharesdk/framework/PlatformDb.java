// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (the SDK is not served here): the stored
// account of one platform. No sign-in happens here, so no account is ever stored and every value
// reads empty.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserGender() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUserId() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public String getTokenSecret() {
        return "";
    }

    public long getExpiresIn() {
        return 0;
    }

    public long getExpiresTime() {
        return 0;
    }
}
