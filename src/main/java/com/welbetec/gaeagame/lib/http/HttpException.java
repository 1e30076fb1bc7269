/*
 * Exception for an HTTP status failure. The raw status and reason are kept in its own fields,
 * while the parent gets the combined text, for example "HTTP 404 Not Found", from its message
 * constructor.
 */
package com.welbetec.gaeagame.lib.http;

import android.util.Log;

public class HttpException extends GaeaGameException {

    private static final String TAG = "HttpException";

    /**
     * These shadow the parent's fields: code() gives the HTTP status, while getCode() gives the
     * parent's code, 1000 for the first constructor.
     */
    private final int code;
    private final String message;

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;

    public HttpException(int code, String message) {
        super("HTTP " + code + " " + message);
        Log.e(TAG, "HTTP " + code + " " + message);
        this.code = code;
        this.message = message;
    }

    /**
     * The parent classifies the throwable by type, so throwable must be non-null, which the log
     * line below also needs.
     */
    public HttpException(int code, String message, Throwable throwable) {
        super("HTTP " + code + " " + message, throwable);
        Log.e(TAG, "HTTP " + code + " " + message);
        Log.e(TAG, "HttpException ：" + throwable.getMessage());
        this.code = code;
        this.message = message;
    }

    public int code() { return code; }

    public String message() { return message; }

}
