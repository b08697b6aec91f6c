/*
 * Hosts one web page in a WebView, loading either a URL or an HTML string taken from the launch
 * Intent extras, under a top bar with a progress bar, a fullscreen video container and an optional
 * share button. init reads the extras, wires the page client, the chrome client, the scroll
 * listener and the JavaScript bridge, then starts loading. Page navigation comes back through
 * shouldOverrideUrlLoading, load progress and fullscreen video through MyWebChromeClient, and the
 * page title through the getTitle bridge call. Back walks the WebView history before closing, and
 * onDestroy tears the WebView down.
 */
package sg.dravanix.desheng.sg.app.fun.index.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.core.lib.core.AsyncRequest;
import com.core.lib.utils.BrowserLocaljsObject;
import com.core.lib.utils.BrowserWebClient;
import com.core.lib.utils.main.LogUtilBase;
import com.core.lib.utils.main.StringUtilBase;
import com.core.lib.widget.CustomWebView;

import lib.share.utils.CallBack;
import lib.share.utils.ShareLib;

import sg.dravanix.desheng.R;
import sg.dravanix.desheng.app.utils.SdLocal;
import sg.dravanix.desheng.app.utils.Utils;
import sg.dravanix.desheng.sg.app.usercenter.utils.MyNetUtil;
import sg.dravanix.desheng.sg.app.widget.CustomTopBarNew;

public class AppBroswerActivity extends AppBroswerActivityBase implements
        CustomTopBarNew.OnTopbarNewLeftLayoutListener,
        BrowserWebClient.BrowserWebClientDelegate, AsyncRequest,
        BrowserLocaljsObject.BrowserLocaljsObjectDelegate, CustomWebView.WebViewScrollInterface
{

    private boolean mFirstEnterWebView = false;


    private CustomWebView mWebView = null;
    private ProgressBar mProgressBar = null;
    private CustomTopBarNew mTopbar = null;


    private String mTopbarTitle = "";
    /**
     * Raw HTML from the "load_data" extra; when non-empty it is loaded instead of mLoadUrl.
     */
    private String mLoadData = "";
    /**
     * From the "url" extra; clickShare also uses it as the shared link.
     */
    private String mLoadUrl = "";


	/**
	 * Controls whether the share icon is visible and whether scrolling changes its alpha.
	 */
	private boolean mNeedShare = false;


    private int mFromType = 0;

    /**
     * Seeded from the intent title, then overwritten by whatever title the page reports through
     * getTitle.
     */
    private String mShareTitle = "";
    private String mCover = "";
    private String mDescription = "";
    private ImageView mShareImageView = null;
    /**
     * Tag matched in RequestComplete and RequestError to recognise share requests.
     */
    private final static String REQUEST_ARTICLE_SHARE = "request_article_share";



    private MyWebChromeClient mMyWebChromeClient = null;

    /**
     * mCustomVideoView is non-null only while fullscreen video is shown; mCustomViewCallback is
     * kept so the WebView can be told when that view is dismissed.
     */
    private View mCustomVideoView;
    private FrameLayout mVideoFullView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class flags are assigned before super.onCreate, so any use of them there sees
        // the new values.
        mNeedDefaultUmeng = false;//不需要默认加载友盟
        mNeedSwipeBack = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_broswer_activity);
        // init looks up views, so it must follow setContentView.
        init();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        // resumeTimers undoes pauseTimers from onPause; those timers are process-wide and shared
        // by all WebViews.
        mWebView.onResume();
        mWebView.resumeTimers();
        super.onResume();
        
        if (mFromType == 10) {

        }
        else if (mFromType == 11) {

        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        mWebView.onPause();
        mWebView.pauseTimers();
        super.onPause();
        
        if (mFromType == 10) {

        }
        else if (mFromType == 11) {

        }



    }

    @Override
    public void onDestroy() {
        // The clients are detached before destroy so no callback reaches this activity after the
        // WebView is gone; the field is then cleared.
        mVideoFullView.removeAllViews();
        
        mWebView.loadUrl("about:blank");
        mWebView.stopLoading();

        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.destroy();
        mWebView = null;
        
         
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key walks the WebView history first and only closes the page when there is
        // none.
        closePage();
    }

    @Override
    public void onTopbarLeftLayoutSelected() {
        // Unlike back, the top bar button closes at once without walking history.
        finish(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        mTopbar = (CustomTopBarNew) findViewById(R.id.broswerTopBar);
        mTopbar.setonTopbarNewLeftLayoutListener(this);
        // 设置默认状态
        mTopbar.setTopbarLeftLayoutHide();
        mProgressBar = (ProgressBar) findViewById(R.id.topProgressBar);

        mWebView = (CustomWebView) findViewById(R.id.webView);
        // BrowserWebClient receives this activity as its delegate, so onPageStarted,
        // shouldOverrideUrlLoading and onPageFinished are reached through it.
        mWebView.setWebViewClient(new BrowserWebClient(this, this,mWebView));
        mVideoFullView= (FrameLayout) findViewById(R.id.videoFullView);
        mMyWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(mMyWebChromeClient);
        mWebView.setOnCustomScroolChangeListener(this);
 		BrowserLocaljsObject jsObj = new BrowserLocaljsObject(this);
        // Page scripts can call the bridge as local_obj; with this activity as its delegate,
        // getTitle and the other bridge methods below are reached through it.
        mWebView.addJavascriptInterface(jsObj,"local_obj");

        Bundle data = getIntent().getExtras();

        // Settings are initialised with false for a URL and true for HTML; if both extras are
        // present, the HTML call runs last and its settings apply.
        if (data != null && data.size() > 0) {

            if (data.containsKey("url")) {
                mLoadUrl = data.getString("url");
                Utils.initWebViewSettings(mWebView, false);
            }
            if (data.containsKey("title")) {
                mTopbarTitle = data.getString("title");
            }
            
            if (data.containsKey("load_data")) {
                mLoadData = data.getString("load_data");
                Utils.initWebViewSettings(mWebView, true);
            }

            if (data.containsKey("need_share")) {
                mNeedShare = data.getBoolean("need_share");
            }

            if (data.containsKey("from_type")) {
                mFromType = data.getInt("from_type");
            }
            if (data.containsKey("Cover")) {
            	mCover = data.getString("Cover");
            }
            
            if (data.containsKey("Description")) {
            	mDescription = data.getString("Description");
            }
        }



        // With no intent title, the top bar is filled later by getTitle.
        if (mTopbarTitle.length() > 0) {
            mTopbar.setTopbarTitle(mTopbarTitle);
            mShareTitle = mTopbarTitle;
        }
        
        mShareImageView = (ImageView) findViewById(R.id.shareImageView);
        
        if (mNeedShare) {
            
            mShareImageView.setVisibility(View.VISIBLE);
        }else
        {
        	mShareImageView.setVisibility(View.GONE);
        }

        // load_data takes precedence: if both extras are set, only the HTML is shown.
        if (!TextUtils.isEmpty(mLoadData)) {
            showWebViewLoadData();
        }else
        {
            showWebViewUrl();
        }

    }

    private void closePage() {
        
        if (mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
        }else
        {
            finish(true);
        }
    }

    public void showWebViewUrl() {
        if (!StringUtilBase.stringIsEmpty(mLoadUrl)) {

            mWebView.loadUrl(mLoadUrl);
        }
    }
    
    
    public void showWebViewLoadData() {
        if (!StringUtilBase.stringIsEmpty(mLoadData)) {
        	// With a null base URL the HTML is loaded as UTF-8 text with no page origin given.
        	mWebView.loadDataWithBaseURL(null, mLoadData, "text/html", "UTF-8", null);
        	
 
        }
    }


    @Override
    public void onPageStarted(String url) {
        LogUtilBase.LogD(null, "onPageStarted===>>" + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtilBase.LogD(null, "shouldOverrideUrlLoading == >>" + url);
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("tel:")) {
                Utils.callPhone(this, url.substring(4,url.length()));
            } else if (url.startsWith("http")){
                    view.loadUrl(url);
            }else{
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }catch (Exception e){
                    view.loadUrl(url);
                }



            }
        }

        return true;
    }

    @Override
    public void onPageFinished(String url) {
        LogUtilBase.LogD(null, "onPageFinished===>>" + url);
    }



    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setMax(100);
            if (newProgress < 100) {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            } else {
                mProgressBar.setProgress(100);
                Animation animation = AnimationUtils.loadAnimation(AppBroswerActivity.this, R.anim.lib_broswer_progress);
                mProgressBar.startAnimation(animation);
                mProgressBar.setVisibility(View.GONE);
            }

        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            //播放视频时隐藏WebView
            mWebView.setVisibility(View.INVISIBLE);

            // A second fullscreen request while one is showing is dismissed at once through its
            // callback.
            if (mCustomVideoView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mVideoFullView.addView(view);
            mCustomVideoView = view;
            mCustomViewCallback = callback;
            mVideoFullView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Only acts if a video view is showing; otherwise returns early.
            if (mCustomVideoView == null) {
                return;
            }
            //hide the video view
            mCustomVideoView.setVisibility(View.GONE);
            //remove the video view
            mVideoFullView.removeView(mCustomVideoView);
            mCustomVideoView = null;

            mVideoFullView.setVisibility(View.GONE);
            //call back
            mCustomViewCallback.onCustomViewHidden();

            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return null;
        }
    }



    /**
     * ImageView.setAlpha takes 0 to 255: 255 is fully opaque, 100 is dimmed.
     */
    private void showHideShare(boolean isShow) {
    	if (isShow) {
    		mShareImageView.setAlpha(255);
    	}else {
    		mShareImageView.setAlpha(100);
    	}
    	
    	
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        LogUtilBase.LogD(null, "AppBroswerActivty webview onScrollChanged");
        if (mNeedShare) {
        	// Content height is in CSS pixels, so it is multiplied by the scale to compare with
        	// the on-screen bottom edge.
        	float webContent=mWebView.getContentHeight()*mWebView.getScale();//网页内容的高度
        	float webNow=mWebView.getHeight()+mWebView.getScrollY();//当前webView的高度
        	LogUtilBase.LogD(null,"webContent的高度"+webContent);
        	LogUtilBase.LogD(null,"webNow的高度"+webNow);
            // Bottom test: content 2000 at scale 1.5 is 3000; view height 1000 plus scrollY 1995
            // is 2995; the gap of 5 is below 10, so the share icon goes opaque. It also goes
            // opaque at the top and is dimmed anywhere between.
            if((mWebView.getContentHeight()*mWebView.getScale()-(mWebView.getHeight()+mWebView.getScrollY()))<10){
            	 //已经处于底端
            	LogUtilBase.LogD(null,"webview到底端了");
            	showHideShare(true);

            }else if(mWebView.getScrollY()==0){
            	//处于顶端
            	LogUtilBase.LogD(null,"webview到顶端了");
            	showHideShare(true);

            }else {
            	showHideShare(false);
            }

        }

    }

    @Override
    public void RequestComplete(Object object, Object data) {
        // Only logs the outcome for the share tag; other tags are ignored.
        if (object.equals(REQUEST_ARTICLE_SHARE)) {
            LogUtilBase.LogD(null,"share article success");
        }
    }

    @Override
    public void RequestError(Object object, int errorId, String errorMessage) {
        if (object.equals(REQUEST_ARTICLE_SHARE)) {
            LogUtilBase.LogD(null,"share article fail");
        }
    }

    private void clickShare() {
    	showHideShare(true);
    	// A cover image from the intent replaces the app icon as the share image.
    	String imgPath = SdLocal.getAppIconPath(getApplicationContext());
    	if (!TextUtils.isEmpty(mCover)) {
			imgPath = mCover;
		}
        ShareLib.Share(this,
                mShareTitle, mDescription,
                imgPath,
                mLoadUrl,false,
                new CallBack(){
                    @Override
                    public void callBackSuccess(Object object) {
                        super.callBackSuccess(object);
                        MyNetUtil.getInstance().requestShare(AppBroswerActivity.this,2,"-1");
                    }

                    @Override
                    public void callBackFail(Object object) {
                        super.callBackFail(object);
                    }
                });

    }

    public void viewClick(View view){
        // Dispatches by view id: back behaves like the back key, close finishes at once, and share
        // starts clickShare.
        int rid=view.getId();
        switch (rid){

            case R.id.backImageView:{
                closePage();
            }
            break;

            case R.id.closeTextView:{
                finish(true);
            }
            break;

            case R.id.shareImageView:{
                clickShare();
            }
            break;

        }
    }

	@Override
	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getTitle(final String title) {
		// Bridge methods run on a WebView thread, not the UI thread, so the top bar update is
		// posted with runOnUiThread.
		LogUtilBase.LogD(null, String.format("webview title====>>%s",title));
        // The page title always becomes the share title, but reaches the top bar only when the
        // intent gave no title.
        mShareTitle = title;
        if (TextUtils.isEmpty(mTopbarTitle)) {
        	runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mTopbar.setTopbarTitle(title);
                }
            });
        }
	}
	


	@Override
	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getVideoSrc(String videoSrc) {
		// This and the next two bridge calls only log their argument.
		LogUtilBase.LogD(null, String.format("webview videoSrc===>>%s",videoSrc));
		
	}

	@Override
	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getHtmlLength(int HtmlLength) {
		LogUtilBase.LogD(null, String.format("webview HtmlLength===>>%d",HtmlLength));
		
	}

	@Override
	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getReferrer(String Referrer) {
		LogUtilBase.LogD(null, String.format("webview Referrer===>>%s",Referrer));
		
	}

	@Override
	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getArticleID(String articleID) {
	}

	@Override
	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getCover(String cover) {
		
	}

	@Override
	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getDescription(String description) {
		
	}





}
