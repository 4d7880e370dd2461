/*
 * Stores keys with an int code and answers a boolean check for a key and code pair.
 */
package com.alnedex.common.i;

public interface ILoginFilter {
	public boolean doFilterLogin(Object key, int code);
	public void putFilterKey(Object key, int code);
}
