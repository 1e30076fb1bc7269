/*
 * Web purchase: opens the signed pay page in GaeaGameWebActivity. Links the web view cannot load
 * (alipays://, weixin://) go to the app that owns them; the page reports its outcome through the
 * JS object android_ucenter_sdk, sendPayResult(code, message), code 0 meaning paid, which reaches
 * the pay listener. Both hooks apply to this page only (the activity drops them when it finishes).
 */
package com.welbetec.gaeagame.gaeapay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.ui.GaeaGameWebActivity;
import com.welbetec.gaeagame.lib.http.GaeaGameException;

public class GaeaGameWebviewPurchase {

    public void start(final Activity activity, final String url, final GaeaGameCallback listener) {
        GaeaGameWebActivity.setShouldOverrideUrlLoadingListener(new GaeaGameWebActivity.ShouldOverrideUrlLoadingListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http:") || link.startsWith("https:")) {
                    return false;
                }
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    listener.onFail(new GaeaGameException(e));
                }
                return true;
            }
        });
        GaeaGameWebActivity.addJavaObject(new PayResultBridge(listener), "android_ucenter_sdk");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GaeaGameWebActivity.startActivity(activity, url);
            }
        });
    }

    /** The pay page's JS object: sendPayResult(code, message), code 0 meaning paid. */
    public static class PayResultBridge {
        private final GaeaGameCallback listener;

        PayResultBridge(GaeaGameCallback listener) {
            this.listener = listener;
        }

        @JavascriptInterface
        public void sendPayResult(int code, String message) {
            if (code == 0) {
                listener.onSuccess(message);
            } else {
                listener.onFail(new GaeaGameException(code, message));
            }
        }
    }
}
