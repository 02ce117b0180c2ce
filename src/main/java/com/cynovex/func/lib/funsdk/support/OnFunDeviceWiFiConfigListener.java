/*
 * Receives each camera answering a quick-config send, on the main thread.
 */
package com.cynovex.func.lib.funsdk.support;

import com.cynovex.func.lib.funsdk.support.models.FunDevice;

public interface OnFunDeviceWiFiConfigListener {
  void onDeviceWiFiConfigSetted(FunDevice devInfo);
}
