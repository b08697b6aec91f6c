/*
 * Supplies the cells of a share-target grid, one per ModelItem, and turns a tap into a share call.
 * Each cell's frame carries its item's flagId as a tag, and the click listener reads that tag back
 * as a ShareType ordinal and passes the type to shareItem. shareItem sends the title, description,
 * image path and target URL captured at construction to the matching ShareUtil method. For the
 * WeChat and Moments types it first checks Const.WX_PACKAGE_NAME is installed, then dismisses the
 * popup held in PopShareShow.pop.
 */
package lib.share.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.share.R;

import java.util.ArrayList;

import lib.share.model.Const;
import lib.share.model.ShareType;
import lib.share.utils.ModelItem;
import lib.share.utils.PopShareShow;
import lib.share.utils.ShareUtil;

@SuppressLint({"DefaultLocale"})
public class ShareGridAdapter extends BaseAdapter {
    // Built once from mActivity in either constructor and reused for every newly inflated cell.
    private LayoutInflater layoutInflater = null;
    private Activity mActivity = null;
    // Kept by reference, not copied, so later changes to the caller's list show up on the next
    // getCount or getView.
    private ArrayList<ModelItem> arrayList = null;
    // Share content passed unchanged to every ShareUtil call; shareImgPath and targetUrl swap
    // places between the SMS and mail calls and the rest.
    private String shareName = null;
    private String shareInfo = null;
    private String shareImgPath = null;
    private String targetUrl = null;
    // Content-mode flags forwarded to the share calls; SHARE_OTHER receives only onlyText.
    private boolean onlyText = false;
    private boolean onlyImage = false;

    public ShareGridAdapter(Activity context, ArrayList<ModelItem> arrVal, String title, String description, String imgUrl, String targetUrl, boolean onlyText, boolean onlyImage) {
        this.mActivity = context;
        this.layoutInflater = LayoutInflater.from(this.mActivity);
        this.arrayList = arrVal;
        this.shareName = title;
        this.shareInfo = description;
        this.shareImgPath = imgUrl;
        this.targetUrl = targetUrl;
        this.onlyText = onlyText;
        this.onlyImage = onlyImage;
    }

    // Same as the full constructor but leaves onlyImage at its default false.
    public ShareGridAdapter(Activity context, ArrayList<ModelItem> arrVal, String title, String description, String imgUrl, String targetUrl, boolean onlyText) {
        this.mActivity = context;
        this.layoutInflater = LayoutInflater.from(this.mActivity);
        this.arrayList = arrVal;
        this.shareName = title;
        this.shareInfo = description;
        this.shareImgPath = imgUrl;
        this.targetUrl = targetUrl;
        this.onlyText = onlyText;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both yield zero cells.
        return this.arrayList != null && this.arrayList.size() > 0 ? this.arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ModelItem at it.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // With getCount at zero for a null or empty list, the grid has no positions to request.
        if (this.arrayList == null || this.arrayList.size() == 0) {
            return null;
        }
        // A null view means nothing to recycle, so a cell is inflated and its child views cached
        // in a ViewHolder tag; otherwise the cached holder is reused.
        if (view == null) {
            // Inflated without a parent, so the item root's layout params are not resolved against
            // the grid.
            view = this.layoutInflater.inflate(R.layout.popou_window_share_item, null);
            viewHolder = new ViewHolder();
            FrameLayout shareItemLayout = (FrameLayout) view.findViewById(R.id.framelayout);
            TextView name = (TextView) view.findViewById(R.id.share_tv);
            ImageView imageView = (ImageView) view.findViewById(R.id.share_img);
            viewHolder.shareItemLayout = shareItemLayout;
            viewHolder.name = name;
            viewHolder.imageView = imageView;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ModelItem item = this.arrayList.get(position);
        viewHolder.name.setText(item.resName);
        // The icon is set as the background drawable, not the image source.
        viewHolder.imageView.setBackgroundResource(item.resIcon);
        // flagId must be a valid ShareType ordinal because the click handler indexes
        // ShareType.values() with it; a flagId equal to the enum's size throws
        // ArrayIndexOutOfBoundsException.
        viewHolder.shareItemLayout.setTag(Integer.valueOf(item.flagId));
        // A fresh listener is attached on every bind, replacing the one left from the cell's
        // previous item.
        viewHolder.shareItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the tag holds the ShareType ordinal of this item
                int serviceId = (Integer) v.getTag();
                ShareType type = ShareType.values()[serviceId];
                ShareGridAdapter.this.shareItem(type);
            }
        });
        return view;
    }

    // Dispatches one share action by type, then always closes the popup, even when only the WeChat
    // reminder toast was shown.
    private void shareItem(ShareType type) {
        switch (type) {
            case SHARE_SMS:
                ShareUtil.getInstance(this.mActivity).shareSMS(this.shareName, this.shareInfo, this.targetUrl, this.shareImgPath);
                break;
            case SHARE_EMAIL:
                ShareUtil.getInstance(this.mActivity).shareMail(this.shareName, this.shareInfo, this.targetUrl, this.shareImgPath);
                break;
            case SHARE_QQ:
            case SHARE_QZONE:
                // QQ and Qzone share a case label and are split here by type.
                if (type == ShareType.SHARE_QQ) {
                    ShareUtil.getInstance(this.mActivity).shareQQ(this.shareName, this.shareInfo, this.shareImgPath, this.targetUrl, this.onlyText, this.onlyImage);
                    break;
                } else if (type == ShareType.SHARE_QZONE) {
                    ShareUtil.getInstance(this.mActivity).shareQzone(this.shareName, this.shareInfo, this.shareImgPath, this.targetUrl, this.onlyText, this.onlyImage);
                    break;
                }
                break;
            case SHARE_WECHAT:
            case SHARE_MOMENTS:
                // Both WeChat targets need the package installed; otherwise the reminder toast
                // replaces the share.
                if (isInstallWx(Const.WX_PACKAGE_NAME)) {
                    if (type == ShareType.SHARE_WECHAT) {
                        ShareUtil.getInstance(this.mActivity).shareWechat(this.shareName, this.shareInfo, this.shareImgPath, this.targetUrl, this.onlyText, this.onlyImage);
                        break;
                    } else if (type == ShareType.SHARE_MOMENTS) {
                        ShareUtil.getInstance(this.mActivity).shareMoments(this.shareName, this.shareInfo, this.shareImgPath, this.targetUrl, this.onlyText, this.onlyImage);
                        break;
                    }
                } else {
                    showToast(R.string.share_wx_reminder_message);
                    break;
                }
                break;
            case SHARE_WEIBO:
                ShareUtil.getInstance(this.mActivity).shareWeibo(this.shareName, this.shareInfo, this.shareImgPath, this.targetUrl, this.onlyText, this.onlyImage);
                break;
            case SHARE_OTHER:
                // A static call with a different argument order, target URL last, and no onlyImage
                // flag.
                ShareUtil.shareOther(this.mActivity, this.shareName, this.shareInfo, this.shareImgPath, this.onlyText, this.targetUrl);
                break;
        }
        cancelPopWindow();
    }

    // getPackageInfo throws when the package is absent, which lands in the catch and yields false;
    // any other failure is treated the same way.
    private boolean isInstallWx(String name) {
        try {
            // Only whether the lookup succeeds matters here.
            PackageInfo packageInfo = this.mActivity.getPackageManager().getPackageInfo(name, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Reads the popup from the static PopShareShow.pop; nothing happens if it is null or already
    // hidden.
    private void cancelPopWindow() {
        PopupWindow pop = PopShareShow.pop;
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    private void showToast(int msgResId) {
        Toast.makeText(this.mActivity, msgResId, Toast.LENGTH_SHORT).show();
    }

    // Holds a cell's child views in its tag so recycled cells skip findViewById.
    static class ViewHolder {
        ImageView imageView;
        TextView name;
        FrameLayout shareItemLayout;

        ViewHolder() {
        }
    }
}
