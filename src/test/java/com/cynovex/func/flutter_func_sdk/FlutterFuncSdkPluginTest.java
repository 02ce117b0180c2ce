/*
 * Drives the plugin through FlutterHostExample while CameraStandIn answers every datagram with
 * SN001 and SN002. Each test checks the replies the plugin returns, the calls it sends to Flutter,
 * and side effects such as saved preferences, toasts, folders and trimmed files.
 */
package com.cynovex.func.flutter_func_sdk;

import static com.cynovex.func.lib.funsdk.support.utils.MyUtils.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.cynovex.func.download.XDownloadFileManager;
import com.cynovex.func.lib.funsdk.support.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Executors;

public class FlutterFuncSdkPluginTest extends FlutterHostExample {
  static {
    // Runs once per class load on its own thread for the whole JVM, since only one socket can bind
    // the camera port.
    Executors.newSingleThreadExecutor().submit(() -> {
      device.CameraStandIn.main(new String[] {"SN001", "SN002"});
      return null;
    });
  }

  @Test
  public void load() {
    // views is a TreeMap, so key order is stable.
    assertEquals("[plugin:func_player, plugin:func_player_back]", views.keySet().toString());
  }

  @Test
  public void initFunc() {
    call("initFunc");
    assertEquals("[{ret=0}]", replies.toString());
    assertTrue(new File(FunPath.getCapturePath()).isDirectory());
  }

  @Test
  public void setSsidPwd() {
    call("initFunc");
    call("setSsidPwd ssid=home pwd=abc12");
    assertEquals("[{ret=0}, {ret=0}]", replies.toString());
    // Both serials reach Flutter within the 3 s window of the call.
    assertEquals("[toFlutterSn SN001, toFlutterSn SN002]", invoked.toString());
    assertEquals("abc12", activity.getSharedPreferences("wifi_password", 0).getString("home", ""));
  }

  @Test
  public void stopConfigWifi() {
    call("stopConfigWifi");
    assertEquals("[{ret=0}]", replies.toString());
  }

  @Test
  public void registerDeviceWiFiConfig() {
    // The answers wait on the paused main looper until call idles it, by which time
    // registerDeviceWiFiConfig has set the listener, so both are forwarded.
    FunSupport.getInstance().startWiFiQuickConfig("home", "S:homeP:abc12T:2", "", "", 2, 0, "", -1);
    call("registerDeviceWiFiConfig");
    assertEquals("[{ret=0}]", replies.toString());
    assertEquals("[toFlutterSn SN001, toFlutterSn SN002]", invoked.toString());
  }

  @Test
  public void getLanList() {
    call("getLanList");
    call("stopGetLanList");
    assertEquals("[{ret=0}, {ret=0}]", replies.toString());
    String list = invoked.toString();
    // The lookahead on \1 requires SN002's Id to differ from SN001's: 1 then 2 passes, 3 then 3
    // fails.
    assertTrue(list, list.matches(".*SN001\",\"Id\":(\\d+),\"devIp\":\"127.0.0.1.*SN002\",\"Id\":(?!\\1\\b)\\d+,\"devIp\":\"127.0.0.1.*"));
  }

  // an unknown method
  @Override
  public void calls() {
    call("scan");
    assertEquals("[notImplemented]", replies.toString());
  }

  @Test
  public void emptySsidOrPwdSendsNothing() {
    call("setSsidPwd ssid=home pwd=");
    call("setSsidPwd ssid= pwd=abc12");
    // The latest toast comes from the empty-SSID call, and neither call sends anything to Flutter.
    TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
    assertEquals("热点名称不能为空", toast.getText());
    assertEquals("[]", invoked.toString());
  }

  @Test
  public void myUtils() {
    assertEquals(0, getEncrypPasswordType("[ESS]"));
    assertEquals(1, getEncrypPasswordType("[WEP][ESS]"));
    assertEquals(2, getEncrypPasswordType("[WPA2-PSK-CCMP][ESS]"));
    // Lowest byte first: C0, A8, 01, 01 give 192.168.1.1.
    assertEquals("192.168.1.1", formatIpAddress(0x0101A8C0));
  }

  @Test
  public void captureCapDropsOldest() throws Exception {
    File dir = activity.getCacheDir();
    for (int i = 0; i < 3; i++) {
      Files.write(new File(dir, "f" + i).toPath(), new byte[10]);
      // Times 0, 100000 and 200000 ms make f2 the newest and f0 the oldest.
      new File(dir, "f" + i).setLastModified(i * 100000L);
    }
    XDownloadFileManager.setFileManager(dir.getPath(), 25);
    assertEquals("[f1, f2]", new TreeSet<>(Arrays.asList(dir.list())).toString());
  }
}
