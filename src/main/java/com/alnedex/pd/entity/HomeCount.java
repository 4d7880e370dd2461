/*
 * Response holder with a status, a message and a Domain carrying total and unread counts.
 */
package com.alnedex.pd.entity;

public class HomeCount {
    public int status;
    public String message;
    public Domain domain;

    public class Domain {
        public int total;
        public int unread;
    }
}
