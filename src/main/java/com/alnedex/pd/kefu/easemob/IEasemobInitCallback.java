/*
 * Reports whether an initialization succeeded or failed, with no further data.
 */
package com.alnedex.pd.kefu.easemob;

public interface IEasemobInitCallback {
	
	void initSuccess();
	
	void initFail();

}
