package com.mirevio.byb.physician.personal.entity;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

/**
 * Patients ever served of one service type (totalServiceStat of /weitang/services/doctors/statistics/v2):
 * one segment of MyPatientChartView in the colour "#RRGGBB" given with it.
 */
public class MyPatientChartEntity implements Serializable {
	private int		serviceType;
	private String	name;
	private String	color;
	private int		amount;

	public int getServiceType() {
		return serviceType;
	}

	public String getName() {
		return name;
	}

	public int getColor() {
		return Color.parseColor(color);
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * The ring segment's paint: this entry's colour, drawn as a stroke.
	 */
	public Paint getPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getColor());
		return paint;
	}
}
