package com.mirevio.byb.physician.patient.entity;

public class DotSugar {
	/**
	 * Chart point for one blood sugar reading; type starts at -2.
	 */
	public int type = -2;//测量阶段(-2 初始状态)
	public int hour;//时间单位为24小时制
	public int min;//分钟
	public float centerX;//横坐标值
	public float centerY;//纵坐标值
	public float bldsugar_value;//血糖值
	public int bldsugar_situation;//血糖状况
	public int color;//根据血糖值的状况显示颜色
	public long time;//设置时间
}
