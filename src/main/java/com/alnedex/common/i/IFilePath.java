/*
 * Supplies a path string for temporary files; implementations decide where it points.
 */
package com.alnedex.common.i;

public interface IFilePath {
	public String getTempFilePath();
}
