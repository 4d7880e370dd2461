/*
 * Base for a named function mapping a Param to a Result; the type parameters come in Result, Param
 * order.
 */
package com.alnedex.common.struct;

public abstract class FunctionWithParamAndResult<Result,Param> extends FragmentCommonFunction {
	
	public abstract Result function(Param mParam);
	public FunctionWithParamAndResult(String mFunctionName) {
		super(mFunctionName);
	}

}
