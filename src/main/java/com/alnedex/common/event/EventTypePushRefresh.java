/*
 * Refresh event naming its target either by a type code such as TYPE_GROUP_CHAT or by a class name
 * string.
 */
package com.alnedex.common.event;

public class EventTypePushRefresh extends EventType {
    public static final int TYPE_GROUP_CHAT = 1; // 圈子聊天刷新
    public int mType;
    public String classType;

    public EventTypePushRefresh(String classType) {
        super();
        this.classType = classType;
    }

    public EventTypePushRefresh(int type) {
        super();
        mType = type;
    }

    public EventTypePushRefresh() {
        super();
    }

    /**
     * Only the simple name is kept, so same-named classes in different packages give the same
     * classType. A null class throws.
     */
    public EventTypePushRefresh(Class objectClass) {
        classType = objectClass.getSimpleName();
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }
}
