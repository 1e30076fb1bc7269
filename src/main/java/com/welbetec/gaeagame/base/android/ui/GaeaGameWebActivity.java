/*
 * Hosts a full-screen WebView for SDK web pages such as the user center, payment, chat, ticket and
 * agreement pages, picking orientation and layout from substrings of the launch URL. Callers may
 * first register static hooks (URL-loading override, JavaScript bridge, close listener), then call
 * startActivity; setUpWebView installs those hooks or built-in defaults, and finish clears all of
 * them except the close listener, so hooks apply to one launch only. Toolbar buttons drive WebView
 * history, and onPageFinished refreshes their icons. Web file inputs open an image picker whose
 * result comes back through onActivityResult into the stored WebView callback.
 */
package com.welbetec.gaeagame.base.android.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpUtil;
import com.welbetec.gaeagame.base.android.progress.ProgressSubscriber;
import com.welbetec.gaeagame.base.android.utils.AndroidBug5497Workaround;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.welbetec.gaeagame.lib.http.IHttpResultListener;
import com.welbetec.gaeagame.lib.log.GaeaLog;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class GaeaGameWebActivity extends Activity {

    private static final String TAG = GaeaGameWebActivity.class.getSimpleName();

    /**
     * Receives the result of the sync request sent when the user center is closed; it is read by
     * the static result listener and, unlike the other static hooks, is not cleared by finish.
     */
    public static GaeaGameCallback mGaeaGameCloseUcenterListener = null;

    /**
     * Static hooks read only in setUpWebView and reset to null in finish, so each must be set
     * again before every launch that should use it; a null hook means the built-in client or
     * bridge is used.
     */
    private static ShouldOverrideUrlLoadingListener mShouldOverrideUrlLoadingListener = null;
    private static WebChromeClient mWebChromeClient = null;
    private static WebViewClient mWebViewClient = null;
    /**
     * Registered under mJavaScriptInterfaceName instead of the default bridge, so a page then has
     * no sendCloseUcenter to call.
     */
    private static Object mJavaScriptInterface = null;
    private static String mJavaScriptInterfaceName = null;

    private String url;
    public WebView webView;
    private ImageView im_back_web;
    private ImageView im_forward_web;
    private ImageView im_close_web;
    private ImageView im_refresh_web;

    /**
     * Written by no method in this class.
     */
    private int mRequestedOrientation;
    /**
     * Pending callback for the single-Uri openFileChooser path, answered and cleared in
     * onActivityResult under FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 10000;
    private static final int FILECHOOSER_RESULTCODE_5 = 10005;
    /**
     * Pending Uri[] callback and its chooser params from onShowFileChooser; the params are needed
     * later to turn the picker result into Uris.
     */
    private ValueCallback<Uri[]> umUploadMessages;
    private WebChromeClient.FileChooserParams mfileChooserParams;

    /**
     * The url extra is read without a null check in onCreate, so a null url makes onCreate throw
     * when it calls contains.
     */
    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, GaeaGameWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    public static void setGaeaGameCloseUcenterListener(GaeaGameCallback gaeaGameCloseUcenterListener) {
        mGaeaGameCloseUcenterListener = gaeaGameCloseUcenterListener;
    }

    public static void setShouldOverrideUrlLoadingListener(ShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener) {
        mShouldOverrideUrlLoadingListener = shouldOverrideUrlLoadingListener;
    }

    /**
     * The name becomes the JavaScript global the page uses to reach the object, replacing
     * android_ucenter_sdk for the next launch.
     */
    public static void addJavaObject(Object javaScriptInterface, String javaScriptInterfaceName) {
        mJavaScriptInterface = javaScriptInterface;
        mJavaScriptInterfaceName = javaScriptInterfaceName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏
        GaeaGameUtil.setAutoFullScreen(getWindow());
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);// 去除标题
        url = getIntent().getStringExtra("url");
        // Checks run in order and the first matching substring whose config flag is 1 picks
        // portrait; a match whose flag is not 1 falls through to the later checks, ending in
        // landscape. Example: a URL containing sdk/chat with chat_orientation 0 and no other
        // matching substring ends up SENSOR_LANDSCAPE.
        if (url.contains("ucenter/index") && GaeaConfig.ucenter_orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (url.contains("ucenter/pay") && GaeaConfig.pay_orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (url.contains("sdk/chat") && GaeaConfig.chat_orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (url.contains("sdk/ticket") && GaeaConfig.ticket_orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (url.contains("app/agreement/privacy") && GaeaConfig.privacy_orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (url.contains("app/agreement/termsofuse") && GaeaConfig.termofuse_orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Chat, ticket and both agreement pages share one layout whatever their orientation; every
        // other page uses the port or land layout, and one of the two is always chosen because the
        // chain above sets only those two values.
        if (url.contains("sdk/chat") || url.contains("sdk/ticket") || url.contains("app/agreement/privacy") || url.contains("app/agreement/termsofuse")) {
            setContentView(GaeaGameRhelperUtil.getLayoutResIDByName(this, "com_gaeagame_web_activity2"));
        } else {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                setContentView(GaeaGameRhelperUtil.getLayoutResIDByName(this, "com_gaeagame_web_activity_port"));
            } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setContentView(GaeaGameRhelperUtil.getLayoutResIDByName(this, "com_gaeagame_web_activity_land"));
            }
        }
        // The WebView must be set up before the control view, because the button listeners use the
        // webView field.
        setUpWebView();
        setUpControlView();
        AndroidBug5497Workaround.assistActivity(this); // 解决键盘输出控住顶住输出框问题
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reapplied on each focus change so full-screen mode returns after the window loses and
        // regains focus.
        GaeaGameUtil.setAutoFullScreen(getWindow());
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * webView相关配置
     */
    @SuppressLint("JavascriptInterface")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setUpWebView() {
        webView = (WebView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(this, "gaea_web"));
        // 隐藏滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The URL load is requested before the clients and the JavaScript bridge are attached in
        // the lines below.
        webView.loadUrl(url);
        webView.requestFocus();
        if (mWebViewClient != null) {
            webView.setWebViewClient(mWebViewClient);
        } else {
            webView.setWebViewClient(new GaeaWebViewClient());
        }
        if (mWebChromeClient != null) {
            webView.setWebChromeClient(mWebChromeClient);
        } else {
            webView.setWebChromeClient(new GaeaWebChromeClient());
        }
        if (mJavaScriptInterface != null) {
            webView.addJavascriptInterface(mJavaScriptInterface, mJavaScriptInterfaceName);
        } else {
            // Default bridge exposing sendCloseUcenter to the page as window.android_ucenter_sdk.
            webView.addJavascriptInterface(new JavaScriptInterface(), "android_ucenter_sdk");
        }

        WebSettings webVieSettings = webView.getSettings();
        webVieSettings.setJavaScriptEnabled(true);
        // 使播放网页时支持插件
        webVieSettings.setPluginState(WebSettings.PluginState.ON);
        webVieSettings.setSupportZoom(true); // 支持缩放
        webVieSettings.setBuiltInZoomControls(true);// 设置是否支持变焦
        webVieSettings.setAllowFileAccess(true); // 设置运行webview访问file类型文件

        webVieSettings.setUseWideViewPort(true);
        webVieSettings.setLoadWithOverviewMode(true);
        webVieSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 可直接开启窗口

        webVieSettings.setDatabaseEnabled(true);// 打开数据库缓存
        webVieSettings.setDomStorageEnabled(true);// 打开 DOM Storage 缓存
        webVieSettings.setGeolocationEnabled(true);// 开启 Geolocation 定位

        webVieSettings.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// 隐藏默认缩放控制按钮
            webVieSettings.setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 文字大小与自动适配布局
            webVieSettings.setTextSize(WebSettings.TextSize.NORMAL);
            try {
                webVieSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webVieSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    private void setUpControlView() {
        im_forward_web = (ImageView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(this, "im_forward_web"));
        // Views are looked up by resource name; a name absent from the chosen layout yields null,
        // which the checks below tolerate for every button except close.
        im_back_web = (ImageView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(this, "ime_back_web"));
        im_refresh_web = (ImageView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(this, "im_reload_web"));
        im_close_web = (ImageView) findViewById(GaeaGameRhelperUtil.getIdResIDByName(this, "im_close_web"));
        if (im_forward_web != null) {
            im_forward_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                }
            });
        }

        if (im_back_web != null) {
            im_back_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps back one page, and when the current URL then contains alipay, steps
                    // back once more so that page is passed over.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        if (webView.getUrl().contains("alipay")) { // 回退时跳过alipay页面
                            webView.goBack();
                        }
                    }
                }
            });
        }
        if (im_refresh_web != null) {
            im_refresh_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload(); // 重新加载
                }
            });
        }
        // Called without a null check, so each layout this activity uses must contain
        // im_close_web.
        im_close_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user center page triggers the info sync before closing; the sync runs
                // asynchronously while finish proceeds at once.
                if (url.contains("ucenter/index")) {
                    onCloseUcenterClickListener();
                }
                finish();
            }
        });
    }

    // 供网页调用关闭用户中心
    class JavaScriptInterface {
        @JavascriptInterface
        public void sendCloseUcenter() {
            finish();
        }
    }

    public class GaeaWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A registered listener fully replaces the default decision, and its return value is
            // passed straight back to WebView.
            if (mShouldOverrideUrlLoadingListener != null) {
                return mShouldOverrideUrlLoadingListener.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            GaeaLog.d(TAG, "onPageFinished url : " + url);

            // Refreshes toolbar arrows after each load: a navigable direction gets the effect
            // drawable, otherwise the plain arrow is shown rotated so it still points the right
            // way (back 0 vs 180 degrees, forward 180 vs 0).
            if (webView != null) {
                if (webView.canGoBack()) {
                    if (im_back_web != null) {
                        im_back_web.setImageResource(GaeaGameRhelperUtil.getDrawableResIDByName(GaeaGameWebActivity.this, "com_gaeagame_web_arrow_effect"));
                        im_back_web.setRotation(0);
                    }
                } else {
                    if (im_back_web != null) {
                        im_back_web.setImageResource(GaeaGameRhelperUtil.getDrawableResIDByName(GaeaGameWebActivity.this, "com_gaeagame_web_arrow"));
                        im_back_web.setRotation(180);
                    }
                }
                if (webView.canGoForward()) {
                    if (im_forward_web != null) {
                        im_forward_web.setImageResource(GaeaGameRhelperUtil.getDrawableResIDByName(GaeaGameWebActivity.this, "com_gaeagame_web_arrow_effect"));
                        im_forward_web.setRotation(180);
                    }
                } else {
                    if (im_forward_web != null) {
                        im_forward_web.setImageResource(GaeaGameRhelperUtil.getDrawableResIDByName(GaeaGameWebActivity.this, "com_gaeagame_web_arrow"));
                        im_forward_web.setRotation(0);
                    }
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Both dialog buttons cancel the handler, so a page with a certificate error is never
            // loaded whichever button is pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(GaeaGameWebActivity.this);
            builder.setMessage(GaeaGameRhelperUtil.getStringResIDByName(GaeaGameWebActivity.this, "sslerror_text"));
            builder.setPositiveButton(GaeaGameRhelperUtil.getStringResIDByName(GaeaGameWebActivity.this, "gaea_kay_txt"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton(GaeaGameRhelperUtil.getStringResIDByName(GaeaGameWebActivity.this, "gaea_cancel_txt"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public void setOnReceivedSslError(SslErrorHandler handler) {
    }

    public class GaeaWebChromeClient extends WebChromeClient {

        /**
         * Path used by WebView for file inputs on newer platforms; returning true tells WebView
         * this activity will answer filePathCallback, here in onActivityResult under
         * FILECHOOSER_RESULTCODE_5.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            umUploadMessages = filePathCallback;
            mfileChooserParams = fileChooserParams;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.putExtra("return-data", true);
            i.setType("image/*");
            // setDataAndType replaces both the data and the type set by setType above, so the
            // intent points at external image media with an image MIME type.
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            GaeaGameWebActivity.this.startActivityForResult(Intent.createChooser(i, "选择相册"),
                    FILECHOOSER_RESULTCODE_5);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.putExtra("return-data", true);
            i.setType("image/*");
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            GaeaGameWebActivity.this.startActivityForResult(Intent.createChooser(i, "选择相册"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.putExtra("return-data", true);
            i.setType("image/*");
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            GaeaGameWebActivity.this.startActivityForResult(Intent.createChooser(i, "选择相册"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.putExtra("return-data", true);
            i.setType("image/*");
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            GaeaGameWebActivity.this.startActivityForResult(Intent.createChooser(i, "选择相册"),
                    FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * 点击返回上一层
     */
    @Override
    public void onBackPressed() {
        // The back key only walks page history and never calls super, so with no history it does
        // nothing and the activity stays open until close or the page bridge finishes it.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null != mUploadMessage) {
                // A null result Intent still answers the callback with null so the web page's file
                // input is not left waiting.
                if (data == null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                } else {
                    Uri result = null;
                    // A cancelled pick gives result null even when data is present, and the
                    // callback then receives null.
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.getData();
                    }
                    // 查询图片的真实路径，文件存在时改用文件Uri
                    String imgPathString = result == null ? null : getRealPathFromUri(result);
                    File file = imgPathString == null ? null : new File(imgPathString);
                    if (file != null && file.exists()) {
                        result = Uri.fromFile(file);
                    }
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE_5) {
            if (null != umUploadMessages) {
                if (data != null) {
                    data.getStringArrayListExtra("data");
                    // parseResult turns the result code and Intent into the Uri[] WebView expects.
                    umUploadMessages.onReceiveValue(mfileChooserParams.parseResult(resultCode, data));
                    umUploadMessages = null;
                } else {
                    // Null tells WebView the selection was cancelled; umUploadMessages is left set
                    // on this branch.
                    umUploadMessages.onReceiveValue(null);
                }
            }
        }

    }

    /**
     * Returns null when the query yields no cursor, the DATA column is missing or the cursor is
     * empty; the cursor is closed in every case, including when a read throws.
     */
    private String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the activity close with no transition.
        overridePendingTransition(0, 0);
        // Clearing the static hooks here makes the next launch fall back to the default clients
        // and bridge unless they are registered again.
        mShouldOverrideUrlLoadingListener = null;
        mWebChromeClient = null;
        mWebViewClient = null;
        mJavaScriptInterface = null;
        mJavaScriptInterfaceName = null;
    }

    /**
     * SDK同步退出管理中心信息
     */
    private void onCloseUcenterClickListener() {
        // A TreeMap keeps the parameters sorted by key for the HTTP helper.
        Map<String, String> parameters = new TreeMap<String, String>();
        parameters.put("access_token", GaeaGameData.ACCESS_TOKEN);
        // Uses GaeaGame.CONTEXT rather than this activity, which finishes right after this call,
        // and reports the outcome through WebGameWebHttpResultListener.
        GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_SYNC_INFO_URL, parameters, "POST",
                new ProgressSubscriber(GaeaGame.CONTEXT, new WebGameWebHttpResultListener(), false, ProgressSubscriber.ProgressType.EMPTY));
    }

    /**
     * Static, so it holds no reference to the finished activity and reaches the caller only
     * through the static mGaeaGameCloseUcenterListener.
     */
    private static class WebGameWebHttpResultListener implements IHttpResultListener {
        @Override
        public void onComplete(String data) {
            // An empty or null response body triggers no callback at all, neither success nor
            // failure.
            if (!TextUtils.isEmpty(data)) {
                if (mGaeaGameCloseUcenterListener != null) {
                    mGaeaGameCloseUcenterListener.onSuccess(data);
                }
            }
        }

        @Override
        public void onFail(int code, String msg) {
            GaeaLog.e(TAG, "onCloseUcenterClickListener:" + msg);
            // Both onFail and onError report failure as a GaeaGameException, wrapping either the
            // code and message or the thrown exception.
            if (mGaeaGameCloseUcenterListener != null) {
                mGaeaGameCloseUcenterListener.onFail(new GaeaGameException(code, msg));
            }
        }

        @Override
        public void onError(Exception e) {
            GaeaLog.e(TAG, "onCloseUcenterClickListener:" + e.toString());
            if (mGaeaGameCloseUcenterListener != null) {
                mGaeaGameCloseUcenterListener.onFail(new GaeaGameException(e));
            }
        }
    }

    /**
     * Set through setShouldOverrideUrlLoadingListener before launch; consulted only when the
     * default GaeaWebViewClient is installed.
     */
    public interface ShouldOverrideUrlLoadingListener {
        /**
         * @return true 时不在当前 WebView 中继续加载该地址
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }
}
