/*
 * Reports app launches to Tencent's GDT action library (com.qq.gdt.action.GDTAction), reached by
 * reflection like the other toufang SDKs, so a missing library only logs a failure.
 */
package com.soltaza.wrapper.imp;

import com.soltaza.wrapper.util.HJLog;

import java.lang.reflect.Method;

public class GDTSDK {

    private static volatile GDTSDK instance;

    private GDTSDK() {
    }

    public static GDTSDK getInstance() {
        if (instance == null) {
            synchronized (GDTSDK.class) {
                if (instance == null) {
                    instance = new GDTSDK();
                }
            }
        }
        return instance;
    }

    public void resume() {
        try {
            Class<?> gdtAction = Class.forName("com.qq.gdt.action.GDTAction");
            Method logAction = gdtAction.getMethod("logAction", String.class);
            logAction.invoke(null, "START_APP");
            HJLog.d("GDTSDK resume success");
        } catch (Exception e) {
            HJLog.d("GDTSDK resume failed");
            HJLog.exception(e);
        }
    }
}
