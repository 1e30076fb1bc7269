/*
 * Shows a web page full-screen in a dialog, with a narrow column of back, forward, reload and
 * close buttons at the right edge. The constructor stores the URL, and onCreate saves the owner
 * activity's requested orientation before forcing sensor landscape. It then builds a FrameLayout
 * holding a RelativeLayout with the WebView and the inflated control column, and loads the URL.
 * The inner WebViewClient updates the back and forward icons after each page load. dismiss undoes
 * the setup in order: it restores the saved orientation, tears down the WebView, closes the dialog
 * and drops the "GaeaGameWebDialog" entry from DialogFragmentHelper's map.
 */
package com.welbetec.gaeagame.base.android.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.utils.AndroidBug5497Workaround;
import com.welbetec.gaeagame.base.android.utils.DialogFragmentHelper;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.lib.log.GaeaLog;

public class GaeaGameWebDialog extends Dialog {
     private static final String TAG = GaeaGameWebDialog.class.getSimpleName();
    private ImageView im_close_web;
    public WebView webView;
    private String url;
    private ImageView im_forward_web;
    private ImageView im_back_web;
    private ImageView im_refresh_web;
    private FrameLayout mContent;
    /**
     * Orientation the owner activity requested before this dialog forced landscape; it is read in
     * onCreate and handed back to the activity in dismiss.
     */
    private int orientation;
    public GaeaGameWebDialog(Context context,final String url){
        // The theme is looked up by the style name "Translucent_NoTitle" at run time rather than
        // by a compiled resource id.
        this(context, GaeaGameRhelperUtil.getStyleIdByName(context,"Translucent_NoTitle"), url);
    }

    /**
     * Window features are requested here in the constructor because requestFeature only works
     * before content is set, and setContentView runs later in onCreate.
     */
    public GaeaGameWebDialog(Context context, int themeResId,final String url) {
        super(context, themeResId);
        this.url = url;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GaeaGameUtil.setAutoFullScreen(getWindow());
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This needs an owner activity, which setUpWebView and dismiss also use. The old
        // orientation is read before the next line overwrites it, so that dismiss can put it back.
        orientation = getOwnerActivity().getRequestedOrientation();
        getOwnerActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onCreate(savedInstanceState);
        mContent = new FrameLayout(getContext());
        // mContent is the root view, and setUpControlView later adds the web container to it, so
        // it has to exist before setUpWebView runs.
        setContentView(mContent);
        if(getWindow()!=null){
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        setUpWebView();
        AndroidBug5497Workaround.assistActivity(mContent);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Full-screen mode is applied again on every focus change, not only once in onCreate.
        GaeaGameUtil.setAutoFullScreen(getWindow());
        super.onWindowFocusChanged(hasFocus);
    }
    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setUpWebView() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including space taken by system bars, so the
        // widths below are based on the whole screen.
        getOwnerActivity().getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        int widthPixel = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        RelativeLayout webViewContainer = new RelativeLayout(getContext());
        webView = new WebView(getContext());
        // The WebView gets the screen width less a 31 dp strip that the control column fills. For
        // example, on a 1920 px screen where dip2px returns 93, the page is 1827 px wide.
        webView.setLayoutParams(new RelativeLayout.LayoutParams(widthPixel - GaeaGameUtil.dip2px(getContext(),31), ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.loadUrl(url);
        webView.requestFocus();
        webView.setWebViewClient(new GaeaWebDialogWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true); // 启用内置缩放装置
        settings.setAllowFileAccess(true); // 启用或禁止WebView访问文件数据
        settings.setUseWideViewPort(true); // 支持双击缩放
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setDisplayZoomControls exists only from HONEYCOMB; with false it hides the on-screen
        // zoom buttons while pinch zoom stays enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheEnabled(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            // TEXT_AUTOSIZING is requested only on KITKAT and later. Any exception it throws is
            // printed, and the layout algorithm is left as it was.
            try{
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webViewContainer.addView(webView);

        setUpControlView(webViewContainer,widthPixel);
    }
    private void setUpControlView(ViewGroup webViewContainer,int widthPixel) {
        // The layout is inflated with no parent. webdialog_control is then added to the container,
        // which addView allows only for a view without a parent, so it has to be the root of this
        // layout.
        View view=getLayoutInflater().inflate(GaeaGameRhelperUtil.getLayoutResIDByName(getContext(), "com_gaeagame_web_controlbtn"),null);
        RelativeLayout webdialog_control =(RelativeLayout)view.findViewById(GaeaGameRhelperUtil.getIdResIDByName(getContext(),"webdialog_control"));
        RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The column is aligned to the right and offset by the same width the WebView leaves free,
        // so the 31 dp column sits exactly beside the page.
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.leftMargin=widthPixel - GaeaGameUtil.dip2px(getContext(),31);
        param.width=GaeaGameUtil.dip2px(getContext(),31);
        webdialog_control.setLayoutParams(param);
        webViewContainer.addView(webdialog_control);
        mContent.addView(webViewContainer);
        im_forward_web = (ImageView)view.findViewById(GaeaGameRhelperUtil.getIdResIDByName(getContext(),"im_forward_web"));
        im_back_web = (ImageView)view.findViewById(GaeaGameRhelperUtil.getIdResIDByName(getContext(),"ime_back_web"));
        im_refresh_web = (ImageView)view.findViewById(GaeaGameRhelperUtil.getIdResIDByName(getContext(),"im_reload_web"));
        im_close_web = (ImageView)view.findViewById(GaeaGameRhelperUtil.getIdResIDByName(getContext(),"im_close_web"));


        im_forward_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoForward()){
                    webView.goForward();
                }
            }
        });
        im_back_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoBack()){
                    webView.goBack();
                }
            }
        });
        im_refresh_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload always goes back to the URL the dialog was opened with, not to the page
                // shown now.
                webView.loadUrl(url);
            }
        });
        im_close_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The orientation is restored first. clearWebView, super.dismiss and the helper call
        // follow in that order, and the map key must match the tag used in
        // DialogFragmentHelper.showFullScreenWebDialog.
        getOwnerActivity().setRequestedOrientation(orientation);
        clearWebView(webView);
        super.dismiss();
        DialogFragmentHelper.dismissDialog("GaeaGameWebDialog",true);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key only walks the page history and never closes the
        // dialog; only the close button does.
        if(webView.canGoBack()){
            webView.goBack();
        }
    }

    /**
     * Only onPageFinished and onReceivedSslError add behaviour; the other overrides just call the
     * base class.
     */
    public class GaeaWebDialogWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            GaeaLog.d(TAG,"onPageFinished url : "+url);
            // Enabled buttons use the "effect" arrow and disabled ones the plain arrow. Back is
            // drawn at 0° when enabled and 180° when not, and forward the other way round, so one
            // pair of drawables serves both directions.
            if(webView!=null){
                if(webView.canGoBack()){
                    im_back_web.setImageResource(GaeaGameRhelperUtil.getDrawableResIDByName(getContext(),"com_gaeagame_web_arrow_effect"));
                    im_back_web.setRotation(0);
                }else{
                    im_back_web.setImageResource(GaeaGameRhelperUtil.getDrawableResIDByName(getContext(),"com_gaeagame_web_arrow"));
                    im_back_web.setRotation(180);
                }
                if(webView.canGoForward()){
                    im_forward_web.setImageResource(GaeaGameRhelperUtil.getDrawableResIDByName(getContext(),"com_gaeagame_web_arrow_effect"));
                    im_forward_web.setRotation(180);
                }else{
                    im_forward_web.setImageResource(GaeaGameRhelperUtil.getDrawableResIDByName(getContext(),"com_gaeagame_web_arrow"));
                    im_forward_web.setRotation(0);
                }
            }
        }
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            GaeaLog.d(TAG,"onReceivedSslError : "+error);
            // Defers to the base WebViewClient, which cancels the load on a certificate error;
            // this override only adds the log line.
            super.onReceivedSslError(view, handler, error);
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void clearWebView(WebView webView) {
        if (webView != null) {
            // Teardown happens only on the main thread; called from any other thread, this method
            // does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (webView.getHandler() != null) {
                    // removeCallbacksAndMessages(null) drops every pending message and runnable
                    // posted to the view's handler.
                    webView.getHandler().removeCallbacksAndMessages(null);//停止后台内容
                }

                webView.removeAllViews();

                // The WebView is taken out of its parent and its clients are detached before
                // destroy is called as the last step.
                ViewGroup mViewGroup = (ViewGroup) webView.getParent();
                if (mViewGroup != null) {
                    mViewGroup.removeView(webView);
                }

                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.setTag(null);
                webView.destroy();
            }
        }
    }
}
