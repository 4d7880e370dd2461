/*
 * An event that carries a chosen role and a chosen title together. Each is an id string plus a
 * name string, and all four are stored as passed.
 */
package com.mirevio.byb.physician.event;

/**
 * 选择了角色和职称事件
 */
public class EventTypeChooseTitle {

    public String roleId, roleName, titleId, titleName;

    public EventTypeChooseTitle(String roleId, String roleName, String titleId, String  titleName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.titleId = titleId;
        this.titleName = titleName;
    }
}
