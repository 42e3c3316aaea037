/*
 * Maps any request failure to a ResponeThrowable that carries a numeric code and a display
 * message, with the original failure kept as its cause. Codes 1000 to 1003 mark unknown, parse,
 * network and timeout failures. HTTP failures keep their status code, and expired-token failures
 * keep the code they were created with.
 */
package com.teldetia.network.errorhandler;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns any failure of a request into a ResponeThrowable with a code and a message to show.
 */
public class ExceptionHandle {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    /**
     * The checks run in order and the first match wins, so a failure that is already mapped never
     * gets a second wrapper; anything unmatched becomes UNKNOWN.
     */
    public static ResponeThrowable handleException(Throwable e) {
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        }
        if (e instanceof HttpException) {
            // The HTTP status becomes the code, so a 404 response gives code 404.
            return new ResponeThrowable(e, ((HttpException) e).code(), "网络错误");
        }
        if (e instanceof TokenExpiredException) {
            return new ResponeThrowable(e, ((TokenExpiredException) e).code, e.getMessage());
        }
        if (e instanceof JsonParseException) {
            return new ResponeThrowable(e, PARSE_ERROR, "解析错误");
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponeThrowable(e, TIMEOUT_ERROR, "连接超时");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponeThrowable(e, NETWORK_ERROR, "连接失败");
        }
        // A failure with a null message gets a fixed fallback text, so this branch always returns
        // a non-null message.
        return new ResponeThrowable(e, UNKNOWN, e.getMessage() != null ? e.getMessage() : "未知错误");
    }

    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code, String message) {
            super(message, throwable);
            this.code = code;
            this.message = message;
        }

        /**
         * Returns the public field, so assigning that field later changes what getMessage reports.
         */
        @Override
        public String getMessage() {
            return message;
        }
    }

    /** A failure the server reported; it ends the session (TokenRefreshHandler). */
    public static class ApiException extends RuntimeException {
        public ApiException(String message) {
            super(message);
        }
    }

    /** The zone token has expired: TokenRefreshHandler fetches a new one and retries. */
    public static class TokenExpiredException extends RuntimeException {
        public int code;

        public TokenExpiredException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
