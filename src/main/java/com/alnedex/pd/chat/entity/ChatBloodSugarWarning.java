package com.alnedex.pd.chat.entity;

import java.io.Serializable;

/**
 * 血糖预警消息: type says which limit the patient's value crossed (see ChatBloodSugarLowView).
 */
public class ChatBloodSugarWarning implements Serializable {
    private int type;

    public int getType() {
        return type;
    }
}
