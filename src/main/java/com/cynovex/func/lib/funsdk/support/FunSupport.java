/*
 * Finds cameras and sends Wi-Fi setup text over UDP, turning each reply into a FunDevice delivered
 * on the main thread. Both requestLanDeviceList and startWiFiQuickConfig go through talk, which
 * sends once and then leaves a worker looping on receive. A search ends after 3 s of silence; a
 * quick config ends only when stopWiFiQuickConfig closes its socket. init must run before FunPath
 * or FunWifiPassword read context.
 */
package com.cynovex.func.lib.funsdk.support;

import android.content.Context;

import com.blankj.utilcode.util.ThreadUtils;
import com.cynovex.func.lib.funsdk.support.models.FunDevice;
import com.cynovex.func.lib.funsdk.support.models.FunLoginType;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

// Talks over UDP to the cameras at funsdk.lan.host (by default broadcast); each answers "SN type".
public class FunSupport {
  static final int PORT = 34567;
  private static final FunSupport instance = new FunSupport();
  /**
   * The send runs here, not on the caller's thread, so calls from the main thread pass Android's
   * network-on-main-thread check; each receive loop holds one thread until its socket closes.
   */
  private final ExecutorService network = Executors.newCachedThreadPool();
  /**
   * Changed only on the main thread; getLanDeviceList returns this live list.
   */
  private final List<FunDevice> lanDevices = new ArrayList<>();
  Context context;
  private FunLoginType loginType;
  private OnFunDeviceListener deviceListener;
  private OnFunDeviceWiFiConfigListener wiFiConfigListener;
  private DatagramSocket configSocket;
  /**
   * Raised only on the main thread, so ids start at 1 and never repeat within the process, across
   * searches too.
   */
  private int lastId;

  public static FunSupport getInstance() { return instance; }

  public void init(Context context) { this.context = context.getApplicationContext(); }

  public void setLoginType(FunLoginType loginType) { this.loginType = loginType; }

  public void registerOnFunDeviceListener(OnFunDeviceListener listener) { deviceListener = listener; }

  /**
   * Clears the current listener whatever is passed.
   */
  public void removeOnFunDeviceListener(OnFunDeviceListener listener) { deviceListener = null; }

  public void registerOnFunDeviceWiFiConfigListener(OnFunDeviceWiFiConfigListener listener) { wiFiConfigListener = listener; }

  public void requestLanDeviceList() {
    // Cleared before the send; devices arrive after this method returns, and on a failed send the
    // list stays empty.
    lanDevices.clear();
    try {
      talk("search", 3000, device -> {
        lanDevices.add(device);
        if (deviceListener != null) deviceListener.onLanDeviceListChanged();
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public List<FunDevice> getLanDeviceList() { return lanDevices; }

  public int startWiFiQuickConfig(String ssid, String data, String info, String gateway, int type, int isBroad, String mac, int timeout) {
    try {
      // Only data and info go out, joined by a newline; timeout 0 keeps the socket listening until
      // stopWiFiQuickConfig.
      configSocket = talk(data + "\n" + info, 0, device -> {
        if (wiFiConfigListener != null) wiFiConfigListener.onDeviceWiFiConfigSetted(device);
      });
      return 0;
    } catch (Exception e) {
      return -1;
    }
  }

  public void stopWiFiQuickConfig() {
    // Closing makes the blocked receive throw, which ends the loop, and the isClosed check drops
    // answers already queued for the main thread.
    if (configSocket != null) configSocket.close();
  }

  // Sends text, then hands each answer to the main thread until the socket times out or closes.
  private DatagramSocket talk(String text, int timeoutMs, Consumer<FunDevice> onDevice) throws Exception {
    DatagramSocket socket = new DatagramSocket();
    socket.setBroadcast(true);
    // The timeout applies per receive, so with 3000 each answer restarts the 3 s window; 0 means
    // no timeout.
    socket.setSoTimeout(timeoutMs);
    byte[] bytes = text.getBytes("UTF-8");
    network.submit(() -> {
      socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(System.getProperty("funsdk.lan.host", "255.255.255.255")), PORT));
      return null;
    }).get();
    network.execute(() -> {
      byte[] buffer = new byte[256];
      try {
        while (true) {
          DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
          socket.receive(packet);
          // "SN001 1" splits into serial SN001 and type "1"; the type keeps any further spaces,
          // and answers beyond 256 bytes are cut.
          String[] answer = new String(buffer, 0, packet.getLength(), "UTF-8").split(" ", 2);
          String ip = packet.getAddress().getHostAddress();
          // Posting to the main thread keeps lanDevices, lastId and the listeners on one thread.
          ThreadUtils.runOnUiThread(() -> {
            if (!socket.isClosed()) onDevice.accept(new FunDevice(answer[0], ip, ++lastId, answer[1]));
          });
        }
      } catch (Exception e) {
        // A timeout, a close or any other error ends the loop and closes the socket.
        socket.close();
      }
    });
    return socket;
  }
}
