/*
 * Device event callbacks; FunSupport calls only onLanDeviceListChanged, on the main thread, once
 * per answering camera.
 */
package com.cynovex.func.lib.funsdk.support;

import com.cynovex.func.lib.funsdk.support.models.FunDevice;

public interface OnFunDeviceListener {
  void onDeviceListChanged();
  void onDeviceStatusChanged(FunDevice device);
  void onLanDeviceListChanged();
  void onDeviceRemovedSuccess();
  void onDeviceRemovedFailed(Integer msgId);
  void onDeviceAddedSuccess();
  void onDeviceAddedFailed(Integer msgId);
  void onAPDeviceListChanged();
}
