package com.alnedex.common.net;

/**
 * A failed api call as ExceptionEngine sees it: a code (an ExceptionEngine constant or the
 * server's own) and a message that can be shown to the user.
 */
public class ApiException extends Exception {
    private final int code;
    private String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
