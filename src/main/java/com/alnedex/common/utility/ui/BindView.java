/*
 * A runtime-retained field annotation holding a view id and a click flag, which is false by
 * default.
 */
package com.alnedex.common.utility.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface BindView {
	int id();
	boolean click() default false;
}
