/*
 * True for null or zero-length text; whitespace-only strings count as present.
 */
package com.cynovex.func.lib.sdk.bean;

public class StringUtils {
  public static boolean isStringNULL(String s) {
    return s == null || s.isEmpty();
  }
}
