/*
 * Base for a named function that takes nothing and returns a Result.
 */
package com.alnedex.common.struct;

public abstract class FunctionWithResultOnly<Result> extends FragmentCommonFunction {
	
	public abstract Result function();
	public FunctionWithResultOnly(String mFunctionName) {
		super(mFunctionName);
	}
	
}
