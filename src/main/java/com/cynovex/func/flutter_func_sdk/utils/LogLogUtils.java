/*
 * Writes any object to the Android debug log under one tag; null prints as "null".
 */
package com.cynovex.func.flutter_func_sdk.utils;

import android.util.Log;

public class LogLogUtils {
  public static void printObj(Object o) {
    Log.d("FlutterFuncSdk", String.valueOf(o));
  }
}
