/*
 * Mutable data holder with public string and integer fields and no behaviour; all fields start
 * null or zero.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.events;

public class LoginRecord {
  public String path;
  public String name;
  public String label;

  public String summary;

  public String type;
  public int width;
  public int height;
}
