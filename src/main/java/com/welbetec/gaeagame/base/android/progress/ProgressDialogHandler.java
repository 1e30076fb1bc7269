/*
 * Shows and dismisses a progress dialog in response to messages sent to this Handler, so all
 * dialog work runs on the thread of the Looper it was created on. A SHOW message selects the
 * dialog for the configured type, applies cancelability, wires cancellation to the listener and
 * shows it if it is not already visible. A DISMISS message dismisses the current dialog and clears
 * the selection. The per-type dialogs are kept after dismissal, so later SHOW messages reuse the
 * same instances.
 */
package com.welbetec.gaeagame.base.android.progress;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.welbetec.gaeagame.base.android.ui.GaeaGameProgressDialog;

public class ProgressDialogHandler
        extends Handler {

    /**
     * Message codes read from msg.what in handleMessage; any other code is ignored.
     */
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;
    /**
     * The dialog chosen by the last obtainDialog call; reset to null once it has been dismissed
     * successfully.
     */
    private GaeaGameProgressDialog pd;
    private Context context;
    private boolean cancelable;
    private ProgressSubscriber.ProgressType mType;
    private ProgressCancelListener mProgressCancelListener;
    /**
     * Created lazily, one per type, and never cleared, so repeated show/dismiss cycles reuse one
     * dialog object.
     */
    private GaeaGameProgressDialog initPd;
    private GaeaGameProgressDialog loginPd;
    private GaeaGameProgressDialog verifyPd;
    private String text;

    public ProgressDialogHandler(Context context,
                                 ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable) {
        // Callers that give no type get the LOGIN dialog.
        this(context, mProgressCancelListener, cancelable, ProgressSubscriber.ProgressType.LOGIN);
    }

    public ProgressDialogHandler(Context context,
                                 ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable,
                                 ProgressSubscriber.ProgressType type) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
        mType = type;
    }

    private void initProgressDialog() {//显示dialog
        obtainDialog(); //根据状态获取dialog
        pd.setCancelable(cancelable);//设置是否可以返回键取消

        if (cancelable) {
            // The cancel hook is attached only for cancelable dialogs, so back-key cancellation
            // reaches the listener given at construction.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mProgressCancelListener.onCancelProgress();
                }
            });
        }

        // A reused cached dialog may already be showing, so show is skipped in that case rather
        // than called twice.
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    private void dismissProgressDialog() {//取消dialog
        // Dismissing when nothing was selected does nothing.
        if (pd != null) {
            try {
                pd.dismiss();
                // Cleared only after dismiss returns normally, so if dismiss throws, pd still
                // points at the dialog.
                pd = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }

    private void obtainDialog() {
        //创建 dialog
        switch (mType) {
            case LOGIN:
                // For example, the first SHOW with LOGIN builds loginPd, and every later SHOW with
                // LOGIN reuses that same instance.
                if (loginPd == null) {
                    loginPd = new GaeaGameProgressDialog(context);
                }
                pd = loginPd;
                break;
            case VERIFY:
                if (verifyPd == null) {
                    verifyPd = new GaeaGameProgressDialog(context, "正在获取验证码...");
                }
                pd = verifyPd;
                break;
            case INIT:
                if (initPd == null) {
                    initPd = new GaeaGameProgressDialog(context, "正在初始化, 请稍等...");
                }
                pd = initPd;
                break;
        }
    }
}
