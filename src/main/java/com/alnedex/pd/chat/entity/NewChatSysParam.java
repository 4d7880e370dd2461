/*
 * Holds the per-message system parameters that NewChatMessage reads. The type is matched against
 * the PARAM_TYPE constants in getSystemMessage. Two user id lists let filterMessages hide a
 * message from the listed users or show it only to them.
 */
package com.alnedex.pd.chat.entity;

import java.io.Serializable;
import java.util.List;

public class NewChatSysParam implements Serializable {
    public static final int PARAM_TYPE_TEXT = 0; // 文本
    public static final int PARAM_TYPE_SERVICE_BEGIN = 10; // 服务开始
    public static final int PARAM_TYPE_BLOOD_ALERT = 11; // 血糖提醒
    public static final int PARAM_TYPE_TIPS = 12; // 温馨提示
    public static final int PARAM_TYPE_COMMENT = 13; // 服务到期评价
    public static final int PARAM_TYPE_SERVICE_FINISH_TO_BUY = 14; // 服务结束

    private int showSide;

    /**
     * Checked first by filterMessages; when it is non-empty, inUserIds is not consulted.
     */
    private List<Long> outUserIds; // 以下用户不可见
    private List<Long> inUserIds; // 只有以下用户可见

    /**
     * Defaults to 0, the text type, when it is never set.
     */
    private int type;

    public int getShowSide() {
        return showSide;
    }

    public void setShowSide(int showSide) {
        this.showSide = showSide;
    }

    public List<Long> getOutUserIds() {
        return outUserIds;
    }

    public void setOutUserIds(List<Long> outUserIds) {
        this.outUserIds = outUserIds;
    }

    public List<Long> getInUserIds() {
        return inUserIds;
    }

    public void setInUserIds(List<Long> inUserIds) {
        this.inUserIds = inUserIds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
