/*
 * An event that holds a chosen role as two strings: an id and a display name.
 */
package com.mirevio.byb.physician.event;

/**
 * 选择了角色事件
 */
public class EventTypeChooseRole {

    public String roleId, roleName;

    public EventTypeChooseRole(String roleId, String roleName) {
        this.roleId = roleId;
        this.roleName = roleName;
    }
}
