/*
 * Holds one row of a sectioned list as a type code, up to three payload objects and the row's
 * place in the list. The constructors fill only the type and payloads.
 */
package com.alnedex.common.widget.sectionlist;

/**
 * 分组列表的一行：type 区分行类型（如 0 普通行，1 分组头），obj 为行数据
 */
public class SectionRow {

    public int type;
    public Object obj;
    public Object obj1;
    public Object obj2;
    /**
     * sectionPosition, listPosition and isFirst are set only by direct assignment; every
     * constructor leaves them at 0 or false.
     */
    public int sectionPosition;
    public int listPosition;
    public boolean isFirst;

    public SectionRow() {
    }

    public SectionRow(int type) {
        this.type = type;
    }

    public SectionRow(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public SectionRow(int type, Object obj, Object obj1, Object obj2) {
        this(type, obj);
        this.obj1 = obj1;
        this.obj2 = obj2;
    }
}
