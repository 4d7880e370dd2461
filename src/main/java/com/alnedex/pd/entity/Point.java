package com.alnedex.pd.entity;

import java.io.Serializable;

/**
 * A checked cell of a monitoring plan: x is the day of the week (1 to 7), y the index of the time
 * row.
 */
public class Point implements Serializable {
    private int x;
    private int y;

    public Point() {
    }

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
