package com.mirevio.byb.physician.personal.event;

/**
 * 当修改个人档案的时候，刷新个人界面
 */
public class EventUpdateDoctorInfo {

}
