/*
 * An event that carries a selected panel index; the single constructor always overwrites the 0
 * initializer.
 */
package com.mirevio.byb.physician.event;

/**
 * <p>Description: 面板选择监听</p>
 */
public class PanelToolSelectEvent {
    public int index = 0;

    public PanelToolSelectEvent(int index) {
        this.index = index;
    }
}
