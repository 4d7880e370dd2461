/*
 * Keeps the high and low blood-pressure readings as text and returns them as ints, with null read
 * as zero.
 */
package com.alnedex.pd.record.content.pressure;

import com.alnedex.common.utility.CommonUtility;

public class BloodPressureContent {

    public String bldpressure_h_value;



    public String bldpressure_l_value;

    public int getHBp() {
        // Non-numeric text makes Integer.parseInt throw NumberFormatException.
        return CommonUtility.Utility.isNull(bldpressure_h_value) ? 0 : Integer.parseInt(bldpressure_h_value);
    }

    public int getLBp() {
        return CommonUtility.Utility.isNull(bldpressure_l_value) ? 0 : Integer.parseInt(bldpressure_l_value);
    }
}
