/*
 * Holds no fields or methods, so only its type tells it apart from other events.
 */
package com.alnedex.pd.pay.event;

public class EventPayStatus {
}
