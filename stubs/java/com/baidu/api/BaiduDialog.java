/*
 * Stand-in for the Baidu open SDK's BaiduDialog: only its listener type, through which authorize
 * answers.
 */
package com.baidu.api;

import android.os.Bundle;

public final class BaiduDialog {

    private BaiduDialog() {
    }

    public interface BaiduDialogListener {

        void onComplete(Bundle values);

        void onBaiduException(BaiduException e);

        void onError(BaiduDialogError e);

        void onCancel();
    }
}
