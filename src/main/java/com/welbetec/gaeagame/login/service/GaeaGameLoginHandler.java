/*
 * Runs the login or switch-account flow on the Looper it is built with, choosing the flow by the
 * message's what. Both flows reset login data through initData before calling the login center
 * with the global context.
 */
package com.welbetec.gaeagame.login.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welbetec.gaeagame.base.android.GaeaGame;
import com.welbetec.gaeagame.base.android.constant.GaeaGameNoticeConstant;

public class GaeaGameLoginHandler extends Handler{

    final static public int LoginHandler = 0x0001;
    
    final static public int SwitchAccountHandler = 0x0002;
    
    public GaeaGameLoginHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            //登录流程
            case LoginHandler:
                // When a notice is pending at position "2", this message starts no login at all.
                if(GaeaGameNoticeConstant.haveNotice && "2".equals(GaeaGameNoticeConstant.notice_position)){
                    break;
                }
                com.welbetec.gaeagame.login.GaeaGameLogin.initData();
                GaeaGameLoginCenter.getInstance().gaeaLoginCenter(GaeaGame.CONTEXT);
                break;
            //切换账号
            case SwitchAccountHandler:
                com.welbetec.gaeagame.login.GaeaGameLogin.initData();
                GaeaGameLoginCenter.getInstance().gaeaSwitchAccount(GaeaGame.CONTEXT);
                break;
            //其他类型
            default:
                // Any other what value is ignored.
                break;
        }
    }
}
