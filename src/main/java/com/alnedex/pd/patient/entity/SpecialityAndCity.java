/*
 * Plain public-field record of an id, name, state and type, serializable for transfer.
 */
package com.alnedex.pd.patient.entity;

import java.io.Serializable;

/**
 * 医生擅长和医生城市
 */
public class SpecialityAndCity implements Serializable {
    public int id;
    public String name;
    public int state;
    public int type;
}
