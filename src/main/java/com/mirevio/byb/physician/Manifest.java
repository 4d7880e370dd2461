package com.mirevio.byb.physician;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission required to use JPUSH Service. 
     */
    public static final String JPUSH_MESSAGE = "com.mirevio.byb.physician.permission.JPUSH_MESSAGE";
  }
}
