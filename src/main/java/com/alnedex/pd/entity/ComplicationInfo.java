/*
 * Records a complications selection: an id, a creation time, selected complication keys with
 * optional notes, and a group of indicator values. createNewComplicationInfo builds a fresh record
 * from chosen ids, and getComplicationName turns a record's keys into a comma-separated display
 * string through a dictionary lookup. Records sort newest first by creation time. Both nested
 * beans are non-static inner classes, so each needs an enclosing ComplicationInfo, which
 * getNewComplicationBean supplies.
 */
package com.alnedex.pd.entity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.utility.DictionaryUtility;
import com.alnedex.pd.utility.DictionaryUtility_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ComplicationInfo implements Comparable<ComplicationInfo>, Serializable {

    /**
     * values : {"beforeBreakfast":"single","afterEat":"single","HbA1c":"single","lowFrequency":"single","lowState":"single"}
     * complications : {"keys":{},"notes":{}}
     */

    private String        id;
    /**
     * beforeBreakfast : single
     * afterEat : single
     * HbA1c : single
     * lowFrequency : single
     * lowState : single
     */

    private ValuesBean    values;
    /**
     * keys : {}
     * notes : {}
     */

    private ComplicationBean complications;
    private long             createdOn;

    /**
     * Needed because ComplicationBean is an inner class: it can only be created on an instance,
     * which a static method cannot do directly.
     */
    public ComplicationBean getNewComplicationBean() {
        return new ComplicationBean();
    }

    /**
     * Maps every selected id to true; duplicate ids collapse into one key, a null array throws,
     * and an empty array yields an empty map. values and notes stay null, the id is a new UUID and
     * createdOn is the current time in milliseconds.
     */
    public static ComplicationInfo createNewComplicationInfo(String[] selectIds) {
        ComplicationInfo complicationInfo = new ComplicationInfo();
        ComplicationBean complicationBean = complicationInfo.getNewComplicationBean();
        Map<String, Boolean> keys = new HashMap<>();
        for (String id : selectIds) {
            keys.put(id, true);
        }
        complicationBean.setKeys(keys);
        complicationInfo.setComplications(complicationBean);
        complicationInfo.setId(CommonUtility.DeviceInfoUtility.getUUID());
        complicationInfo.setCreatedOn(System.currentTimeMillis());
        return complicationInfo;
    }

    /**
     * Returns an empty string for a null record, bean or key map. Each key is included whatever
     * its Boolean value and is looked up in dictionary category "48"; ids with no name are
     * skipped. Names come in HashMap iteration order, so that order is not fixed.
     */
    public static String getComplicationName(Context mContext, ComplicationInfo info) {
        if (info == null) {
            return "";
        }
        ComplicationBean bean = info.getComplications();
        if (bean == null) {
            return "";
        }
        Map<String, Boolean> keys = bean.getKeys();
        if (keys == null) {
            return "";
        }
        DictionaryUtility dictionaryUtility = DictionaryUtility_.getInstance_(mContext);
        StringBuffer stringBuffer = new StringBuffer("");
        for (Map.Entry<String, Boolean> entry : keys.entrySet()) {
            String frontName = dictionaryUtility.stringFromId("48", entry.getKey());
            if (!TextUtils.isEmpty(frontName)) {
                stringBuffer.append(frontName).append(",");
            }
        }
        // Any appended name leaves at least two characters, the name plus a comma, so this drops
        // the trailing comma: names X and Y give "X,Y," and then "X,Y".
        if (stringBuffer.length() > 1) {
            return stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
        } else {
            return "";
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ValuesBean getValues() {
        return values;
    }

    public void setValues(ValuesBean values) {
        this.values = values;
    }

    public ComplicationBean getComplications() {
        return complications;
    }

    public void setComplications(ComplicationBean complications) {
        this.complications = complications;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    @Override
    public int compareTo(@NonNull ComplicationInfo o) {
        // Reversed arguments put the most recently created record first; for example, createdOn
        // 200 sorts before 100.
        return Long.compare(o.getCreatedOn(), getCreatedOn());
    }

    public class ValuesBean implements Serializable {
        private String beforeBreakfast;
        private String afterEat;
        private String HbA1c;
        private String lowFrequency;
        private String lowState;

        public String getBeforeBreakfast() {
            return beforeBreakfast;
        }

        public void setBeforeBreakfast(String beforeBreakfast) {
            this.beforeBreakfast = beforeBreakfast;
        }

        public String getAfterEat() {
            return afterEat;
        }

        public void setAfterEat(String afterEat) {
            this.afterEat = afterEat;
        }

        public String getHbA1c() {
            return HbA1c;
        }

        public void setHbA1c(String HbA1c) {
            this.HbA1c = HbA1c;
        }

        public String getLowFrequency() {
            return lowFrequency;
        }

        public void setLowFrequency(String lowFrequency) {
            this.lowFrequency = lowFrequency;
        }

        public String getLowState() {
            return lowState;
        }

        public void setLowState(String lowState) {
            this.lowState = lowState;
        }
    }

    /**
     * keys holds selected complication ids; createNewComplicationInfo stores only true values
     * there.
     */
    public class ComplicationBean implements Serializable {
        private Map<String, Boolean> keys;
        private Map<String, String>  notes;

        public Map<String, Boolean> getKeys() {
            return keys;
        }

        public void setKeys(Map<String, Boolean> keys) {
            this.keys = keys;
        }

        public Map<String, String> getNotes() {
            return notes;
        }

        public void setNotes(Map<String, String> notes) {
            this.notes = notes;
        }
    }
}
