/*
 * Parses the stored height and weight text to floats, with null read as zero, and derives a BMI
 * string from the two.
 */
package com.alnedex.pd.record.content.hw;

import com.alnedex.common.utility.CommonUtility;

public class HWContent {

    public String height;
    public String weight;

    public float getHeight(){
        return CommonUtility.Utility.isNull(height) ? 0 : Float.parseFloat(height);
    }

    public float getWeight(){
        return CommonUtility.Utility.isNull(weight) ? 0 : Float.parseFloat(weight);
    }

    public String getStrWeight(){
        return CommonUtility.Utility.isNull(weight)? "0" : CommonUtility.formatString(((int)Double.parseDouble(weight)));

    }

    public String getBMIString(){
        float h = getHeight();
        float w = getWeight();
        // Height is divided by 100 before squaring, so 170 and 65 give 65/1.7/1.7 ≈ 22.49; a zero
        // height yields 0 instead of dividing.
        h = h/100;
        return CommonUtility.Utility.formatDouble2String(h > 0 ? w/h/h : 0, 1);
    }
}
