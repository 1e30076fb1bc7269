/*
 * Stand-in for the Baidu open SDK's BaiduException: an API call the Baidu side refuses.
 */
package com.baidu.api;

public class BaiduException extends Exception {

    public BaiduException(String message) {
        super(message);
    }
}
