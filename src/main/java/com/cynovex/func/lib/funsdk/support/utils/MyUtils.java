/*
 * Converts Wi-Fi capability strings to a security code and packed IPv4 ints to dotted text.
 */
package com.cynovex.func.lib.funsdk.support.utils;

public class MyUtils {
  // 0: open, 1: WEP, 2: WPA/WPA2
  public static int getEncrypPasswordType(String capabilities) {
    // WPA is checked first, so "[WPA][WEP]" gives 2.
    return capabilities.contains("WPA") ? 2 : capabilities.contains("WEP") ? 1 : 0;
  }

  // lowest byte first, as in DhcpInfo
  public static String formatIpAddress(int ip) {
    // >>> keeps the top byte in 0..255 without sign extension.
    return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
  }
}
