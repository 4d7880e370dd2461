/*
 * Plain serializable record of a complication: numeric id, owner user id, name and a date string.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

public class Complications implements Serializable {
    public int id;
    public String userId;
    public String name;
    public String definiteDate;
}
