/*
 * Looks up the advertising id on GATA's worker and hands it to the listener (empty when the
 * device has none).
 */
package com.quadatix.android.gatasdkbase.report;

import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.util.system.AdvertisingIdHelper;

public class AdidTask implements Runnable {

    private final AdvertisingIdHelper.AdidListener listener;

    public AdidTask(AdvertisingIdHelper.AdidListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAdidReceived(AdvertisingIdHelper.getAdid(GATAAgent.getContext()));
    }
}
