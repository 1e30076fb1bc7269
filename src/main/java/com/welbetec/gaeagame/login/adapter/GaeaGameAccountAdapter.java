/*
 * Shows the player's saved accounts as a list, followed by one extra footer row whose layout
 * depends on whether the adapter is in delete mode. getCount, getItemViewType and getView all
 * treat position accounts.size() as that footer. Account rows and the footer do no work
 * themselves. Their clicks become Message objects sent to the caller's Handler, with a what code
 * saying which control was tapped and, for account rows, arg1 holding the row index into accounts.
 */
package com.welbetec.gaeagame.login.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.gaeagame.base.android.utils.GaeaGameRhelperUtil;
import com.welbetec.gaeagame.base.android.utils.GaeaGameStringUtil;
import com.welbetec.gaeagame.login.constant.GaeaGameLoginConstant;
import com.welbetec.gaeagame.login.model.GaeaGameAccount;
import com.welbetec.gaeagame.login.ui.GaeaGameExistAccountLoginDialog;
import com.welbetec.gaeagame.login.utils.GaeaGameLoginUtils;

import java.util.List;

/**
 * 账号列表
 */
public class GaeaGameAccountAdapter extends BaseAdapter {
    private final Context context;
    private final Handler handler;
    /**
     * Stored as given and read on every call, so the owner's list must stay index-aligned with the
     * arg1 values sent earlier if it changes, and notifyDataSetChanged is needed to redraw.
     */
    private final List<GaeaGameAccount> accounts;
    /**
     * Fixed for the adapter's lifetime. Switching between normal and delete mode means building a
     * new adapter.
     */
    private final boolean isDelete;

    /**
     * The list view uses these values as indices into its recycle pools, so they must stay in the
     * range 0 to getViewTypeCount() - 1.
     */
    private static final int TYPE_ACCOUNT = 0;
    private static final int TYPE_NO_DELETE = 1;
    private static final int TYPE_DELETE = 2;

    public GaeaGameAccountAdapter(Context context, Handler handler, List<GaeaGameAccount> accounts, boolean isDelete) {
        this.context = context;
        this.handler = handler;
        this.accounts = accounts;
        this.isDelete = isDelete;
    }

    @Override
    public int getCount() {
        // One more than the account count for the footer row, so an empty list still yields 1 row,
        // the footer alone.
        return accounts.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // With 3 accounts, positions 0 to 2 return accounts and position 3 is the footer, which
        // has no model and returns null.
        if (position == accounts.size()) {
            return null;
        } else {
            return accounts.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer type follows isDelete, and every other position is an account row.
        if (position == accounts.size()) {
            if (isDelete) {
                return TYPE_DELETE;
            } else {
                return TYPE_NO_DELETE;
            }
        } else {
            return TYPE_ACCOUNT;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three distinct values getItemViewType can return.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list view only passes back a convertView of the same view type, so each branch's tag
        // cast matches the holder that branch created.
        switch (getItemViewType(position)) {
            case TYPE_ACCOUNT:
                AccountViewHolder vh;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(GaeaGameRhelperUtil.getLayoutResIDByName(context, "com_gaeagame_account_options_item"), parent, false);
                    vh = new AccountViewHolder();
                    vh.accountView = (ImageView) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "account"));
                    vh.mobileView = (TextView) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "use_account"));
                    vh.delView = (ImageView) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "del_account"));
                    vh.rootView = (RelativeLayout) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "account_holder"));
                    convertView.setTag(vh);
                } else {
                    vh = (AccountViewHolder) convertView.getTag();
                }

                // Binding runs on every call, fresh or recycled, so a reused row never keeps the
                // previous account's icon or text.
                accountViewSetting(position, vh);

                // Listeners are rebuilt on each bind because they capture position. A recycled row
                // keeping an old listener would report the wrong index.
                vh.rootView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Message msg = Message.obtain();
                        // what 1 is the row tap and what 2 is the delete icon. Both send the
                        // account index, so the receiver must read it against the same accounts
                        // list.
                        msg.arg1 = position;
                        msg.what = GaeaGameExistAccountLoginDialog.SELECT_ACCOUNT_MSG_WHAT;
                        handler.sendMessage(msg);
                    }
                });
                vh.delView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Message msg = Message.obtain();
                        msg.arg1 = position;
                        msg.what = GaeaGameExistAccountLoginDialog.DELETE_ACCOUNT_ITEM_MSG_WHAT;
                        handler.sendMessage(msg);
                    }
                });
                break;
            case TYPE_NO_DELETE:
                NoDeleteViewHolder ndvh;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(GaeaGameRhelperUtil.getLayoutResIDByName(context, "com_gaeagame_account_options_no_delete_item"), parent, false);
                    ndvh = new NoDeleteViewHolder();
                    ndvh.addView = (TextView) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "tv_add_account"));
                    ndvh.delView = (TextView) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "tv_del_accounts"));
                    convertView.setTag(ndvh);
                } else {
                    ndvh = (NoDeleteViewHolder) convertView.getTag();
                }
                // Footer buttons send empty messages, 5 for the add control and 3 for the delete
                // control, with no position.
                ndvh.addView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        handler.sendEmptyMessage(GaeaGameExistAccountLoginDialog.ADD_ACCOUNT_MSG_WHAT);
                    }
                });
                ndvh.delView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        handler.sendEmptyMessage(GaeaGameExistAccountLoginDialog.DELETE_ACCOUNT_START_MSG_WHAT);
                    }
                });
                break;
            case TYPE_DELETE:
                DeleteViewHolder dvh;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(GaeaGameRhelperUtil.getLayoutResIDByName(context, "com_gaeagame_account_options_delete_item"), parent, false);
                    dvh = new DeleteViewHolder();
                    dvh.finishView = (TextView) convertView.findViewById(GaeaGameRhelperUtil.getIdResIDByName(context, "finish_account"));
                    convertView.setTag(dvh);
                } else {
                    dvh = (DeleteViewHolder) convertView.getTag();
                }
                // In delete mode the whole footer row is the click target and sends what 4.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        handler.sendEmptyMessage(GaeaGameExistAccountLoginDialog.DELETE_ACCOUNT_COMPLETE_MSG_WHAT);
                    }
                });
                break;
        }
        return convertView;
    }

    private void accountViewSetting(int position, AccountViewHolder holder) {
        // The icon is chosen from the raw type string before it is parsed below.
        holder.accountView.setBackgroundResource(GaeaGameLoginUtils.getAccountTypeIcon(context, accounts.get(position).getType()));

        // getType() must hold a decimal integer string, or parseInt throws NumberFormatException.
        // Types outside the listed cases clear the text that a recycled row may still show.
        switch (Integer.parseInt(accounts.get(position).getType())) {
            case GaeaGameLoginConstant.GAEAGAME_MOBILE_LOGIN_TYPE:
            case GaeaGameLoginConstant.GAEAGAME_EMAIL_LOGIN_TYPE:
            case GaeaGameLoginConstant.GAEAGAME_USERNAME_LOGIN_TYPE:
                // Types 1 to 3 show the login account through hideMobile. Types 10, 11, 12, 13 and 15
                // show a fixed label joined to the uid by "@".
                holder.mobileView.setText(GaeaGameStringUtil.hideMobile(accounts.get(position).getLoginAccount()));
                break;
            case GaeaGameLoginConstant.GAEAGAME_FAST_LOGIN_TYPE:
                holder.mobileView.setText("游客@" + accounts.get(position).getUid());
                break;
            case GaeaGameLoginConstant.GAEAGAME_WECHAT_LOGIN_TYPE:
                holder.mobileView.setText("微信@" + accounts.get(position).getUid());
                break;
            case GaeaGameLoginConstant.GAEAGAME_QQ_LOGIN_TYPE:
                holder.mobileView.setText("QQ@" + accounts.get(position).getUid());
                break;
            case GaeaGameLoginConstant.GAEAGAME_WEIBO_LOGIN_TYPE:
                holder.mobileView.setText("微博@" + accounts.get(position).getUid());
                break;
            case GaeaGameLoginConstant.GAEAGAME_TAPTAP_LOGIN_TYPE:
                holder.mobileView.setText("TapTap@" + accounts.get(position).getUid());
                break;
            default:
                holder.mobileView.setText("");
        }

        // The per-row delete icon appears only in delete mode and is removed from layout
        // otherwise.
        holder.delView.setVisibility(isDelete ? View.VISIBLE : View.GONE);
    }

    /**
     * Caches the child view lookups so recycled account rows skip findViewById.
     */
    class AccountViewHolder {
        ImageView accountView;
        TextView mobileView;
        ImageView delView;
        RelativeLayout rootView;
    }

    class NoDeleteViewHolder {
        TextView addView;
        TextView delView;

    }

    class DeleteViewHolder {
        TextView finishView;

    }
}
