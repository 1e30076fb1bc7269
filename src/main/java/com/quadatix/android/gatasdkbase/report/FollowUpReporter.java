/*
 * Keeps the device report first: from initGATA until the device event is sent, app events are
 * held here (hold, keep); report, run after the device event, sends the held events in their order
 * and lets later ones go straight out.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

import java.util.ArrayList;
import java.util.List;

public class FollowUpReporter extends BaseEventReporter {

    /** Not null while the device report is pending. */
    private static List<GATAEventBean> held;

    public static synchronized void hold() {
        if (held == null) {
            held = new ArrayList<>();
        }
    }

    /** True when the event is held until the device report is out. */
    public static synchronized boolean keep(GATAEventBean event) {
        if (held == null) {
            return false;
        }
        held.add(event);
        return true;
    }

    public void report(Context context) {
        synchronized (FollowUpReporter.class) {
            if (held != null) {
                for (GATAEventBean event : held) {
                    sendEvent(context, event, TYPE_EVENT);
                }
            }
            held = null;
        }
    }
}
