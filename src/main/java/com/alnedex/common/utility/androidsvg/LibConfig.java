package com.alnedex.common.utility.androidsvg;

/**
 * Library-wide switches and configuration constants.
 */
public class LibConfig
{
   /**
    * This flag controls debug code.
    * The compiler will eliminate unreachable code, so doing...
    * 
    * <pre>
    * &nbsp; if (LibConfig.DEBUG) {
    * &nbsp;   doStuff();
    * &nbsp; }
    * </pre>
    * 
    * ..will eliminate that block of code from the build if LibConfig.DEBUG is false.
    */
   public static final boolean DEBUG = false;

}
