package com.alnedex.pd.goal.event;

/**
 * 类描述：通知更新管理目标对象事件
 */
public class EventTypeUpdateManageGoal {
}
