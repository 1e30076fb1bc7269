/*
 * Shows a list of login choices, each described by a map giving an icon, a label and a method key.
 * Tapping a row switches on the method key and starts the matching flow directly. That may be a
 * provider login manager, a device-based login through GaeaGameLogin, or swapping the third-party
 * dialog for the account login dialog. No result is returned to the caller through the adapter.
 */
package com.welbetec.gaeagame.login.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.login.authorization.qq.GaeaGameQQLoginManager;
import com.welbetec.gaeagame.login.authorization.sina.GaeaGameBtnSinaWeibo;
import com.welbetec.gaeagame.login.authorization.taptap.GaeaGameTapTapLoginManager;
import com.welbetec.gaeagame.login.authorization.wechat.GaeaGameWechatLoginManager;
import com.welbetec.gaeagame.login.service.GaeaGameLogin;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

import java.util.List;
import java.util.Map;

/**
 * 三方登陆
 */
public class GaeaGameThirdPartyLoginAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Each map must hold "image" as an Integer resource ID, "text" as any value and "method" as a
     * String key matched in the click switch.
     */
    private final List<Map<String, Object>> items;


    public GaeaGameThirdPartyLoginAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * RequiresApi marks getView as needing API 16, and SuppressLint silences lint's NewApi check
     * inside it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the item layout's root layout parameters are not applied
            // from parent.
            convertView = LayoutInflater.from(context).inflate(GaeaGameRhelperUtil.getLayoutResIDByName(context, "com_gaeagame_login_third_party_item"), null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "third_party_login_image"));
            viewHolder.textView = (TextView) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "third_party_login_text"));
            viewHolder.rootView = (LinearLayout) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "third_party_login_layout"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Map<String, Object> map = items.get(position);
        // The unchecked cast means a missing or non-Integer "image" entry fails here when the row
        // is bound.
        viewHolder.imageView.setImageResource((Integer) map.get("image"));
        // Concatenation turns the value into a String, so a missing "text" entry shows the literal
        // "null".
        viewHolder.textView.setText(map.get("text") + "");
        // A new listener per bind captures this row's map, so recycled rows act on the entry now
        // shown.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key must match a case exactly. Any other value makes the tap do nothing.
                switch ((String) map.get("method")) {
                    case "gaeagame_wechat_login":
                        GaeaGameWechatLoginManager.getInstance(context).wechatLogin();
                        break;
                    case "gaeagame_weibo_login":
                        GaeaGameBtnSinaWeibo.gaeaGameGaeabtnsinaweibo(context);
                        break;
                    case "gaeagame_qq_login":
                        GaeaGameQQLoginManager.getInstance(context).qqLogin();
                        break;
                    case "gaeagame_taptap_login":
                        GaeaGameTapTapLoginManager.getInstance(context).tapTapLogin();
                        break;
                    case "gaeagame_fast_login":
                        // The device identifier passed is the IMEI and the Android ID joined by
                        // "_", under the "official" login type with an empty fourth argument.
                        GaeaGameLogin.gaeaOtherLogin(context, "official", GaeaGameUtil.getIMEI(context) + "_" + GaeaGameUtil.getLocalAndroidId(context), "", false);
                        break;
                    case "gaeagame_account_login":
                        // The third-party dialog is dismissed first, then the account login dialog
                        // is shown through the same helper.
                        GaeaGameDialogFragmentHelper.getInstance(context).dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_THIRD_PARTY_LOGIN_DIALOG);
                        GaeaGameDialogFragmentHelper.getInstance(context).showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_ACCOUNT_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
                        break;
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout rootView;
    }
}
