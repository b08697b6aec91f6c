/*
 * Lists photo album posts, each with the poster's avatar, name, text, date and class name, plus
 * either one large picture or a grid of thumbnails. Tapping a picture opens ImagePagerActivity at
 * that picture. A post whose album name matches the logged-in user name keeps a delete icon, and
 * tapping it shows a confirm dialog. Confirming posts a delete request with this adapter as the
 * AsyncRequest callback. A successful reply goes through mHandler, which shows a toast and has the
 * hosting PhotoAlbumActivity reload its data. An error reply shows the server's msg field.
 */
package sg.dravanix.desheng.sg.app.main.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.UIHelper;
import com.core.lib.utils.photo.UniversalImageLoadTool;
import com.core.lib.widget.CircularImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.app.utils.LoginUtil;
import sg.dravanix.desheng.app.utils.NormalDialog;
import sg.dravanix.desheng.app.utils.OnBtnClickL;
import sg.dravanix.desheng.app.utils.Setting;
import sg.dravanix.desheng.app.utils.UiUtils;
import sg.dravanix.desheng.app.utils.progressbar.MeasureUtils;
import sg.dravanix.desheng.http.ApiClient;
import sg.dravanix.desheng.sg.app.main.activity.ImagePagerActivity;
import sg.dravanix.desheng.sg.app.main.activity.PhotoAlbumActivity;
import sg.dravanix.desheng.sg.app.main.bean.BeanAccompanyPics;
import sg.dravanix.desheng.sg.app.main.bean.PhotosAllList;
import sg.dravanix.desheng.sg.app.main.bean.PhotosList;
import sg.dravanix.desheng.sg.app.widget.NoScrollGridView;

public class PhotosListAdapter extends BaseAdapter implements AsyncRequest {
    private LayoutInflater mLayoutInflater = null;
    private ArrayList<PhotosList> mArrayList = null;
    /**
     * This field is only read into the debug log; the sizing code in getView uses a local variable
     * of the same name.
     */
    double mScreenWidth = 0;
    /**
     * Set to the logged-in user id when a delete request is sent.
     */
    String teacherId;

    /**
     * Typed as PhotoAlbumActivity rather than a plain Context because the delete handling calls
     * its initData to reload the list.
     */
    private PhotoAlbumActivity mContext;

    public PhotosListAdapter(PhotoAlbumActivity activity, ArrayList<PhotosList> arrayList) {
        mContext = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        mArrayList = arrayList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the list view never calls getItem
        // on a null list.
        return mArrayList != null && (mArrayList.size() > 0) ? mArrayList
                .size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled convertView is filled again below, so it shows this position's post.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.photos_listitem, null);
        }
        {
            // A new holder is built and its views are looked up on every call, and no tag is
            // stored, so recycling saves only the inflation.
            ViewHolder holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.contentTextView);
            holder.createdDate = (TextView) convertView.findViewById(R.id.releaseTimeView);
            holder.className = (TextView) convertView.findViewById(R.id.classNameTimeView);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            holder.recorder = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.recorderImg = (CircularImageView) convertView.findViewById(R.id.iconImageView);
            holder.contentImageView = (ImageView) convertView.findViewById(R.id.contentImageView);
            holder.contentImageLayout = (FrameLayout) convertView.findViewById(R.id.contentImageLayout);
            holder.isCanDeleteImageView = (ImageView) convertView.findViewById(R.id.isCanDeleteImageView);

            final PhotosList item = (PhotosList) getItem(position);
            if (item != null) {
                // Loads the poster's avatar from albumImg into the circular image view, passing an
                // empty string as the third argument.
                LoginUtil.loadSelfUserImage(mContext, holder.recorderImg, "", item.albumImg);
                holder.recorder.setText(item.albumName);
                holder.content.setText(item.albumContent);
                holder.createdDate.setText(item.albumDate);
                holder.className.setText(item.className);
                // Visibility is reset to visible first because a recycled row may have hidden the
                // icon for another post.
                holder.isCanDeleteImageView.setVisibility(View.VISIBLE);
                // Ownership is decided by comparing the post's album name with the login user
                // name, so the icon stays only on the current user's posts.
                if (item.albumName.equals(MyApplication.getInstance().getLoginInfo().userName)) {
                    holder.isCanDeleteImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NormalDialogCustomAttr(item.albumId);
                        }
                    });
                } else {
                    holder.isCanDeleteImageView.setVisibility(View.GONE);
                }
            }
            // Three cases: no pictures hides both picture areas, exactly one picture uses the
            // large image view, and two or more use the thumbnail grid.
            if (item.albumPic != null && item.albumPic.size() > 0) {
                if (item.albumPic.size() == 1) {
                    holder.gridView.setVisibility(View.GONE);
                    holder.contentImageLayout.setVisibility(View.VISIBLE);
                    // Example: a screen 1080 px wide gives 1080 / 800 = 1.35, formatted as "1.35",
                    // so the image height is 1.35 * 300 = 405 px. The picture area keeps an 800 by
                    // 300 ratio against the screen width.
                    double ressWidth = 800;
                    double retHeight = 300;
                    int mScreenWidth = MeasureUtils.getWidth(UiUtils.getContext());
                    // Locale.US keeps the decimal separator a dot, so Double.parseDouble can read
                    // the two-decimal string back.
                    String result = String.format(Locale.US, "%.2f", mScreenWidth / ressWidth);
                    double shouldHeight = Double.parseDouble(result) * retHeight;
                    LogUtilBase.LogD("TAG", "图片宽度=========>" + mScreenWidth + "result :" + result + "shouldHeight" + shouldHeight + "ppp" + this.mScreenWidth);
                    // The cast requires the image view's parent in the layout to be a FrameLayout;
                    // only the height is changed.
                    FrameLayout.LayoutParams paramsImage = (FrameLayout.LayoutParams) holder.contentImageView.getLayoutParams();
                    paramsImage.height = (int) (shouldHeight);
                    holder.contentImageView.setLayoutParams(paramsImage);
                    UniversalImageLoadTool.disPlay(item.albumPic.get(0).path, holder.contentImageView, R.drawable.default_icon_small);
                    holder.contentImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the album's pictures into a new list, which is sent to the
                            // pager as the image_urls extra.
                            ArrayList<BeanAccompanyPics> contentArrayList = new ArrayList<BeanAccompanyPics>();
                            for (BeanAccompanyPics content : item.albumPic) {
                                contentArrayList.add(content);
                            }
                            // Holds each picture path, with an empty string in place of a null
                            // path.
                            String[] urlArray = new String[contentArrayList.size()];
                            for (int i = 0; i < contentArrayList.size(); i++) {
                                String url = contentArrayList.get(i).path;
                                if (url != null) {
                                    urlArray[i] = url;
                                    if (url.equals(item.albumPic)) {
                                        continue;
                                    }
                                } else {
                                    urlArray[i] = "";
                                }
                            }
                            Intent intent = new Intent(mContext, ImagePagerActivity.class);
                            // Uses the same extra keys as enterPhotoDetailed, so
                            // ImagePagerActivity gets its input in one form from both paths.
                            intent.putExtra("image_urls", contentArrayList);
                            // The album's only picture is the one the pager opens at.
                            intent.putExtra("image_index", 0);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    holder.contentImageLayout.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.VISIBLE);
                    // A new grid adapter is set on every bind, so a recycled row's grid shows only
                    // this post's pictures.
                    holder.gridView.setAdapter(new PhotoGridAdapter(item.albumPic));
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            enterPhotoDetailed(item.albumPic, position);
                        }
                    });
                }
            } else {
                holder.gridView.setVisibility(View.GONE);
                holder.contentImageLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        TextView recorder;// 记录人姓名
        CircularImageView recorderImg;// 记录人图像
        TextView content;// 内容
        NoScrollGridView gridView;
        TextView createdDate;// 日期
        ImageView isCanDeleteImageView;// 是否可删除照片
        TextView className;

        FrameLayout contentImageLayout;// 图片
        ImageView contentImageView;// 图片
    }

    /**
     * Request tag passed to ApiClient and checked in both callbacks to pick out the delete reply.
     */
    private static final String REQUEST_DELETE = "request_data_photo";

    /**
     * Only Type 2 sends a request; any other type returns without a network call. The post sends
     * albumId to the URL from Setting.getPhotoDelete, with this adapter as the callback.
     */
    private void requests(int Type, long albumId) {
        String url = "";
        String tag = REQUEST_DELETE;
        String result = Setting.getPhotoDelete();
        url = result.toString();
        Map<String, Object> params = new HashMap<>();
        if (Type == 2) {
            params.put("albumId", albumId);
            teacherId = MyApplication.getInstance().getLoginInfo().userId;
            ApiClient.http_post(url, params, null, this, tag, false, false, true);
        }
    }

    /**
     * NormalDialog自定义样式 - 两个按钮
     */
    private void NormalDialogCustomAttr(final long albumId) {
        // Builds a two-button confirm dialog with no title. The left button only closes the
        // dialog; the right button sends the delete for this album.
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.isTitleShow(false)//
                .cornerRadius(5)//
                .content("是否确定删除该条记录?")//
                .contentGravity(Gravity.CENTER)//
                .dividerColor(Color.parseColor("#222222"))//
                .btnTextSize(15.5f, 15.5f)//
                .btnPressColor(Color.parseColor("#E3E3E3"))//
                .widthScale(0.85f)//
                .show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {//right btn click listener
                    @Override
                    public void onBtnClick() {
                        // The request is sent before the dialog closes, and its reply arrives
                        // later through RequestComplete or RequestError.
                        requests(2, albumId);
                        dialog.dismiss();
                    }
                }
        );
    }

    @Override
    public void RequestComplete(Object tag, Object object) {
        // Replies carrying any other tag are ignored.
        if (tag.equals(REQUEST_DELETE)) {
            mContext.initData();
            PhotosAllList photosList = PhotosAllList.parseBody((String) object);
            // Posting through mHandler runs the toast and the reload on the thread that created
            // the handler.
            Message message = mHandler.obtainMessage();
            message.what = MSG_DELETE_SUCCESS;
            message.obj = photosList;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Message code shared by RequestComplete and handleMessage.
     */
    private static final int MSG_DELETE_SUCCESS = 35;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_DELETE_SUCCESS://刷新
                    UIHelper.showToast(mContext, "删除成功！");
                    mContext.initData();
                    break;
            }
        }
    };

    @Override
    public void RequestError(Object tag, int code, String msg) {
        if (tag.equals(REQUEST_DELETE)) {
            try {
                // The error text is parsed as JSON and its msg field is shown. A missing field
                // gives an empty toast, and text that is not JSON is only printed as a stack
                // trace.
                JSONObject jsonObject = new JSONObject(msg);
                String errMsg = jsonObject.optString("msg");
                UIHelper.showToast(mContext, errMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the full-screen pager over the whole picture list, starting at the given index.
     */
    protected void enterPhotoDetailed(ArrayList<BeanAccompanyPics> list, int position) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", list);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }
}
