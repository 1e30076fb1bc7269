/*
 * Declares what each toufang SDK adapter supplies: setup through initApplication and init,
 * activity lifecycle callbacks, and reports of the user id, registration, purchases and named
 * events. KuaishouSDK is one implementation.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Context;

import com.soltaza.wrapper.bean.HJInitInfo;

/**
 * 投放sdk接口类
 */

public interface ITouFangSDK {
    /**
     * 投放sdk初始化入口（application）
     * @param context 进程上下文
     * @param hjInitInfo init info
     */
    void initApplication(Context context, HJInitInfo hjInitInfo);

    /**
     * Receives the activity as it resumes; KuaishouSDK forwards it only after its own init has
     * succeeded.
     */
    void onResume(Activity activity);

    void onPause(Activity activity);

    /**
     * 初始化
     * Activity
     * @param context 进程上下文
     */
    void init(Context context, HJInitInfo hjInitInfo);

    /**
     * Receives the activity being destroyed, alongside the resume and pause callbacks.
     */
    void onDestroy(Activity activity);

    /**
     * 设置userId
     * @param userId 用户id
     */
    void setUserUniqueID(String userId);

    /**
     * 制定注册事件 api
     * @param method
     * @param is_success
     */
    void setRegister(String method, boolean is_success);

    /**
     * 制定支付事件 api
     * @param transactionId
     * @param content_type
     * @param content_name
     * @param content_id
     * @param content_num
     * @param payment_channel
     * @param currency
     * @param is_success
     * @param currency_amount
     */
    void setPurchase(String transactionId, String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount);

    /**
     * 制定事件
     * 例如登入或下单
     * @param eventName
     */
    void setEvent(String eventName);
}
