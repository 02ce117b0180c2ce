/*
 * Plays the Flutter host for the plugin under Robolectric: it is the messenger, the view registry
 * and the result sink at once, and it records views, replies and calls sent to Flutter. attach
 * makes an activity, gives WifiManager empty DHCP info, and attaches the plugin to engine and
 * activity so its handler lands in handler. call turns one command line into a MethodCall and then
 * waits for answers from worker threads.
 */
package com.cynovex.func.flutter_func_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.*;
import io.flutter.plugin.platform.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class FlutterHostExample implements BinaryMessenger, PlatformViewRegistry, MethodChannel.Result {
  final Map<String, View> views = new TreeMap<>();
  final List<Object> replies = new ArrayList<>();
  final List<String> invoked = new ArrayList<>();
  MethodChannel.MethodCallHandler handler;
  Activity activity;

  @Before
  public void attach() {
    ShadowLog.stream = System.out;
    activity = Robolectric.setupActivity(Activity.class);
    shadowOf(activity.getApplication().getSystemService(WifiManager.class)).setDhcpInfo(new DhcpInfo());
    FlutterFuncSdkPlugin plugin = new FlutterFuncSdkPlugin();
    plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplication(), this, this));
    plugin.onAttachedToActivity(() -> activity);
  }

  @Test
  public void calls() {
    // Reads the calls property split on ";", e.g. -Dcalls="initFunc;getLanList"; with no property
    // it sends one call with an empty method name.
    for (String line : System.getProperty("calls", "").split(";")) call(line.trim());
  }

  // Sends "method key=value ...", then gives the cameras 3 s to answer.
  void call(String line) {
    System.out.println("call " + line);
    String[] words = line.split(" ");
    Map<String, String> args = new HashMap<>();
    for (int i = 1; i < words.length; i++) {
      String[] keyValue = words[i].split("=", 2);
      // "pwd=" gives an empty value, while a word without "=" throws here.
      args.put(keyValue[0], keyValue[1]);
    }
    handler.onMethodCall(new MethodCall(words[0], args), this);
    // Thirty rounds of 100 ms: real sleeps let the UDP threads run while idleFor advances the
    // paused main looper and runs the answers posted to it, about 3 s in all, matching the search
    // window.
    for (int i = 0; i < 30; i++) {
      LockSupport.parkNanos(100000000);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
    this.handler = handler;
  }

  public void send(String channel, MethodCall call) {
    invoked.add(call.method + " " + call.arguments);
    System.out.println("invokeMethod " + invoked.get(invoked.size() - 1));
  }

  public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
    // Each view's id is the count registered so far (0, then 1); false means the type id was
    // already taken.
    return views.put(viewTypeId, factory.create(activity, views.size(), null).getView()) == null;
  }

  public void success(Object result) {
    System.out.println("reply " + result);
    replies.add(result);
  }

  public void notImplemented() {
    success("notImplemented");
  }
}
