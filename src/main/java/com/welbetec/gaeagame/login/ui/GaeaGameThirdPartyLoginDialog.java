/*
 * Lists in a grid the login modes that did not fit on the mobile login dialog's first page, and
 * returns to that dialog from its back arrow. The list starts at index
 * GaeaConfig.firstpage_login_num of GaeaGameLoginData.loginModes. The mobile dialog cuts its icon
 * row at that same point, so the two screens split the list between them.
 */
package com.welbetec.gaeagame.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.welbetec.gaeagame.base.android.GaeaConfig;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.ui.GaeaGameBaseDialog;
import com.welbetec.gaeagame.login.adapter.GaeaGameThirdPartyLoginAdapter;
import com.welbetec.gaeagame.login.data.GaeaGameLoginData;
import com.welbetec.gaeagame.login.model.GaeaGameLoginMode;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GaeaGameThirdPartyLoginDialog extends GaeaGameBaseDialog {

    private ImageView iv_arrow_left;
    private GridView gv_third_party_login;
    /**
     * One map per listed mode, with the keys image (icon resource), text and method, kept in
     * loginModes order. getData fills it and the adapter reads it.
     */
    private List<Map<String, Object>> data_list;

    public GaeaGameThirdPartyLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected String getlayoutResId() {
        return "com_gaeagame_login_third_party";
    }

    @Override
    protected void initView() {
        initThirdPartyLoginDialogUI();
        setThirdPartyLoginDialogUI(mContext);
    }

    private void initThirdPartyLoginDialogUI() {
        iv_arrow_left = (ImageView) findViewById("arrow_left");
        gv_third_party_login = (GridView) findViewById("third_party_login");
    }

    private void setThirdPartyLoginDialogUI(final Context context) {
        iv_arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_THIRD_PARTY_LOGIN_DIALOG);
                mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
            }
        });
        // A fresh list each time the view is built, so getData never appends to entries from an
        // earlier build.
        data_list = new ArrayList<>();
        getData();
        GaeaGameThirdPartyLoginAdapter adapter = new GaeaGameThirdPartyLoginAdapter(context, data_list);
        gv_third_party_login.setAdapter(adapter);
        // A tap on any cell closes this dialog and opens the account login dialog; position and id
        // are not read.
        gv_third_party_login.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_THIRD_PARTY_LOGIN_DIALOG);
                mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_ACCOUNT_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
            }
        });

    }

    private List<Map<String, Object>> getData() {
        // Starts after the first-page modes: with 5 modes and a count of 3, rows come from indexes
        // 3 and 4. Null entries are skipped, so grid positions can drift from loginModes indexes.
        for (int i = GaeaConfig.firstpage_login_num; i < GaeaGameLoginData.loginModes.size(); i++) {
            GaeaGameLoginMode loginMode = GaeaGameLoginData.loginModes.get(i);
            if (loginMode != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("image", loginMode.getIcon());
                map.put("text", loginMode.getText());
                map.put("method", loginMode.getMethod());
                data_list.add(map);
            }
        }
        return data_list;
    }
}
