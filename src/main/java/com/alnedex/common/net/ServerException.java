/*
 * Runtime exception with a public numeric code and message, which ExceptionEngine copies into an
 * ApiException.
 */
package com.alnedex.common.net;

public class ServerException extends RuntimeException {
    public int code;
    public String message;
}
