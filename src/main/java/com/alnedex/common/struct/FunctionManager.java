/*
 * Process-wide registry of named callbacks that keeps one map per function kind: no parameter and
 * no result, parameter only, result only, and parameter with result. addFunction files each
 * function by its subclass. Each invokeFunc overload searches only the map matching its own shape,
 * so one name may live under several kinds and each is reached only through its own overload.
 * Lookups that miss print a FunctionException stack trace instead of throwing, except the
 * parameter-only overload, which stays silent.
 */
package com.alnedex.common.struct;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FunctionManager {

	private Map<String, FragmentCommonFunction> mFunctionNoParamNoResults;
	private Map<String, FragmentCommonFunction> mFunctionWithParamOnlys;
	private Map<String, FragmentCommonFunction> mFunctionWithResultOnlys;
	private Map<String, FragmentCommonFunction> mFunctionWithParamAndResults;

	/**
	 * Created lazily by getInstance; because that method is synchronized, two threads cannot
	 * create two instances.
	 */
	static FunctionManager mFunctionManager = null;

	private FunctionManager() {
		mFunctionNoParamNoResults = new HashMap<String, FragmentCommonFunction>();
		mFunctionWithParamOnlys = new HashMap<String, FragmentCommonFunction>();
		mFunctionWithResultOnlys = new HashMap<String, FragmentCommonFunction>();
		mFunctionWithParamAndResults = new HashMap<String, FragmentCommonFunction>();
	}

	public final static synchronized FunctionManager getInstance() {
		if (mFunctionManager == null) {
			mFunctionManager = new FunctionManager();
		}
		return mFunctionManager;
	}

	/**
	 * Picks the map by the function's subclass, checked in this order. A same-named function of
	 * that kind replaces the old one. An object of none of the four kinds is only logged with a
	 * stack trace and is not stored.
	 */
	public FunctionManager addFunction(FragmentCommonFunction fun) {

		String name = fun.getFunctionName();
		Map<String, FragmentCommonFunction> mFragmentCommonFunctions = null;
		if (fun instanceof FunctionNoParamNoResult) {
			mFragmentCommonFunctions = mFunctionNoParamNoResults;
		} else if (fun instanceof FunctionWithParamOnly) {
			mFragmentCommonFunctions = mFunctionWithParamOnlys;
		} else if (fun instanceof FunctionWithResultOnly) {
			mFragmentCommonFunctions = mFunctionWithResultOnlys;
		} else if (fun instanceof FunctionWithParamAndResult) {
			mFragmentCommonFunctions = mFunctionWithParamAndResults;
		} else {
			try {
				throw new FunctionException("未找到具体的function实现类");
			} catch (FunctionException e) {
				e.printStackTrace();
			}
			return this;
		}
		mFragmentCommonFunctions.put(name, fun);
		return this;
	}

	/**
	 * Removes the name from all four maps, since one name may be registered under several kinds.
	 */
	public FunctionManager removeFunction(String functionName) {
		mFunctionNoParamNoResults.remove(functionName);
		mFunctionWithParamOnlys.remove(functionName);
		mFunctionWithResultOnlys.remove(functionName);
		mFunctionWithParamAndResults.remove(functionName);
		return this;
	}

	/**
	 * Runs a function that takes no argument and returns nothing; an empty or null name returns
	 * quietly, while an unknown name prints a stack trace.
	 */
	public void invokeFunc(String functionName) {
		if (TextUtils.isEmpty(functionName) || mFunctionNoParamNoResults == null) {
			return;
		}
		// This cast cannot fail, because addFunction puts only FunctionNoParamNoResult instances
		// into this map.
		FunctionNoParamNoResult mFunctionNoParamNoResult = (FunctionNoParamNoResult) mFunctionNoParamNoResults
				.get(functionName);
		if (mFunctionNoParamNoResult == null) {
			try {
				throw new FunctionException("has no this function:"
						+ functionName);
			} catch (FunctionException e) {
				e.printStackTrace();
			}
		} else {
			mFunctionNoParamNoResult.function();
		}
	}

	/**
	 * Searches only the result-only map. When a class is passed, cast checks the result and throws
	 * ClassCastException on a mismatch; with null, the unchecked cast leaves any mismatch to the
	 * caller's assignment. A missing name returns null.
	 */
	public <Result> Result invokeFunc(String functionName, Class<Result> classObject) {
		if (TextUtils.isEmpty(functionName) || mFunctionWithResultOnlys == null) {
			return null;
		}
		Result mResult = null;

		FunctionWithResultOnly functionResult = (FunctionWithResultOnly) mFunctionWithResultOnlys
				.get(functionName);
		if (functionResult != null) {
			if(classObject != null) {
				mResult = classObject.cast(functionResult.function());
			} else {
				mResult = (Result) functionResult.function();
			}
		} else {
			try {
				throw new FunctionException("has no this function:"
						+ functionName);
			} catch (FunctionException e) {
				e.printStackTrace();
			}
		}
		return mResult;
	}

	/**
	 * Same as the result-only overload, but reads the parameter-and-result map and passes param to
	 * the function.
	 */
	public <Param, Result> Result invokeFunc(String functionName, Param param,
			Class<Result> classObject) {
		if (TextUtils.isEmpty(functionName) || mFunctionWithParamAndResults == null) {
			return null;
		}
		Result mResult = null;
		FunctionWithParamAndResult functionWithParamAythResult = (FunctionWithParamAndResult) mFunctionWithParamAndResults
				.get(functionName);
		if (functionWithParamAythResult != null) {
			if(classObject != null) {
				mResult = classObject.cast(functionWithParamAythResult.function(param));
			} else {
				mResult = (Result) functionWithParamAythResult.function(param);
			}
		} else {
			try {
				throw new FunctionException("has no this function:"
						+ functionName);
			} catch (FunctionException e) {
				e.printStackTrace();
			}
		}
		return mResult;
	}

	/**
	 * An unknown name does nothing and logs nothing here. Passing a Class object as the argument
	 * selects the result-only overload instead, because Java picks the more specific Class<Result>
	 * signature.
	 */
	public <Param> void invokeFunc(String functionName, Param mParam) {
		if (TextUtils.isEmpty(functionName) || mFunctionWithParamOnlys == null) {
			return;
		}
		FunctionWithParamOnly functionWithParamOnly = (FunctionWithParamOnly) mFunctionWithParamOnlys
				.get(functionName);
		if(functionWithParamOnly != null) {
			functionWithParamOnly.function(mParam);
		}
		return;
	}
}
