/*
 * Generic result callback: onSuccess receives the typed result, onFail a GaeaGameException.
 */
package com.welbetec.gaeagame.base.android;

import com.welbetec.gaeagame.lib.http.GaeaGameException;

/**
 * Gaea回调
 *
 */
public interface GaeaGameCallback<RESULT> {

    void onSuccess(RESULT result);

    void onFail(GaeaGameException exception);

}
