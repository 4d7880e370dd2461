/*
 * A single-method callback that takes any number of arguments of any type.
 */
package com.alnedex.common.utility.reflect;

/**
 * 反射接口
 */
public interface ReflectInterface {
	public void invoke(Object... objs);
}
