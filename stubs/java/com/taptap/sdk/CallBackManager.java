/*
 * Stand-in for the TapTap sign-in SDK's CallBackManager: the host hands it every activity result,
 * and it passes the ones of a registered request code to the handler registered for that code.
 */
package com.taptap.sdk;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallBackManager {

    interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    private CallBackManager() {
    }

    void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** True when the result belonged to a registered request. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallBackManager create() {
            return new CallBackManager();
        }
    }
}
