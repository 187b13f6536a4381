/*
 * Declares the custom permission name strings as constants, so code can refer to them by field
 * instead of literal.
 */
package com.renmelio.ksgb.fastread;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.renmelio.ksgb.fastread.doudou.permission.JPUSH_MESSAGE";
    public static final String C2D_MESSAGE="com.renmelio.ksgb.fastread.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.renmelio.ksgb.fastread.permission.MIPUSH_RECEIVE";
  }
}
