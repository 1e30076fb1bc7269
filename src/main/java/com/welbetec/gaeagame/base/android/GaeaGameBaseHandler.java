/*
 * Handler base class that holds its owner only through a WeakReference, so queued messages do not
 * keep the owner alive; messages that arrive after the owner is collected are dropped.
 */
package com.welbetec.gaeagame.base.android;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler基类
 *
 * @param <O>
 */
public abstract class GaeaGameBaseHandler<O> extends Handler{

    private WeakReference<O> mReference;

    public GaeaGameBaseHandler(O outter) {
        mReference = new WeakReference<O>(outter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        O outter = mReference.get();
        if (outter != null) {
            handleMessage(outter, msg);
        }
    }

    protected abstract void handleMessage(O outter, Message msg);

}
