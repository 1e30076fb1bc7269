/*
 * Fetches the OAID (the anonymous device id of Chinese Android phones) from the device's
 * open-device-id service, on GATA's worker, and hands it to the listener there. With no such
 * service, the listener gets an empty string.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.TaskExecutor;

public class OaidHelper {

    public interface OaidListener {
        void onOaidReceived(String oaid);
    }

    public void fetchOaid(final Context context, final OaidListener listener) {
        TaskExecutor.getInstance().execute(() -> listener.onOaidReceived(AdvertisingIdHelper.queryIdService(context,
                "com.uodis.opendevice.OPENIDS_SERVICE", "com.huawei.hwid",
                "com.uodis.opendevice.aidl.OpenDeviceIdentifierService")));
    }
}
