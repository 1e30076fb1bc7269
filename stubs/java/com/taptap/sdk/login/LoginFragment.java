/*
 * Stand-in for the TapTap sign-in SDK's LoginFragment, which also plays the TapTap account on the
 * device: one button authorizes the LoginRequest under the argument "request". It issues a token
 * whose JSON holds the client id, the granted scope, a new access token, and an openid derived
 * from the client id and the device, returns it as the activity's result and closes the page.
 */
package com.taptap.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taptap.sdk.LoginManager;
import com.taptap.sdk.LoginRequest;
import com.taptap.sdk.ResourceUtils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class LoginFragment extends BackHandlingFragment {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View view = inflater.inflate(ResourceUtils.getLayoutId(context, "sdk_fragment_login"), container, false);
        view.findViewById(ResourceUtils.getViewId(context, "taptap_sdk_authorize")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize();
            }
        });
        return view;
    }

    private void authorize() {
        Activity activity = getActivity();
        LoginRequest request = getArguments().getParcelable("request");
        try {
            String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            byte[] raw = new byte[16];
            RANDOM.nextBytes(raw);
            JSONObject token = new JSONObject();
            token.put("client_id", request.getClientId());
            token.put("openid", hex(MessageDigest.getInstance("MD5").digest(
                    (request.getClientId() + ":" + (TextUtils.isEmpty(device) ? Build.FINGERPRINT : device)).getBytes(StandardCharsets.UTF_8))));
            token.put("access_token", hex(raw));
            token.put("scope", TextUtils.join(",", request.getPermissions()));
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, token.toString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        activity.finish();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
