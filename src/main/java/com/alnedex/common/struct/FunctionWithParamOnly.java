/*
 * Base for a named function that takes a Param and returns nothing.
 */
package com.alnedex.common.struct;

public abstract class FunctionWithParamOnly<Param> extends FragmentCommonFunction {
	
	public abstract void function(Param mParam);
	public FunctionWithParamOnly(String mFunctionName) {
		super(mFunctionName);
	}
	
}
