/*
 * Reads a success flag, a code and a message out of an untyped response object.
 */
package com.alnedex.common.i;

public interface IJsonOperate {
	public boolean isRespSuccess(Object respJSON);
	public String getRespCode(Object respJSON);
	public String getRespMsg(Object respJSON);
}
