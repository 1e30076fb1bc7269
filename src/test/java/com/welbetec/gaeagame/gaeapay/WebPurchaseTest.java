/*
 * Tests the web purchase. gaeaPay must start GaeaGameWebActivity on a pay URL whose data parameter
 * is URL-safe Base64 of a JSON object with the order's fields, and the page the server returns
 * must repeat those fields. Inside the activity, the JavaScript bridge passes the page's pay
 * result to the listener. The WebViewClient hands pay-app links to other activities and leaves web
 * links in the page. A second activity built from the same intent after the first finishes gets
 * neither hook. A second test covers the page's image chooser on a cancel and on a document URI.
 */
package com.welbetec.gaeagame.gaeapay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.welbetec.gaeagame.base.android.ui.GaeaGameWebActivity;
import com.welbetec.gaeagame.lib.http.GaeaGameException;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;
import testsupport.Waits;

/** Issue 6, job 4: the web purchase opens the signed pay page, and the page reports its outcome. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPurchaseTest {

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void gaeaPayOpensTheSignedPayPageWhichReportsToTheListener() throws Exception {
        PaySession session = new PaySession(true);
        GaeaGamePay.gaeaPay(session.activity, "g-2", "gems6", "ext", "role-1", "s1", 12, session);
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes each intent it returns, so the lambda keeps the one it
        // finds in the array for the steps after the wait.
        Waits.until("pay page opened", () -> (started[0] = shadowOf(session.activity).getNextStartedActivity()) != null);
        assertEquals(GaeaGameWebActivity.class.getName(), started[0].getComponent().getClassName());
        String url = started[0].getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:18631/app/ucenter/pay?data="));
        // Decodes data as URL-safe Base64 and parses the JSON into a map; the role level compares
        // equal to the string 12, so it travels as a JSON string and not as a number.
        Map<?, ?> fields = new Gson().fromJson(new String(Base64.getUrlDecoder().decode(
                Uri.parse(url).getQueryParameter("data")), StandardCharsets.UTF_8), Map.class);
        assertEquals("g-2", fields.get("game_order_id"));
        assertEquals("12", fields.get("role_level"));
        assertEquals(session.account.accessToken, fields.get("access_token"));
        // Fetches the page from the server as a browser would, which checks that the server reads
        // the same fields out of data.
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("game_order_id: g-2") && html.contains("os_type: phone"));
        }

        GaeaGameWebActivity web = Robolectric.buildActivity(GaeaGameWebActivity.class, started[0]).setup().get();
        ShadowWebView page = shadowOf(web.webView);
        // The activity loads exactly the URL from the intent's url extra.
        assertEquals(url, page.getLastLoadedUrl());
        ((GaeaGameWebviewPurchase.PayResultBridge) page.getJavascriptInterface("android_ucenter_sdk"))
                .sendPayResult(100401, "unpaid");
        // The page's call through the bridge named android_ucenter_sdk reaches the listener as
        // onFail carrying the code the page passed.
        assertEquals(100401, ((GaeaGameException) session.answer()).getCode());
        // links to the pay apps go to those apps; web links stay in the page
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web.webView, "alipays://platformapi/startapp?id=1"));
        assertEquals("alipays", shadowOf(web).getNextStartedActivity().getData().getScheme());
        // The page's own http URL returns false, so the WebView loads it as usual.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web.webView, url));

        // the hooks served that page only
        web.finish();
        // Built from the same intent after the first activity finishes, the new activity must have
        // neither the pay-app link handling nor the pay bridge.
        GaeaGameWebActivity next = Robolectric.buildActivity(GaeaGameWebActivity.class, started[0]).setup().get();
        WebView view = next.webView;
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/startapp?id=1"));
        assertFalse(shadowOf(view).getJavascriptInterface("android_ucenter_sdk") instanceof GaeaGameWebviewPurchase.PayResultBridge);
    }

    @Test
    public void pagesImagePickerAnswersACancelAndADocumentWithNoFilePath() {
        GaeaGameWebActivity web = Robolectric.buildActivity(GaeaGameWebActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:18631/app/ucenter/pay")).setup().get();
        GaeaGameWebActivity.GaeaWebChromeClient chooser =
                (GaeaGameWebActivity.GaeaWebChromeClient) shadowOf(web.webView).getWebChromeClient();
        // Each chooser call hands its answer to this list, with null for a cancel, so two calls
        // give two entries in order.
        List<Uri> picked = new ArrayList<>();
        chooser.openFileChooser(picked::add);
        // Answers the chooser's started intent with a cancel; the chooser must report null so it
        // does not stay waiting.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        // A downloads document URI has no file path behind it, and the chooser must still pass the
        // URI on unchanged.
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        chooser.openFileChooser(picked::add);
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(document));
        assertEquals(Arrays.asList(null, document), picked);
    }
}
