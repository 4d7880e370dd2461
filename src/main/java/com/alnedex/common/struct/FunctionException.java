/*
 * Checked exception with a message, which FunctionManager creates and prints itself instead of
 * throwing it to callers.
 */
package com.alnedex.common.struct;

public class FunctionException extends Exception {

	public FunctionException(String mes) {
		super(mes);
	}

}
