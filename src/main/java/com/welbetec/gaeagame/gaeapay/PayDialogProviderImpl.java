/*
 * Supplies the pay center dialog to the dialog helper. The constructor keeps the product map and
 * callback, and each provideDialog call builds a new GaeaGamePayCenterDialog from those two
 * values.
 */
package com.welbetec.gaeagame.gaeapay;

import android.app.Dialog;
import android.content.Context;

import com.welbetec.gaeagame.base.android.GaeaGameCallback;
import com.welbetec.gaeagame.base.android.constant.GaeaGameDialogFragmentType;
import com.welbetec.gaeagame.base.android.utils.GaeaGameDialogFragmentHelper;

import java.util.Map;

public class PayDialogProviderImpl implements GaeaGameDialogFragmentHelper.IDialogProvider {

    private Map<String, String> productInfo;
    private GaeaGameCallback payListener;

    public PayDialogProviderImpl(Map<String, String> map, GaeaGameCallback payListener) {
        productInfo = map;
        this.payListener = payListener;
    }

    @Override
    public Dialog provideDialog(Context context, GaeaGameDialogFragmentType target, GaeaGameDialogFragmentType from) {
        // The target and from types are ignored, so every request returns the same kind of dialog.
        return new GaeaGamePayCenterDialog(context, productInfo, payListener);
    }

}
