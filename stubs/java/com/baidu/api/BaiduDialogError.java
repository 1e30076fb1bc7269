/*
 * Stand-in for the Baidu open SDK's BaiduDialogError: a failure of the authorization dialog.
 */
package com.baidu.api;

public class BaiduDialogError extends Throwable {

    public BaiduDialogError(String message) {
        super(message);
    }
}
