package com.mirevio.byb.physician.event;

/**
 * <p>Title: EventTypeScrollView</p>
 * <p>Description: 上下滑动</p>
 */
public class EventTypeScrollView {
}
