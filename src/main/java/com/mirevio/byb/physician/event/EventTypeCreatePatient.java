package com.mirevio.byb.physician.event;

/**
 * <p>Description: 创建患者</p>
 */
public class EventTypeCreatePatient {
}
