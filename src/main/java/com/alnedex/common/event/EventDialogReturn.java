/*
 * Event value that pairs a content string with a class name, held in public fields.
 */
package com.alnedex.common.event;

public class EventDialogReturn {
    public String content;

    public String className;

    public EventDialogReturn(String content, String className) {
        super();
        this.content = content;
        this.className = className;
    }
}
