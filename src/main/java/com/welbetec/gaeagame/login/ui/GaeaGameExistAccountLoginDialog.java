/*
 * Shows a login dialog that offers the accounts stored on the device, lets the user pick or delete
 * one, and logs in with the chosen account's tokens. initView first loads the stored accounts into
 * a list inside a drop-down PopupWindow. It then either switches straight to the mobile-login
 * dialog when no account exists, or wires the click listeners. The account adapter reports picks
 * and deletions as Messages to the static handler, which changes the shared accounts list,
 * selGameAccount, isPopupShowing and the popup. Every list change builds a new adapter, and its
 * last argument is true only while deleting.
 */
package com.welbetec.gaeagame.login.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.GaeaGameBaseHandler;
import com.welbetec.gaeagame.base.android.GaeaGameUtil;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.dao.GaeaGameDBDao;
import com.welbetec.gaeagame.base.android.data.GaeaGameData;
import com.welbetec.gaeagame.base.android.ui.GaeaGameBaseDialog;
import com.welbetec.gaeagame.base.android.utils.GaeaGameGaeaLanguageManage;
import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameStringUtil;
import com.welbetec.gaeagame.login.adapter.GaeaGameAccountAdapter;
import com.welbetec.gaeagame.login.constant.GaeaGameLoginConstant;
import com.welbetec.gaeagame.login.model.GaeaGameAccount;
import com.welbetec.gaeagame.login.service.GaeaGameLogin;
import com.welbetec.gaeagame.login.utils.GaeaGameLoginUtils;
import com.welbetec.gaeagame.login.utils.LoginDialogProviderImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GaeaGameExistAccountLoginDialog extends GaeaGameBaseDialog {

    /**
     * Rows shown in the popup. Index 0 is the latest login at load time and the current selection
     * after a pick. The msg.arg1 values sent to the handler are positions in this list.
     */
    private List<GaeaGameAccount> accounts = new ArrayList<>();
    private ListView listView;
    /**
     * Values of Message.what that handleMessage dispatches on; the adapter receives mHandler, so
     * these codes must stay distinct.
     */
    public static final int SELECT_ACCOUNT_MSG_WHAT = 1;
    public static final int DELETE_ACCOUNT_ITEM_MSG_WHAT = 2;
    public static final int DELETE_ACCOUNT_START_MSG_WHAT = 3;
    public static final int DELETE_ACCOUNT_COMPLETE_MSG_WHAT = 4;
    public static final int ADD_ACCOUNT_MSG_WHAT = 5;
    private PopupWindow popupWindow;
    private RelativeLayout input_user;
    private TextView tv_use_account;
    private ImageView iv_account;
    private ImageView iv_arrow_account;
    private Button bt_login;
    private TextView tv_other_account;
    /**
     * Account whose tokens the login button sends. It is set to accounts.get(0) whenever the list
     * is non-empty at setup.
     */
    private GaeaGameAccount selGameAccount;
    private GaeaGameAccountAdapter accountAdapter;
    /**
     * True while the popup is open or has just been reopened by the handler. Open requests are
     * ignored while it is set, and the popup's dismiss listener clears it.
     */
    private boolean isPopupShowing;
    /**
     * Created during field initialisation so it already exists when initPopupWindow hands it to
     * the adapter.
     */
    private Handler mHandler = new GaeaGameExistLoginHandler(this);

    public GaeaGameExistAccountLoginDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String getlayoutResId() {
        return "com_gaeagame_login_exist_account";
    }

    @Override
    protected void initView() {
        // The order is required: the first call fills accounts and creates popupWindow, and the
        // second call reads both.
        initExistAccountLoginDialogUI(getContext());
        setExistAccountLoginDialogUI(getContext());
    }

    private void initExistAccountLoginDialogUI(Context context) {
        input_user = (RelativeLayout) findViewById("input_user");
        tv_use_account = (TextView) findViewById("use_account");
        iv_account = (ImageView) findViewById("account");
        iv_arrow_account = (ImageView) findViewById("arrow_account");
        bt_login = (Button) findViewById("login");
        tv_other_account = (TextView) findViewById("other_account");
        //初始化popupwindow
        initPopupWindow(context);
    }

    private void initPopupWindow(Context context) {
        // input_user is measured with unspecified specs before the popup is built, but the popup
        // width below comes from its layout params, not from the measured size.
        input_user.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        View loginwindow = LayoutInflater.from(context).inflate(GaeaGameRhelperUtil.getLayoutResIDByName(context, "com_gaeagame_login_options"), null);
        listView = (ListView) loginwindow.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "list"));
        // Clearing first keeps repeated calls from adding duplicate rows.
        accounts.clear();
        //加载最近一次登陆
        com.welbetec.gaeagame.base.android.bean.GaeaGameAccount gaeaAccount = GaeaGameDBDao.getInstance(context).selectLatestLoginGaeaAccount();
        if (gaeaAccount != null) {
            // Copies the five fields the dialog uses (login account, uid, both tokens and type)
            // from the database bean into the login model.
            GaeaGameAccount account = new GaeaGameAccount();
            account.setLoginAccount(gaeaAccount.getLoginAccount());
            account.setUid(gaeaAccount.getUid());
            account.setAccessToken(gaeaAccount.getAccessToken());
            account.setRefreshToken(gaeaAccount.getRefreshToken());
            account.setType(gaeaAccount.getType());
            accounts.add(account);
        }
        //加载非当前登陆
        List<com.welbetec.gaeagame.base.android.bean.GaeaGameAccount> gaeaAccounts = GaeaGameDBDao.getInstance(context).selectNoLatestLoginGaeaAccounts();
        if (gaeaAccounts != null) {
            for (com.welbetec.gaeagame.base.android.bean.GaeaGameAccount gameAccount : gaeaAccounts) {
                GaeaGameAccount account = new GaeaGameAccount();
                account.setLoginAccount(gameAccount.getLoginAccount());
                account.setUid(gameAccount.getUid());
                account.setAccessToken(gameAccount.getAccessToken());
                account.setRefreshToken(gameAccount.getRefreshToken());
                account.setType(gameAccount.getType());
                accounts.add(account);
            }
        }
        // false selects the normal list mode; the handler passes true only when deletion starts
        // and after an account is deleted.
        accountAdapter = new GaeaGameAccountAdapter(context, mHandler, accounts, false);
        listView.setAdapter(accountAdapter);
        // The popup is created only once. It is focusable, 140dp high and as wide as input_user's
        // layout params.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(loginwindow, input_user.getLayoutParams().width, GaeaGameUtil.dip2px(context, 140.0F), true);
        }
    }

    private void setExistAccountLoginDialogUI(final Context context) {
        // With no stored accounts this dialog replaces itself with the mobile-login dialog, and
        // none of the listeners below are attached.
        if (accounts.size() <= 0) {
            mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_EXIST_ACCOUNT_LOGIN_DIALOG);
            mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
        } else {
            // This is always true inside the else branch, so the first account is always selected
            // and its type icon shown.
            if (accounts.size() > 0) {
                selGameAccount = accounts.get(0);
                iv_account.setBackgroundResource(GaeaGameLoginUtils.getAccountTypeIcon(context, accounts.get(0).getType()));
            }
            // useAccountSetting parses the account type with Integer.parseInt, so the stored type
            // must be a decimal integer string.
            tv_use_account.setText(useAccountSetting(selGameAccount));
            popupWindow.setOutsideTouchable(true);
            // Whichever path closes the popup (an outside touch, a pick, or the handler's
            // dismiss-and-reopen), this listener restores the views hidden on open and clears
            // isPopupShowing.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_arrow_account.setBackgroundResource(GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_arrow_account"));
                    isPopupShowing = false;
                    input_user.setVisibility(View.VISIBLE);
                    bt_login.setVisibility(View.VISIBLE);
                    tv_other_account.setVisibility(View.VISIBLE);
                }
            });
            // The arrow and the whole input row share the same open logic. The login button and
            // the other-account link are hidden while the drop-down is showing.
            iv_arrow_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isPopupShowing) {
                        iv_arrow_account.setBackgroundResource(GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_arrow_account"));
                        isPopupShowing = true;
                        bt_login.setVisibility(View.GONE);
                        tv_other_account.setVisibility(View.GONE);
                        popupWindow.showAsDropDown(input_user);
                    }
                }
            });
            input_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isPopupShowing) {
                        iv_arrow_account.setBackgroundResource(GaeaGameRhelperUtil.getDrawableResIDByName(context, "com_gaeagame_arrow_account"));
                        isPopupShowing = true;
                        bt_login.setVisibility(View.GONE);
                        tv_other_account.setVisibility(View.GONE);
                        popupWindow.showAsDropDown(input_user);
                    }
                }
            });
            // Closes this dialog, then starts auto-login with the selected account. The access
            // token travels in the map under "access_token", and the refresh token is stored in
            // the static GaeaGameData.REFRESH_TOKEN before the call.
            bt_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_EXIST_ACCOUNT_LOGIN_DIALOG);
                    Map<String, String> map = new HashMap<>();
                    map.put("access_token", selGameAccount.getAccessToken());
                    GaeaGameData.REFRESH_TOKEN = selGameAccount.getRefreshToken();
                    GaeaGameLogin.gaeaAutoLogin(context, map, false);
                }
            });
            // Leaves the stored-account flow for the mobile-login dialog.
            tv_other_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_EXIST_ACCOUNT_LOGIN_DIALOG);
                    mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the popup so it does not outlive the dialog. It also drops all pending handler
        // messages so that none of them acts on a stopped dialog.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Builds the display text for an account. Types 10, 11, 12, 13 and 15 yield a fixed label, "@" and
     * the uid; for example, type "10" with uid "42" gives "游客@42". Types 1 to 3 pass the login
     * account through GaeaGameStringUtil.hideMobile. Any other type gives an empty string.
     */
    private String useAccountSetting(GaeaGameAccount account) {
        String result;
        switch (Integer.parseInt(account.getType())) {
            case GaeaGameLoginConstant.GAEAGAME_FAST_LOGIN_TYPE:
                result = "游客@" + account.getUid();
                break;
            case GaeaGameLoginConstant.GAEAGAME_WECHAT_LOGIN_TYPE:
                result = "微信@" + account.getUid();
                break;
            case GaeaGameLoginConstant.GAEAGAME_QQ_LOGIN_TYPE:
                result = "QQ@" + account.getUid();
                break;
            case GaeaGameLoginConstant.GAEAGAME_WEIBO_LOGIN_TYPE:
                result = "微博@" + account.getUid();
                break;
            case GaeaGameLoginConstant.GAEAGAME_TAPTAP_LOGIN_TYPE:
                result = "TapTap@" + account.getUid();
                break;
            case GaeaGameLoginConstant.GAEAGAME_MOBILE_LOGIN_TYPE:
            case GaeaGameLoginConstant.GAEAGAME_EMAIL_LOGIN_TYPE:
            case GaeaGameLoginConstant.GAEAGAME_USERNAME_LOGIN_TYPE:
                result = GaeaGameStringUtil.hideMobile(account.getLoginAccount());
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Static handler that receives the dialog as outter on each message from GaeaGameBaseHandler,
     * and changes its fields directly.
     */
    private static class GaeaGameExistLoginHandler extends GaeaGameBaseHandler<GaeaGameExistAccountLoginDialog> {

        public GaeaGameExistLoginHandler(GaeaGameExistAccountLoginDialog outter) {
            super(outter);
        }

        /**
         * Context.getDrawable(int), used below, needs API 21.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handleMessage(final GaeaGameExistAccountLoginDialog outter, Message msg) {
            switch (msg.what) {
                case SELECT_ACCOUNT_MSG_WHAT:
                    // arg1 is a position in accounts. With [A, B, C] and selIndex 2, C becomes the
                    // selection and the list becomes [C, A, B], which keeps the selected account
                    // at index 0.
                    int selIndex = msg.arg1;
                    outter.selGameAccount = outter.accounts.get(selIndex);
                    outter.tv_use_account.setText(outter.useAccountSetting(outter.selGameAccount));
                    outter.iv_account.setBackground(outter.getContext().getDrawable(GaeaGameLoginUtils.getAccountTypeIcon(outter.getContext(), outter.selGameAccount.getType())));
                    //把选择的放在数据的第一条
                    outter.accounts.remove(selIndex);
                    outter.accounts.add(0, outter.selGameAccount);
                    // A new adapter in normal mode shows the reordered list. Dismissing the popup
                    // then runs the dismiss listener, which restores the hidden views.
                    outter.accountAdapter = new GaeaGameAccountAdapter(outter.getContext(), outter.mHandler, outter.accounts, false);
                    outter.listView.setAdapter(outter.accountAdapter);
                    outter.accountAdapter.notifyDataSetChanged();
                    outter.popupWindow.dismiss();
                    break;
                case DELETE_ACCOUNT_ITEM_MSG_WHAT:
                    // Deletion is only requested here; nothing changes until the confirmation
                    // dialog's positive button is pressed. delIndex is final so the listener can
                    // capture it.
                    final int delIndex = msg.arg1;
                    AlertDialog.Builder builder = new AlertDialog.Builder(outter.getContext(), AlertDialog.THEME_HOLO_DARK);
                    String message = outter.useAccountSetting(outter.accounts.get(delIndex));
                    AlertDialog dialog = builder.setIcon(GaeaGameRhelperUtil.getDrawableResIDByName(outter.getContext(), "com_gaeagame_loading_icon"))
                            .setTitle(GaeaGameGaeaLanguageManage.GaeaGameLanguageManageDialogTitle1(outter.getContext()))
                            .setMessage("确认删除账号'" + message + "'吗？")
                            .setPositiveButton(GaeaGameGaeaLanguageManage.GaeaGameLanguageManageDialogbtnOk(outter.getContext()),
                                    new DialogInterface.OnClickListener() {
                                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Deleting the selected account, matched by login
                                            // account, blanks the name and icon. The empty text is
                                            // the signal that the branch further down uses to
                                            // choose a new selection.
                                            if (outter.accounts.get(delIndex).getLoginAccount().equals(outter.selGameAccount.getLoginAccount())) {
                                                outter.tv_use_account.setText("");
                                                outter.iv_account.setBackgroundColor(Color.TRANSPARENT);
                                            }
                                            // The row is read for its uid before it is removed, so
                                            // the database delete must stay ahead of the list
                                            // removal.
                                            GaeaGameDBDao.getInstance(outter.getContext()).deleteGaeaAccount(outter.accounts.get(delIndex).getUid());
                                            outter.accounts.remove(delIndex);
                                            // When the last account is deleted, the popup and this
                                            // dialog both close and the mobile-login dialog is
                                            // shown.
                                            if (outter.accounts.size() == 0) {
                                                outter.popupWindow.dismiss();
                                                outter.dismiss();
                                                outter.mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_EXIST_ACCOUNT_LOGIN_DIALOG);
                                                outter.mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
                                            } else {
                                                // Stays in delete mode. Dismissing and reopening
                                                // refreshes the popup, but the dismiss listener
                                                // clears isPopupShowing, so isPopupShowing is set
                                                // to true again afterwards.
                                                outter.accountAdapter = new GaeaGameAccountAdapter(outter.getContext(), outter.mHandler, outter.accounts, true);
                                                outter.listView.setAdapter(outter.accountAdapter);
                                                outter.accountAdapter.notifyDataSetChanged();
                                                outter.popupWindow.dismiss();
                                                outter.popupWindow.showAsDropDown(outter.input_user);
                                                outter.isPopupShowing = true;
                                                // An empty name means the selected account was just
                                                // deleted, so the new index 0 becomes the selection
                                                // with its type icon, and the popup closes.
                                                if (TextUtils.isEmpty(outter.tv_use_account.getText().toString().trim())) {
                                                    outter.selGameAccount = outter.accounts.get(0);
                                                    outter.tv_use_account.setText(outter.useAccountSetting(outter.selGameAccount));
                                                    outter.iv_account.setBackgroundResource(GaeaGameRhelperUtil.getDrawableResIDByName(outter.getContext(), "com_gaeagame_other_account"));
                                                    outter.iv_account.setBackground(outter.getContext().getDrawable(GaeaGameLoginUtils.getAccountTypeIcon(outter.getContext(), outter.accounts.get(0).getType())));
                                                    outter.popupWindow.dismiss();
                                                }
                                            }
                                        }
                                    }).setNegativeButton("取消", null).create();
                    dialog.show();
                    break;
                case DELETE_ACCOUNT_START_MSG_WHAT:
                    // Switches the list into delete mode and reopens the popup. isPopupShowing is
                    // set to true after the dismiss listener has cleared it.
                    outter.accountAdapter = new GaeaGameAccountAdapter(outter.getContext(), outter.mHandler, outter.accounts, true);
                    outter.listView.setAdapter(outter.accountAdapter);
                    outter.accountAdapter.notifyDataSetChanged();
                    outter.popupWindow.dismiss();
                    outter.popupWindow.showAsDropDown(outter.input_user);
                    outter.isPopupShowing = true;
                    break;
                case DELETE_ACCOUNT_COMPLETE_MSG_WHAT:
                    // Returns the list to normal mode and reopens the popup, with the same
                    // re-setting of isPopupShowing as above.
                    outter.accountAdapter = new GaeaGameAccountAdapter(outter.getContext(), outter.mHandler, outter.accounts, false);
                    outter.listView.setAdapter(outter.accountAdapter);
                    outter.accountAdapter.notifyDataSetChanged();
                    outter.popupWindow.dismiss();
                    outter.popupWindow.showAsDropDown(outter.input_user);
                    outter.isPopupShowing = true;
                    break;
                case ADD_ACCOUNT_MSG_WHAT:
                    // The popup may be closed already, so it is dismissed only while showing,
                    // before switching to the mobile-login dialog.
                    if (outter.popupWindow != null && outter.popupWindow.isShowing()) {
                        outter.popupWindow.dismiss();
                    }
                    outter.mFragmentHelper.dismissDialog(GaeaGameDialogFragmentType.GAEAGAME_EXIST_ACCOUNT_LOGIN_DIALOG);
                    outter.mFragmentHelper.showTargetDialog(GaeaGameDialogFragmentType.GAEAGAME_MOBILE_LOGIN_DIALOG, LoginDialogProviderImpl.getInstance());
                    break;
                default:
                    break;
            }
        }
    }
}
