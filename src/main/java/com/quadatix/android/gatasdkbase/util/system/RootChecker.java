/*
 * Tells a rooted device: a build signed with test keys, or an "su" binary that the system's
 * "which" finds (run as a command through CommandExecutor; any output means it is there).
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.os.Build;

import com.quadatix.android.gatasdkbase.command.CommandExecutor;
import com.quadatix.android.gatasdkbase.util.GATALogger;

public class RootChecker {

    static class SuLookup extends CommandExecutor<Boolean> {

        boolean find() {
            try {
                return execCommand("/system/xbin/which su");
            } catch (Exception e) { // no "which" on this system: nothing found
                GATALogger.d("which su: " + e);
                return false;
            }
        }

        @Override
        protected Boolean parseOutput(String output) {
            return output != null && output.contains("su");
        }

        @Override
        protected String onError(String errorInfo) {
            if (errorInfo != null && !errorInfo.isEmpty()) {
                GATALogger.d("which su: " + errorInfo);
            }
            return errorInfo;
        }
    }

    public static boolean isRooted() {
        String tags = Build.TAGS;
        return (tags != null && tags.contains("test-keys")) || new SuLookup().find();
    }
}
