package com.alnedex.pd.receiver.event;

/** 更新积分的event */
public class EventTypeUpdateScore {
}
