/*
 * Runs GaeaGame.init against StandInServer and checks the configuration it applies. It then tests
 * the helpers init depends on: MD5Util's signed parameters, GaeaHttpUtil.openUrl against a local
 * echo server, and GaeaAccountRs through a Parcel. setUp starts the server and builds a fresh
 * Activity before each test, while the server is stopped only once after all of them. init blocks
 * with Waits.until until the callback stores either the success string or the exception.
 */
package com.welbetec.gaeagame.base.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Parcel;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welbetec.gaeagame.base.android.constant.RealnameCertificationConstant;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountEntity;
import com.welbetec.gaeagame.base.android.responseentity.GaeaAccountRs;
import com.welbetec.gaeagame.base.android.ui.GaeaGameProgressDialog;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.welbetec.gaeagame.lib.http.GaeaHttpUtil;
import com.welbetec.gaeagame.lib.http.HttpException;
import com.welbetec.gaeagame.lib.util.MD5Util;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import testsupport.Waits;

/** Issue 3: SDK init against the stand-in passport, and the signing and HTTP rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // GameApplication joins the build with the wrapper
public class SdkInitTest {

    private Activity activity;

    @Before
    public void setUp() {
        // start runs before every test, while stop runs only once after the class.
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @AfterClass
    public static void tearDown() {
        StandInServer.stop();
    }

    private Object init() {
        // Carries the answer from the callback thread; null means not answered yet, so a null
        // success string would never end the wait.
        AtomicReference<Object> result = new AtomicReference<>();
        GaeaGame.init(activity, new GaeaGameCallback<String>() {
            public void onSuccess(String s) { result.set(s); }
            public void onFail(GaeaGameException e) { result.set(e); }
        });
        Waits.until("init answered", () -> result.get() != null);
        return result.get();
    }

    @Test
    public void initReachesSuccessAndAppliesServerConfig() {
        // The local config is loaded first, which sets GAME_ID to 1001 before init is sent.
        GaeaConfig.initLocalConfig(activity);
        assertEquals("1001", GaeaGame.GAME_ID);
        assertEquals("初始化成功", init());
        // The regex, counts and flags checked here come from init's reply: 13800138000 matches,
        // and the same number starting with 2 does not.
        assertTrue("13800138000".matches(GaeaConfig.mobile_regex));
        assertFalse("23800138000".matches(GaeaConfig.mobile_regex));
        assertEquals(3, GaeaConfig.firstpage_login_num);
        assertEquals("login", GaeaConfig.first_login);
        assertEquals("visible", GaeaConfig.quick_visibility);
        assertTrue(RealnameCertificationConstant.is_open && RealnameCertificationConstant.is_open_beforepay);
        assertEquals("http://127.0.0.1:18631/sdk/ticket", GaeaGameHttpConstant.PASSPORT_WEB_SELF_HELP);
        // the INIT progress dialog, shown from the SDK's own layout, and dismissed again
        Waits.until("progress dismissed", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GaeaGameProgressDialog);
        TextView text = dialog.findViewById(GaeaGameRhelperUtil.getIdResIDByName(activity, "show_content"));
        assertEquals("正在初始化, 请稍等...", text.getText().toString());
    }

    @Test
    public void initWithWrongSigningKeyIsRefused() {
        GaeaConfig.initLocalConfig(activity);
        // ACCOUNT_HTTP_KEY is static and used for signing, so a wrong value makes the server
        // answer CODE_BAD_SIGN, which reaches onFail as the exception's code.
        GaeaGameHttpConstant.ACCOUNT_HTTP_KEY = "not-the-shared-key";
        Object result = init();
        assertTrue(result instanceof GaeaGameException);
        assertEquals(StandInServer.CODE_BAD_SIGN, ((GaeaGameException) result).getCode());
    }

    @Test
    public void signatureTreatsNullAsEmptyAndKeepsTheParams() {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", "1001");
        params.put("access_token", null);
        // Traced: the params are sorted with null as empty, then key= and the given key string are
        // appended, giving access_token=&game_id=1001&key=k&salt=s, whose MD5 is the sign.
        Map<String, String> signed = MD5Util.getMD5Param(params, "k&salt=s");
        assertEquals(StandInServer.md5("access_token=&game_id=1001&key=k&salt=s"), signed.get("sign"));
        // The returned map keeps the original params beside sign, including the key whose value
        // was null.
        assertEquals("1001", signed.get("game_id"));
        assertTrue(signed.containsKey("access_token"));
    }

    @Test
    public void openUrlSendsParamsAndFailsOnErrorStatus() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The reply is the raw query, a bar, then the body, so the test sees where openUrl
            // placed the params.
            String text = exchange.getRequestURI().getRawQuery() + "|" + new String(body, StandardCharsets.UTF_8);
            byte[] reply = text.getBytes(StandardCharsets.UTF_8);
            // Only /down answers 503, which exercises the failure path.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/down") ? 503 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        echo.start();
        String base = "http://127.0.0.1:" + echo.getAddress().getPort();
        try {
            Map<String, String> one = Collections.singletonMap("b", "x y&z");
            // For GET the params are form-encoded after the existing a=1 (the space becomes + and
            // & becomes %26), and the body is empty.
            assertEquals("a=1&b=x+y%26z|", GaeaHttpUtil.openUrl(base + "/get?a=1", "GET", one, "", "V10.1.8"));
            // For POST the same params go in the body; the URL has no query, so getRawQuery
            // returns null and prints as null.
            assertEquals("null|b=x+y%26z", GaeaHttpUtil.openUrl(base + "/post", "POST", one, "", "V10.1.8"));
            try {
                GaeaHttpUtil.openUrl(base + "/down", "POST", one, "", "V10.1.8");
                fail("503 accepted");
            } catch (HttpException e) {
                // The 503 status reaches the caller as an HttpException whose code() holds it.
                assertEquals(503, e.code());
            }
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void accountResponseKeepsItsAccountThroughAParcel() {
        GaeaAccountRs rs = new GaeaAccountRs();
        rs.retCode = "0";
        rs.data = new GaeaAccountEntity();
        rs.data.guid = "800001";
        Parcel parcel = Parcel.obtain();
        rs.writeToParcel(parcel, 0);
        // The read position has to return to 0 after writing, or createFromParcel would start
        // reading at the end.
        parcel.setDataPosition(0);
        GaeaAccountRs back = GaeaAccountRs.CREATOR.createFromParcel(parcel);
        assertEquals("0", back.retCode);
        assertEquals("800001", back.data.guid);
    }
}
