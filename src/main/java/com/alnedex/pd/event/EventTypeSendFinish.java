package com.alnedex.pd.event;

/**
 * Content was sent to the chosen patients; the picker screens close.
 */
public class EventTypeSendFinish {
}
