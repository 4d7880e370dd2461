/*
 * Empty class with no fields or methods. Only its type carries meaning.
 */
package com.mirevio.byb.physician.module.service.event;

public class EventServiceSchedule {
}
