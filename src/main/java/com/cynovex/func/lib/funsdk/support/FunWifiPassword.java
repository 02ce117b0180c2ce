/*
 * Saves Wi-Fi passwords keyed by SSID in the private wifi_password preferences; apply writes in
 * the background, and FunSupport.init must run first.
 */
package com.cynovex.func.lib.funsdk.support;

import android.content.Context;

public class FunWifiPassword {
  private static final FunWifiPassword instance = new FunWifiPassword();

  public static FunWifiPassword getInstance() { return instance; }

  public void saveWifiPassword(String ssid, String pwd) {
    FunSupport.getInstance().context.getSharedPreferences("wifi_password", Context.MODE_PRIVATE).edit().putString(ssid, pwd).apply();
  }
}
