/*
 * An empty type with no fields, so its class is its only information.
 */
package com.alnedex.pd.chat.event;

public class EventTypeChatSendOrReceiver {
}
