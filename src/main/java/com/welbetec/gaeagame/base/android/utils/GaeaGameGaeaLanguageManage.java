/*
 * Looks up display strings by resource name at runtime and either puts them on a Button or returns
 * them as text. Every method hands a literal key to GaeaGameRhelperUtil.getStringResIDByName to
 * get an int resource id. The Button variants pass that id to setText(int), while the String
 * variants resolve it with context.getString. Nothing is cached or shared, so each call repeats
 * the name lookup and the methods can be called in any order.
 */
package com.welbetec.gaeagame.base.android.utils;

import android.content.Context;
import android.widget.Button;

/**
 * Holds only static helpers. Every key used here starts with "zh_cn_", so the text shown is
 * whatever the resources define under those exact names.
 */
public class GaeaGameGaeaLanguageManage {

    
    /**
     * The context only serves the id lookup, since setText(int) reads the string through the
     * button's own resources.
     */
    public static void GaeaGameLanguageManageSubmit(Context context,Button set_view){
       set_view.setText(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_login_submit"));
    }
    
    
    /**
     * 快速登录
     */
    public static void GaeaGameLanguageManageFastLogin(Context context,Button set_view){
        // Same pattern as the submit button: name to id, then setText(int). A null button throws
        // NullPointerException here.
        set_view.setText(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_fastlogin"));
    }
    
    
    /**
     * 登陆
     */
    public static void GaeaGameLanguageManageLogin(Context context,Button set_view){
        // The name is resolved only when the method runs, so renaming the resource means changing
        // this literal too, or the lookup fails at runtime rather than at build time.
        set_view.setText(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_login"));
    }
    
    /**
     * 注册
     */
    public static void GaeaGameLanguageManageRegist(Context context,Button set_view){
        
        // Like the other Button variants this changes a view, so callers must be on the UI thread.
        set_view.setText(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_regist"));
      
    }
    
    /**
     * 账号密码不能为空
     */
    public static String GaeaGameLanguageManageAccountIsNull(Context context){
        // String variants resolve in two steps: name to id, then context.getString(id). If the id
        // does not name a string resource, getString throws Resources.NotFoundException, which is
        // not caught here.
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_name_is_null"));
    }
    
    /**
     * 密码不相同提示
     */
    
    public static String GaeaGameLanguageManageAccountPwdIsNotSame(Context context){
        // Nothing is displayed here; the resolved text is only returned for the caller to show.
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_pwd_isnot_same"));
        
    }
    
    /**
     * 输入名字
     */
    public static String GaeaGameLanguageManageInputName(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_input_name"));
        
    }
    
    /**
     * 输入密码
     */
    public static String GaeaGameLanguageManageInputPwd(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_input_pwd"));
    }
    
    /**
     * 输入确认密码
     */
    public static String GaeaGameLanguageManageInputRePwd(Context context){
        // The three input prompts (name, password, repeated password) differ only in key, and each
        // call builds a fresh String.
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_input_repwd"));
    }
    
    
    /**
     * 绑定账号
     */
    public static void GaeaGameLanguageManageBindAccount(Context context,Button set_view){
        // Unlike the String variants, this never calls getString, so a bad id surfaces from
        // setText(int) instead.
        set_view.setText(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_bind_account"));
      
    }
    
    /**
     * 版本升级
     */
    public static String GaeaGameLanguageManageVersionUpdateNotice(Context context){
        // The version-update group (notice, text1, OK, cancel) reads four separate keys, so a
        // dialog built from them needs all four names present.
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_version_update_notice"));
    }
    public static String GaeaGameLanguageManageVersionUpdateNoticeText1(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_version_update_text1"));
    }
    public static String GaeaGameLanguageManageVersionUpdateNoticeOK(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_version_update_ok"));
    }
    public static String GaeaGameLanguageManageVersionUpdateNoticeCancel(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_version_update_cancel"));
    }
    
    /**
     * 绑定账号 是否要绑定
     */
    public static String GaeaGameLanguageManageVersionUpdateAccountNotice(Context context){
        // The Facebook and Sina variants below pick their text by key suffix, and the caller
        // chooses which one to fetch.
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_version_update_account_notice"));
        
    }
    
    
    
    public static String GaeaGameLanguageManageVersionUpdateFBAccountNotice(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_version_update_account_text_facebook"));
        
    }
    
    public static String GaeaGameLanguageManageVersionUpdateSinaAccountNotice(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_version_update_account_text_sina"));
        
    }
    
    
    
    /**
     * These OK and cancel labels have their own keys, apart from the version-update OK and cancel.
     */
    public static String GaeaGameLanguageManageVersionUpdateAccountOK(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_version_update_account_ok"));
    }
    public static String GaeaGameLanguageManageVersionUpdateAccountCancel(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_version_update_account_cancel"));
    }
    
    
    /**
     * 悬浮按钮
     */
    public static String GaeaGameLanguageManageFloatForum(Context context){
        // The float-button labels (forum, user center, ask question) each have their own key.
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_float_forum"));
    }
    public static String GaeaGameLanguageManageFloatUserCenter(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_float_user_center"));
    }
    
    public static String GaeaGameLanguageManageFloatAskQuestion(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_float_question_ask"));
    }
    
    
    
    /**
     * The key "zh_cn_com_gaeagame_uploadfile_file" does not follow the method name, so check here
     * before editing the resources.
     */
    public static String GaeaGameLanguageManageUploadImgFailure(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_uploadfile_file"));
    }
    
    /**
     * These keys drop the "com_gaeagame" infix used above, so they follow a different naming
     * pattern in the resources.
     */
    public static String GaeaGameLanguageManageRegCodeCheckAlertTitle(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_checkRegcode_alert_title"));
    }
    
    public static String GaeaGameLanguageManageRegCodeCheckAlertSure(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_checkRegcode_alert_sure"));
    }
    
    public static String GaeaGameLanguageManageAutoregistError(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_autoregist_error"));
    }
    
    public static String GaeaGameLanguageManageOtherLoginWay(Context context){
        return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_otherloginway"));
    }
    public static String GaeaGameLanguageManageForgetPwd(Context context){
    	return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_forgetPwd"));
    }
    public static String GaeaGameLanguageManageForgetUserName(Context context){
    	return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_com_gaeagame_forgetUNam"));
    }
    
  /****************************开始对话框文字语言设置*************************/
    public static String GaeaGameLanguageManageDialogTitle1(Context context){
    	// Dialog strings (title 1, messages 1 to 4, OK and cancel) are each fetched by their
    	// numbered key.
    	return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_dialog_title_1"));
    }
    public static String GaeaGameLanguageManageDialogMsg1(Context context){
    	return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_dialog_message_1"));
    }
    public static String GaeaGameLanguageManageDialogbtnOk(Context context){
    	return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_dialog_button_ok"));
    }
    public static String GaeaGameLanguageManageDialogbtnCancel(Context context){
    	return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_dialog_button_cancel"));
    }
    
    public static String GaeaGameLanguageManageDialogMsg2(Context context){
    	return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_dialog_message_2"));
    }
    public static String GaeaGameLanguageManageDialogMsg3(Context context){
    	return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_dialog_message_3"));
    }
    public static String GaeaGameLanguageManageDialogMsg4(Context context){
    	return context.getString(GaeaGameRhelperUtil.getStringResIDByName(context,"zh_cn_dialog_message_4"));
    }
    
}
