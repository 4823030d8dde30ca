/*
 * Holds permission name strings as constants: one system permission and one custom permission
 * scoped to this package.
 */
package com.ht.zhihd;

public final class Manifest {
  public static final class permission {
    /**
     * 访问多个用户空间的权限
     */
    public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
    /**
     * 广播权限
     */
    public static final String JPUSH_MESSAGE="com.ht.zhihd.permission.JPUSH_MESSAGE";
  }
}
