/*
 * Holds two custom permission names as string constants under the app's package prefix.
 */
package com.obvator.smsy.aligames;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.obvator.smsy.aligames.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.obvator.smsy.aligames.permission.MIPUSH_RECEIVE";
  }
}
