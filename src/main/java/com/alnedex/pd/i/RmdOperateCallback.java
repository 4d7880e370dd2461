/*
 * Reports an Rmd operation's result: id and object on success, nothing on failure.
 */
package com.alnedex.pd.i;

import com.alnedex.pd.db.entity.Rmd;

public interface RmdOperateCallback {

	void onSuccess(long id, Rmd rmd);
	
	void onFail();

}
