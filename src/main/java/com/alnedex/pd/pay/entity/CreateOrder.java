/*
 * Holds the order to be paid: its id and the float total to pay, both settable. It is
 * serializable, which lets it travel in an Intent or Bundle.
 */
package com.alnedex.pd.pay.entity;

import java.io.Serializable;

/**
 * The order that the pay screen charges.
 */
public class CreateOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private float totalPayee;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getTotalPayee() {
        return totalPayee;
    }

    public void setTotalPayee(float totalPayee) {
        this.totalPayee = totalPayee;
    }
}
