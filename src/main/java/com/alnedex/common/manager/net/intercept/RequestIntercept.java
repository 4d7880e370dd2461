/*
 * Hook that takes request Params, with one method returning a String map built from them.
 */
package com.alnedex.common.manager.net.intercept;

import com.alnedex.common.manager.net.config.Params;

import java.util.HashMap;

public interface RequestIntercept {

	void progress(Params params);

	HashMap<String, String> encrypt(Params params);

}
