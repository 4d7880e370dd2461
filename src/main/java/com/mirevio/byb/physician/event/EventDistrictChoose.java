/*
 * Event payload for a finished district choice, holding the id and display name of both the
 * selected province and city.
 */
package com.mirevio.byb.physician.event;

/** 改变行政区域选择完成事件 */
public class EventDistrictChoose {
	public int provincesId;
	public String provincesName;
	public int cityId;
	public String cityName;

	public EventDistrictChoose(int provincesId, String provincesName, int cityId, String cityName) {
		this.provincesId = provincesId;
		this.provincesName = provincesName;
		this.cityId = cityId;
		this.cityName = cityName;
	}
}
