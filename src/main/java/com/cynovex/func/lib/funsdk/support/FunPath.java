/*
 * Builds the Capture path in app storage; FunSupport.init must run first.
 */
package com.cynovex.func.lib.funsdk.support;

import java.io.File;

public class FunPath {
  public static String getCapturePath() {
    return new File(FunSupport.getInstance().context.getFilesDir(), "Capture").getPath();
  }
}
