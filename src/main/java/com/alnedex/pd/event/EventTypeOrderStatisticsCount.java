package com.alnedex.pd.event;

/**
 * An order was paid; order counts are to be fetched again.
 */
public class EventTypeOrderStatisticsCount {
}
