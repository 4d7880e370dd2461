/*
 * An empty class with no fields or methods; its instances carry no data.
 */
package com.mirevio.byb.physician.access.event;

public class EventTypeAccessClose {
}
