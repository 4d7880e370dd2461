/*
 * Event telling whether a group is selected, with its list position and numeric group id.
 */
package com.mirevio.byb.physician.patient.event;

/**
 * 描述：更新组的选择状态
 */
public class EventUpdateGroupSelect {
    public boolean isSelect;
    public int position;
    public int groupId;
    public EventUpdateGroupSelect(boolean isSelect, int position, int groupId) {
        this.isSelect = isSelect;
        this.position = position;
        this.groupId = groupId;
    }
}
