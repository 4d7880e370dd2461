package com.mirevio.byb.physician.entity;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so the runtime computes one from the class
 * shape.
 */
public class DoctorTitle implements Serializable {

    /**
     * titleId  : 标题ID
     * titleName : 标题名称
     * isChecked : 是否已经选择了该标题
     */
    public int     titleId;
    public String  titleName;
    public boolean isChecked;


}
