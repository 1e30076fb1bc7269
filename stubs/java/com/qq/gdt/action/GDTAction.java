/*
 * Stand-in for Tencent's GDT action library, reached by reflection from GDTSDK: it logs each
 * reported action and keeps it in calls.
 */
package com.qq.gdt.action;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    public static final List<String> calls = new ArrayList<>();

    public static void logAction(String action) {
        System.out.println("[gdt] logAction " + action);
        synchronized (calls) {
            calls.add("logAction " + action);
        }
    }
}
