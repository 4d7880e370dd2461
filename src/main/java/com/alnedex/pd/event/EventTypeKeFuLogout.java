package com.alnedex.pd.event;

/**
 * The customer-service (Easemob) account was logged out.
 */
public class EventTypeKeFuLogout {
}
