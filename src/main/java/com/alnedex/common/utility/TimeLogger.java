package com.alnedex.common.utility;

import android.util.TimingLogger;

/**
 * Measures the steps of a task: addSplit marks each step and dumpToLog writes the times (logged
 * when the tag's VERBOSE level is enabled).
 */
public class TimeLogger extends TimingLogger {

    public TimeLogger(String label) {
        super("TimeLogger", label);
    }

    public TimeLogger(String tag, String label) {
        super(tag, label);
    }
}
