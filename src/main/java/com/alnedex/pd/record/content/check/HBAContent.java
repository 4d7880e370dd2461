/*
 * Stores HbA1c as text; getHba returns 0 for a value isNull reports, otherwise the parsed float.
 */
package com.alnedex.pd.record.content.check;

import com.alnedex.common.utility.CommonUtility;

public class HBAContent {
    public String hba1c;
    
    public float getHba(){
        return CommonUtility.Utility.isNull(hba1c)? 0 : Float.parseFloat(hba1c);
    }
}
