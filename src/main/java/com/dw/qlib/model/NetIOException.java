/*
 * Defines a checked exception that carries a numeric error code and message, plus a shared offline
 * instance and a helper that formats any exception's message with its code for display.
 */
package com.dw.qlib.model;

public class NetIOException extends Exception {
	private static final long serialVersionUID = 2292585416642502705L;

	/**
	 * Single shared instance, so its stack trace is captured once when the class loads, not where
	 * it is thrown.
	 */
	public static final NetIOException offLineException = new NetIOException(10001, "网络链接错误, 请检查");
	
	public int error_code = 0;
	public String error_msg = "";
	
	public NetIOException(int errorCode, String errorMessage) {
		super();
		
		this.error_code = errorCode;
		this.error_msg = errorMessage;
	}
	
	@Override
	public String getMessage() {
		return this.error_msg;
	}
	
	public static String getMessageReadable(Exception err) {
		if(err instanceof NetIOException) {
			NetIOException e = (NetIOException) err;
			return String.format("%s\n(Fout#%d)", e.error_msg, e.error_code);
		}
		// Other exceptions get code -1, e.g. an IOException with message "timeout" yields
		// "timeout\n(Fout#-1)".
		return String.format("%s\n(Fout#%d)", err.getMessage(), -1);
	}
}
