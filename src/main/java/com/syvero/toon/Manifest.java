/*
 * Constants for the app's custom permission names, most of them tied to push messaging.
 */
package com.syvero.toon;

/**
 * Permission names embed the application id com.syvero.beijingfengtaitoon; keep them in step with
 * APPLICATION_ID.
 */
public final class Manifest {
  /**
   * Each constant below is a full permission string.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.syvero.beijingfengtaitoon.permission.C2D_MESSAGE";
    /**
     * The constant name repeats the application id, and the application id comes last in the
     * value.
     */
    public static final String beijingfengtaitoon = "getui.permission.GetuiService.com.syvero.beijingfengtaitoon";
    public static final String center = "com.syvero.beijingfengtaitoon.permission.service.center";
    public static final String MESSAGE = "com.syvero.beijingfengtaitoon.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.syvero.beijingfengtaitoon.permission.MIPUSH_RECEIVE";
  }
}
