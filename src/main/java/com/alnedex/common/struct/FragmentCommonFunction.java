/*
 * Base of the four function kinds, holding the name FunctionManager uses as its map key; renaming
 * after registration leaves the old key in place.
 */
package com.alnedex.common.struct;

public abstract class FragmentCommonFunction {

	private String mFunctionName;

	public FragmentCommonFunction(String funName) {
		mFunctionName = funName;
	}

	public String getFunctionName() {
		return mFunctionName;
	}

	public void setFunctionName(String name) {
		this.mFunctionName = name;
	}

}
