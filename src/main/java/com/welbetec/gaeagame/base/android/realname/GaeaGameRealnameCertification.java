/*
 * Asks the server whether real-name certification is needed and submits a name and identity
 * number, reporting results through one static listener. checkCertification stores that listener
 * and posts the access token. It copies the login or pay flags, chosen by isLogin, into
 * GaeaGameData. A flag of "0" reports success at once, and "1" opens the certification dialog.
 * doCertification has no listener of its own and reports to whatever listener the last
 * checkCertification stored. Both requests run without a progress dialog.
 */
package com.welbetec.gaeagame.base.android.realname;

import android.app.Activity;
import android.text.TextUtils;

import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.GaeaJSONObject;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpConstant;
import com.welbetec.gaeagame.base.android.http.GaeaGameHttpUtil;
import com.welbetec.gaeagame.base.android.progress.ProgressSubscriber;
import com.welbetec.gaeagame.base.android.utils.DialogFragmentHelper;
import com.welbetec.gaeagame.lib.http.GaeaGameException;
import com.welbetec.gaeagame.lib.http.IHttpResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GaeaGameRealnameCertification {

  private static final String TAG = GaeaGameRealnameCertification.class.getSimpleName();
  /**
   * Shared by both requests and replaced on every checkCertification call.
   */
  public static IRealnameCertificationListener rcListener;

  public static void checkCertification(final boolean isLogin, IRealnameCertificationListener listener) {
    rcListener = listener;
    Map<String, String> params = new HashMap<String, String>();
    params.put("access_token", GaeaGameData.ACCESS_TOKEN);

    IHttpResultListener httpResultListener = new IHttpResultListener() {
      @Override
      public void onComplete(String jsonString) {
        // An empty response produces no callback at all.
        if (!TextUtils.isEmpty(jsonString)) {
          try {
            GaeaJSONObject jsonObject = new GaeaJSONObject(jsonString);
            if (isLogin) {
              // Flags are kept as strings; for example, login_bind_table 1 is stored as "1".
              GaeaGameData.BIND_TABLE = String.valueOf(jsonObject.optInt("login_bind_table"));
              GaeaGameData.CONTINUE_BIND = String.valueOf(jsonObject.optString("login_continue_bind"));
            } else {
              GaeaGameData.BIND_TABLE = String.valueOf(jsonObject.optInt("pay_bind_table"));
              GaeaGameData.CONTINUE_BIND = String.valueOf(jsonObject.optString("pay_continue_bind"));
            }

            // Any flag other than "0" or "1" produces no callback.
            if (GaeaGameData.BIND_TABLE.equals("0")) {
              if (rcListener != null) {
                rcListener.onSuccess();
              }
            } else if (GaeaGameData.BIND_TABLE.equals("1")) {
              // The listener is not called on this path; it stays stored so that doCertification's
              // result can reach it. The last argument is 1 for login and 0 for pay.
              DialogFragmentHelper.showRealnameCertificationDialog(((Activity) GaeaGame.CONTEXT).getFragmentManager(), false,
                      isLogin ? 1 : 0);
            }
          } catch (JSONException e) {
            if (rcListener != null) {
              rcListener.onError(new GaeaGameException(e));
            }
          }
        }
      }

      @Override
      public void onFail(int retCode, String retMsg) {
        if (rcListener != null) {
          rcListener.onFail(retCode, retMsg);
        }
      }

      @Override
      public void onError(Exception e) {
        if (rcListener != null) {
          rcListener.onError(new GaeaGameException(e));
        }
      }
    };

    // Passing false means no dialog handler is created, so the EMPTY type is never used to pick a
    // dialog.
    ProgressSubscriber progressSubscriber = new ProgressSubscriber(GaeaGame.CONTEXT, httpResultListener, false,
            ProgressSubscriber.ProgressType.EMPTY);
    GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_CHECK_CERTIFICATION, params, "POST", progressSubscriber);
  }

  public static void doCertification(String name, String idcard) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("access_token", GaeaGameData.ACCESS_TOKEN);
    params.put("full_name", name);
    params.put("identity_number", idcard);

    IHttpResultListener httpResultListener = new IHttpResultListener() {
      @Override
      public void onComplete(String jsonString) {
        try {
          // A parse failure is only printed, and success is still reported below.
          JSONObject jsonObject = new JSONObject(jsonString);
          GaeaGameData.AFS_MESSAGE = jsonObject.optString("afs_message");
        } catch (JSONException e) {
          e.printStackTrace();
        }

        if (rcListener != null) {
          rcListener.onSuccess();
        }

        // The certification dialog is closed by its tag only after the listener has been told of
        // success.
        DialogFragmentHelper.dismissDialog("GaeaGameRealnameCertificationDialog", true);
      }

      @Override
      public void onFail(int retCode, String retMsg) {
        if (rcListener != null) {
          rcListener.onFail(retCode, retMsg);
        }
      }

      @Override
      public void onError(Exception e) {
        if (rcListener != null) {
          // Unlike checkCertification, the exception is passed on unwrapped.
          rcListener.onError(e);
        }
      }
    };

    ProgressSubscriber progressSubscriber = new ProgressSubscriber(GaeaGame.CONTEXT, httpResultListener, false,
            ProgressSubscriber.ProgressType.EMPTY);
    GaeaGameHttpUtil.asyncRequest(GaeaGameHttpConstant.PASSPORT_API_DO_CERTIFICATION, params, "POST", progressSubscriber);
  }

  public interface IRealnameCertificationListener {
    public void onSuccess();

    public void onFail(int retCode, String retMsg);

    public void onError(Exception e);
  }
}
