/*
 * Holds the permission and intent action name strings used with the JPush push library.
 */
package com.torlatec.goldeye;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.goldxm.app.permission.JPUSH_MESSAGE"; 
    public static final String NOTIFICATION_RECEIVED_PROXY="cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY"; 
  }
}
