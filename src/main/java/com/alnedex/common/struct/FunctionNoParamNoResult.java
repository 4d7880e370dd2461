/*
 * Base for a named function that takes no argument and returns nothing.
 */
package com.alnedex.common.struct;

public abstract class FunctionNoParamNoResult extends FragmentCommonFunction {
	
	public abstract void function();
	public FunctionNoParamNoResult(String mFunctionName) {
		super(mFunctionName);
	}
	
}
