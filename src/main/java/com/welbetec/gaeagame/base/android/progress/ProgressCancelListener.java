/*
 * Callback contract invoked when a visible progress dialog is cancelled.
 */
package com.welbetec.gaeagame.base.android.progress;

public interface ProgressCancelListener {
    void onCancelProgress();
}
