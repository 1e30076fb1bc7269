/*
 * Unchecked exception that carries an integer error code and its own message for HTTP and parsing
 * failures. Each constructor fills code and message in its own way: from given values, from a
 * code-to-text table, or from the cause's type. getMessage and toString read these fields rather
 * than the Throwable detail message.
 */
package com.welbetec.gaeagame.lib.http;

import android.util.Log;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class GaeaGameException extends RuntimeException {

    static final long serialVersionUID = 1L;

    private static final String TAG = "GaeaGameException";

    /**
     * Package-visible and set only by the constructors; it stays 0 when the no-argument
     * constructor is used.
     */
    int code;

    /**
     * Holds the cause's own message and is set only by the (String, Throwable) constructor; it is
     * null otherwise.
     */
    String exMessage;

    String message;

    private static final String NETWORK_ERROR = "网络错误"; // http 请求异常
    private static final String HTTP_ERROR = "协议出错";
    private static final String SSL_ERROR = "证书出错"; // SSl证书异常
    private static final String PARSE_ERROR = "解析错误"; // 解析错误
    private static final String UNKNOWN = "未知错误"; //未知错误
    private static final String INIT_ERROR = "初始化出错"; //初始化错误

    /**
     * The code used when a failure is not classified, including every exception built from a plain
     * message.
     */
    private static final int NOT_EXCEPTION = 1000;
    private static final int EXCEPTION_PARSE_ERROR = 1001;
    private static final int EXCEPTION_NETWORK_ERROR = 1002; // 网络异常
    private static final int EXCEPTION_HTTP_ERROR = 1003;
    private static final int EXCEPTION_SSL_ERROR = 1005;
    private static final int EXCEPTION_INIT_ERROR = 1006; //初始化异常

    public GaeaGameException() {
        super();
    }

    public GaeaGameException(String message) {
        super(message);
        this.code = NOT_EXCEPTION;
        this.message = message;
    }

    public GaeaGameException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    /**
     * A call with just one String binds to the String constructor, because non-varargs overloads
     * are chosen first; this one applies only when args are given.
     */
    public GaeaGameException(String format, Object... args) {
        this(String.format(format, args));
    }

    /**
     * The throwable must be non-null because getMessage is called on it at once. HttpException is
     * tested first; since it is itself a GaeaGameException, it lands on the network code.
     */
    public GaeaGameException(String message, Throwable throwable) {
        super(message, throwable);
        this.exMessage = throwable.getMessage();
        this.message = message;
        if ( throwable instanceof HttpException ) {
            this.code = EXCEPTION_NETWORK_ERROR;
        } else if ( throwable instanceof JsonParseException || throwable instanceof JSONException) {
            this.code = EXCEPTION_PARSE_ERROR;
        } else if (throwable instanceof ConnectException) {
            this.code = EXCEPTION_SSL_ERROR;
        } else if (throwable instanceof SSLHandshakeException) {
            this.code = EXCEPTION_HTTP_ERROR;
        } else {
            this.code = NOT_EXCEPTION;
        }
    }

    /**
     * Passes no detail to super, so only the overridden getMessage shows the text. A code outside
     * the table, such as 404, gets UNKNOWN.
     */
    public GaeaGameException(int code) {
        super();
        this.code = code;
        switch (code) {
            case EXCEPTION_HTTP_ERROR:
                message = HTTP_ERROR;
                break;
            case EXCEPTION_NETWORK_ERROR:
                message = NETWORK_ERROR;
                break;
            case EXCEPTION_SSL_ERROR:
                message = SSL_ERROR;
                break;
            case EXCEPTION_PARSE_ERROR:
                message = PARSE_ERROR;
                break;
            case EXCEPTION_INIT_ERROR:
                message = INIT_ERROR;
                break;
            default:
                message = UNKNOWN;
        }
        Log.e("tag", "code = " + code + ", message = " + message);
    }

    /**
     * Uses the same type checks as the (String, Throwable) constructor, but also picks the
     * message; for other causes the cause's message is used, which may be null.
     */
    public GaeaGameException(Throwable throwable) {
        super(throwable);
        Log.e("tag", "throwable.toString = " + throwable.toString());
        if ( throwable instanceof HttpException) {
            code = EXCEPTION_NETWORK_ERROR;
            message = NETWORK_ERROR;
        } else if ( throwable instanceof JsonParseException || throwable instanceof JSONException) {
            code = EXCEPTION_PARSE_ERROR;
            message = PARSE_ERROR;
        } else if (throwable instanceof ConnectException) {
            code = EXCEPTION_SSL_ERROR;
            message = "连接失败";
        } else if (throwable instanceof SSLHandshakeException) {
            code = EXCEPTION_HTTP_ERROR;
            message = "证书验证失败";
        } else {
            code = NOT_EXCEPTION;
            message = throwable.getMessage();
        }
    }

    /**
     * exMessage prints as null unless the (String, Throwable) constructor was used.
     */
    public String toString() {
        return ("code : " + code + ", message : " + getMessage() + ", ExceptionMessage : " + exMessage);
    }

    public int getCode() {
        return code;
    }

    public String getExMessage() {
        return exMessage;
    }

    /**
     * Returns the field, not the Throwable detail, so for the code-only constructor this gives the
     * table text while super's message stays null.
     */
    public String getMessage() {
        return message;
    }

}
