/*
 * Receives every result of the wrapper: the code (see HJResultCode), a message and a payload,
 * which is JSON or raw text depending on the code, or null.
 */
package com.soltaza.wrapper.listener;

public interface HJResultDispatchListener {
    void dispatchResult(int code, String msg, String data);
}
