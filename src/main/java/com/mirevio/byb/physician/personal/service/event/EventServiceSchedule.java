/*
 * Empty class whose instances carry no data; only the type itself matters.
 */
package com.mirevio.byb.physician.personal.service.event;

public class EventServiceSchedule {
}
