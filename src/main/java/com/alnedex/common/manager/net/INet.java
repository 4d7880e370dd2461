/*
 * Adds accessors for an access id, a secret key and a base request path to the response reader.
 */
package com.alnedex.common.manager.net;

import com.alnedex.common.i.IJsonOperate;

public interface  INet extends IJsonOperate{

	String getSecretKey();

	void setSecretKey(String accessId);

	String getAccessId();

	void setAccessId(String accessId);
	
	String getNewApiBaseRequestPath();
}
