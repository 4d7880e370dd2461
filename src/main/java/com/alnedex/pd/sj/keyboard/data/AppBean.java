/*
 * Holds one function-panel entry's id, icon value and label, fixed in the constructor and read
 * only through getters.
 */
package com.alnedex.pd.sj.keyboard.data;

/**
 * 功能面板的一项: id tells the listener which entry was tapped.
 */
public class AppBean {
    private int    id;
    private int    icon;
    private String funcName;

    public AppBean(int id, int icon, String funcName) {
        this.id = id;
        this.icon = icon;
        this.funcName = funcName;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }
}
