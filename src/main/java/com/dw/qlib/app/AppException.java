/*
 * An exception that carries a numeric error code and message, with preset shared instances for
 * common failures and a helper that formats any exception for display.
 */
package com.dw.qlib.app;

public class AppException extends Exception{
	private static final long serialVersionUID = 2292585416642502705L;

	/**
	 * The presets are single shared objects, so their stack trace is captured once at class load,
	 * not where they are thrown.
	 */
	public static final AppException noPermssionButSilentException = new AppException(10103,"没有权限访问该请求(静默)");
	
	public static final AppException noPermssionException = new AppException(103,"没有权限访问该请求");
	public static final AppException notLoggedInException = new AppException(3,"未登录");
	public static final AppException offLineException = new AppException(10001,"网络不可用");
	public static final AppException keywordEmptyException = new AppException(10002,"搜索关键字不可为空");
	public static final AppException paramErrorException = new AppException(10003,"参数不正确");
	public static final AppException forbiddenFunctionException = new AppException(10004,"SHOUDL NOT CALL THIS FUNCTION DIRECTLY");
	public static final AppException syncDownRmdFail = new AppException(10005,"从云端同步提醒失败");
	public static final AppException syncDownRcdFail = new AppException(10006,"从云端同步记录失败");

	
	/**
	 * These constants equal the codes of noPermssionException and noPermssionButSilentException,
	 * so callers can compare error_code against them.
	 */
	public static final int ERROR_CODE_NOPERMISSION_SERVER = 103;//服务器端没权限的错误码
	public static final int ERROR_CODE_NOPERMISSIONSILENT_LOCAL = 10103;//客户端没权限，但是静默处理的错误码
	public int error_code=0;
	public String error_msg="";
	
	public AppException(int code,String errormsg){
		this.error_code = code;
		this.error_msg = errormsg;
	}
	
	@Override
	public String getMessage(){
		return this.error_msg;
	}
	
	/**
	 * For paramErrorException this returns the message, a newline and "(异常#10003)". Any
	 * non-AppException uses getMessage() with code -1.
	 */
	public static String getMessageReadable(Exception ex){
		String s;
		
		if(ex instanceof AppException ){
			AppException exx = (AppException)ex;
			s= String.format("%s\n(异常#%d)",exx.error_msg,exx.error_code);
		}
		else{
			s= String.format("%s\n(异常#%d)",ex.getMessage(),-1);
		}
		
		return s;
	}
}
