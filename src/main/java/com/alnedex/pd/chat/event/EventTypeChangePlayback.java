/*
 * Carries one changeable flag saying whether playback goes through the headphones; the constructor
 * sets it and the setter can change it later.
 */
package com.alnedex.pd.chat.event;

public class EventTypeChangePlayback {
    private boolean isHeadphonePlayback;

    public EventTypeChangePlayback(boolean isHeadphonePlayback) {
        this.isHeadphonePlayback = isHeadphonePlayback;
    }

    public boolean isHeadphonePlayback() {
        return isHeadphonePlayback;
    }

    public void setHeadphonePlayback(boolean headphonePlayback) {
        isHeadphonePlayback = headphonePlayback;
    }
}
