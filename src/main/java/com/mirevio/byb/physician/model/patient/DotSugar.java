/*
 * Holds one plotted blood-sugar point: reading, time, color, screen position and situation.
 */
package com.mirevio.byb.physician.model.patient;

public class DotSugar {
	public float bldsugar_value;
	public long time;
	public int hour;
	public int min;
	public int color;
	public float centerX;
	public float centerY;
	public int bldsugar_situation;
	// type -2 无血糖值
	public int type=-2;

}
