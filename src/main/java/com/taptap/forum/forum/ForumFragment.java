/*
 * The forum page: a WebView that loads the forum of the game named by the arguments (app_id, site,
 * uri, locale) from the forum host in the app's settings (assets/hjconfig.json, "forumHost"), under
 * a bar with a back and a close button. back() steps back inside the page and answers false when
 * there is nothing left, so that the activity closes.
 */
package com.taptap.forum.forum;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taptap.forum.Utils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

public class ForumFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        View root = inflater.inflate(Utils.getLayoutId(context, "taptap_forum_fragment_forum"), container, false);
        webView = root.findViewById(Utils.getViewId(context, "webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        root.findViewById(Utils.getViewId(context, "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        root.findViewById(Utils.getViewId(context, "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        webView.loadUrl(forumUrl(context, getArguments()));
        return root;
    }

    public boolean back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** {forumHost}/forum?app_id=..&site=..[&uri=..][&lang=..]; the site defaults to "cn". */
    static String forumUrl(Context context, Bundle args) {
        Uri.Builder url = Uri.parse(forumHost(context)).buildUpon().appendPath("forum")
                .appendQueryParameter("app_id", args.getString("app_id"))
                .appendQueryParameter("site", args.getString("site") == null ? "cn" : args.getString("site"));
        if (args.getString("uri") != null) {
            url.appendQueryParameter("uri", args.getString("uri"));
        }
        if (args.getSerializable("locale") instanceof Locale) {
            url.appendQueryParameter("lang", ((Locale) args.getSerializable("locale")).toString());
        }
        return url.build().toString();
    }

    private static String forumHost(Context context) {
        try (InputStream in = context.getAssets().open("hjconfig.json")) {
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new JSONObject(text).getString("forumHost");
        } catch (Exception e) {
            throw new IllegalStateException("hjconfig.json has no forumHost", e);
        }
    }
}
