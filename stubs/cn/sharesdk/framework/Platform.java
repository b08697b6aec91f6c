// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (the SDK is not served here). Sign-in and
// sharing services are not rebuilt: isClientValid tells whether the platform's own app is installed,
// and showUser() and share() answer onError saying the service is not available here. No account or
// share is made up.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final String mClientPackage;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    /**
     * @param clientPackage package of the platform's own app, null when it has none
     */
    protected Platform(String name, String clientPackage) {
        mName = name;
        mClientPackage = clientPackage;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /**
     * True only when the platform's app is installed on this device.
     */
    public boolean isClientValid() {
        Context context = ShareSDK.getContext();
        if (mClientPackage == null || context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(mClientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when an authorised account with a token is stored; nothing here ever stores one.
     */
    public boolean isAuthValid() {
        return mDb.getToken().length() > 0;
    }

    /**
     * Nothing is ever stored here, so there is no account to clear.
     */
    public void removeAccount() {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Chooses web sign-in over the platform app's; sign-in is not rebuilt, so it has no effect.
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        reportUnavailable(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        reportUnavailable(ACTION_SHARE);
    }

    /**
     * Answers on the main thread, later, as the SDK answers from its own threads.
     */
    private void reportUnavailable(final int action) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, action,
                        new UnsupportedOperationException(mName + " service is not available here"));
            }
        });
    }

    /**
     * What one share sends; the platforms' own ShareParams extend it. No share is sent here, so
     * nothing is kept.
     */
    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setUrl(String url) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setShareType(int shareType) {
        }
    }
}
