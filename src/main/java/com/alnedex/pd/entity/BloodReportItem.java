/*
 * Read-only serializable holder for one labelled report figure; value and unit are separate
 * strings, and color is kept unparsed.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

/**
 * One figure of a blood-sugar report summary; color is "#RRGGBB".
 */
public class BloodReportItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text;
    private String value;
    private String color;
    private String unit;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    public String getUnit() {
        return unit;
    }
}
