/*
 * Pairs an HTTP result listener with an optional progress dialog. When a dialog is requested, it
 * creates a ProgressDialogHandler that is always cancelable and uses this object as its cancel
 * listener. Showing and dismissing post messages to that handler instead of touching the dialog
 * directly. After dismissal the handler is dropped, so later show or dismiss calls do nothing.
 */
package com.welbetec.gaeagame.base.android.progress;

import android.content.Context;

import com.welbetec.gaeagame.lib.http.IHttpResultListener;

public class ProgressSubscriber implements ProgressCancelListener {

    public IHttpResultListener mIHttpResultListener;
    private Context context;
    private ProgressDialogHandler mProgressDialogHandler;
    private ProgressType mType;

    public ProgressSubscriber(Context context, IHttpResultListener iHttpResultListener) {
        // Defaults to showing a dialog.
        this(context, iHttpResultListener, true);
    }

    public ProgressSubscriber(Context context, IHttpResultListener iHttpResultListener, boolean isShowProgressDialog) {
        // Defaults to the LOGIN dialog type.
        this(context, iHttpResultListener, isShowProgressDialog, ProgressType.LOGIN);
    }

    public ProgressSubscriber(Context context,
                              IHttpResultListener iHttpResultListener,
                              boolean isShowProgressDialog,
                              ProgressType type) {
        mType = type;
        this.mIHttpResultListener = iHttpResultListener;
        // With no dialog requested the handler stays null and both show and dismiss become no-ops.
        if (isShowProgressDialog) {
            this.mProgressDialogHandler = new ProgressDialogHandler(context, this, true
                    , mType);
        }
    }

    public void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Dropping the handler makes a repeated dismiss harmless.
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onCancelProgress() {
    }

    public enum ProgressType {
        INIT,
        LOGIN,
        VERIFY,
        EMPTY
    }
}
