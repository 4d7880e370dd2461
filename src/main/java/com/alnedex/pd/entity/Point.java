package com.alnedex.pd.entity;

import java.io.Serializable;

/**
 * One cell of a monitoring plan's week grid: x the day (1 Monday .. 7 Sunday), y the index of the
 * measuring time.
 */
public class Point implements Serializable {
    private static final long serialVersionUID = 1L;

    private int x;
    private int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
