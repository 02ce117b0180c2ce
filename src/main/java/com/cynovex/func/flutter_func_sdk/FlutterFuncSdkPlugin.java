/*
 * Connects a Flutter MethodChannel named "flutter_func_sdk" to the FunSupport device SDK, for
 * Wi-Fi quick configuration and LAN device discovery. onMethodCall picks the work by method name,
 * and results travel later as calls from native code back to Dart. toFlutterSn carries a serial
 * number reported after Wi-Fi configuration. toFlutterSnList carries a JSON list of LAN devices,
 * read two seconds after a discovery request. Engine attachment creates the channel and stores the
 * binding that activity attachment then uses to register two platform view types, so
 * onAttachedToEngine must run before onAttachedToActivity.
 */
package com.cynovex.func.flutter_func_sdk;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.cynovex.func.download.XDownloadFileManager;
import com.cynovex.func.flutter_func_sdk.utils.LogLogUtils;
import com.cynovex.func.lib.funsdk.support.FunPath;
import com.cynovex.func.lib.funsdk.support.FunSupport;
import com.cynovex.func.lib.funsdk.support.FunWifiPassword;
import com.cynovex.func.lib.funsdk.support.OnFunDeviceListener;
import com.cynovex.func.lib.funsdk.support.OnFunDeviceWiFiConfigListener;
import com.cynovex.func.lib.funsdk.support.models.FunDevice;
import com.cynovex.func.lib.funsdk.support.models.FunLoginType;
import com.cynovex.func.lib.funsdk.support.utils.MyUtils;
import com.cynovex.func.lib.sdk.bean.StringUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** FlutterFuncSdkPlugin */
public class FlutterFuncSdkPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;
  /**
   * Application context, used for SDK initialisation and for looking up the Wi-Fi system service.
   */
  private Context context;

  private Activity activity;

  /**
   * Holds the Result of the most recent call and is never cleared, so after the first call the
   * LAN-list callback's non-null check always passes.
   */
  private MethodChannel.Result currentResult;
  private MethodCall currentCall;

  /**
   * Kept so onAttachedToActivity can reach the platform view registry and messenger, which only
   * this binding provides.
   */
  private  FlutterPluginBinding flutterPluginBinding;


  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the one used on the Dart side, or no calls arrive.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_func_sdk");
    channel.setMethodCallHandler(this);
    context = flutterPluginBinding.getApplicationContext();
    this.flutterPluginBinding = flutterPluginBinding;
  }

  private void initFunc(){
    FunSupport.getInstance().init(context);
    // Sets the download file manager to the capture path with a size argument of 20L * 1024 * 1024
    // = 20,971,520 bytes; the long literal keeps the product in long arithmetic.
    XDownloadFileManager.setFileManager(FunPath.getCapturePath(), 20L * 1024 * 1024);
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    activity = binding.getActivity();
    // Both view types use the same factory class, each with its own instance holding the Activity
    // current at attach time.
    flutterPluginBinding.getPlatformViewRegistry()
            .registerViewFactory(
                    "plugin:func_player",
                    new FlutterFuncSdkViewFactory(flutterPluginBinding.getBinaryMessenger(),activity));

    flutterPluginBinding.getPlatformViewRegistry()
            .registerViewFactory(
                    "plugin:func_player_back",
                    new FlutterFuncSdkViewFactory(flutterPluginBinding.getBinaryMessenger(),activity));
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // Cleared so no stale Activity is kept across a configuration change or after detach.
    activity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    activity = null;
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Only the handler is removed, so calls arriving after detach are no longer dispatched.
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    currentResult = result;
    currentCall = call;
    // Known methods reply {"ret": "0"} right away, before their work finishes. setSsidPwd replies
    // "0" even when configWifi returns early.
    if(call.method.equals("stopConfigWifi")){
      stopConfig();
      callResult(result, "0");
    }else if(call.method.equals("initFunc")) {
      initFunc();
      callResult(result, "0");
    }else if(call.method.equals("setSsidPwd")) {
      String ssid = call.<String>argument("ssid");
      String pwd = call.<String>argument("pwd");
      configWifi(ssid,pwd);
      callResult(result, "0");
    }else if(call.method.equals("getLanList")) {
      getLocalCameraList();
      callResult(result, "0");
    }else if(call.method.equals("stopGetLanList")) {
     stopGet();
      callResult(result, "0");
    }else if(call.method.equals("registerDeviceWiFiConfig")){
      registerDeviceWiFiConfig();
      callResult(result, "0");
    }
    else {
      result.notImplemented();
    }
  }

  private void stopConfig(){

    // Stopping runs on a new background thread, so the reply below can go out before the SDK stop
    // finishes.
    new Thread(new Runnable() {
      @Override
      public void run() {
        stopQuickSetting();
      }
    }).start();
  }

  private void configWifi(String ssid,String pwd){
    // An empty or null SSID shows a long toast and starts no configuration.
    if (StringUtils.isStringNULL(ssid)) {
      ToastUtils.showLong("热点名称不能为空");
      return;
    }
    TextUtils.isEmpty(pwd);
      startQuickSetting(ssid,pwd);
  }

  /**
   * Each call registers a new listener that forwards a configured device's serial number to Dart
   * as toFlutterSn.
   */
  private void registerDeviceWiFiConfig(){
    LogLogUtils.printObj("registerDeviceWiFiConfig");
    FunSupport.getInstance().registerOnFunDeviceWiFiConfigListener(new OnFunDeviceWiFiConfigListener() {
      @Override
      public void onDeviceWiFiConfigSetted(FunDevice devInfo) {

          LogLogUtils.printObj(devInfo.getDevSn()+"------");
          if(devInfo!=null) {
            channel.invokeMethod("toFlutterSn", devInfo.getDevSn());
          }

      }
    });
  }

  /**
   * 	<p>开始声波配置或者AP配置</p>
   *
   * @param wifiName WiFi热点名称
   * @param wifiPwd WiFi密码
   */
  private void startQuickSetting(String wifiName, String wifiPwd) {
    // Any running quick configuration is stopped first, and the serial listener is registered
    // before starting, so a device reporting early is still caught.
    stopQuickSetting();
    registerDeviceWiFiConfig();

    try {
      WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiInfo = wm.getConnectionInfo();
      DhcpInfo wifiDhcpInfo = wm.getDhcpInfo();
      LogLogUtils.printObj(wifiName);

      StringBuffer devSetId = new StringBuffer();
      // The encryption type comes from a fixed capability string, not from the network currently
      // joined.
      int encrypPasswordType = MyUtils.getEncrypPasswordType("[WPA2-PSK-CCMP][WPA-PSK-CCMP][ESS]");
      // When that type is non-zero and no password was given, the method returns without starting
      // configuration.
      if (encrypPasswordType != 0 && StringUtils.isStringNULL(wifiPwd)) {
        LogLogUtils.printObj("22");
        return;
      }

      // For SSID "Home", password "abc" and type t, this builds "S:HomeP:abcT:" followed by t,
      // with no separators between fields.
      devSetId.append("S:"+wifiName).append("P:"+wifiPwd).append("T:"+encrypPasswordType);
      LogLogUtils.printObj("S:"+wifiName+"T:"+encrypPasswordType);
      String qlsubmask = wifiDhcpInfo.netmask == 0 ? "255.255.255.0" : MyUtils.formatIpAddress(wifiDhcpInfo.netmask);
      String wifiMacAddress = wifiInfo.getMacAddress();

      // Builds a space-separated list of key:value pairs (gateway, ip, submask, dns1, dns2, mac)
      // describing the phone's current network.
      StringBuffer wifiInfos = new StringBuffer();
      wifiInfos.append("gateway:").append(MyUtils.formatIpAddress(wifiDhcpInfo.gateway));
      wifiInfos.append(" ip:").append(MyUtils.formatIpAddress(wifiDhcpInfo.ipAddress));
      wifiInfos.append(" submask:").append(qlsubmask);
      wifiInfos.append(" dns1:").append(MyUtils.formatIpAddress(wifiDhcpInfo.dns1));
      wifiInfos.append(" dns2:").append(MyUtils.formatIpAddress(wifiDhcpInfo.dns2));
      wifiInfos.append(" mac:").append(wifiMacAddress).append(" ");
      LogLogUtils.printObj(wifiInfos.toString());
      // ret is only logged; whatever it is, the password is still saved and Dart has already
      // received "0".
      int ret = FunSupport.getInstance().startWiFiQuickConfig(wifiName, devSetId.toString(), wifiInfos.toString(), MyUtils.formatIpAddress(wifiDhcpInfo.gateway), encrypPasswordType, 0, wifiMacAddress, -1);
      LogLogUtils.printObj("--"+ret);
      //保存wifi密码
      FunWifiPassword.getInstance().saveWifiPassword(wifiName, wifiPwd);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 停止声波配置或者AP配置
   */
  private void stopQuickSetting(){
    FunSupport.getInstance().stopWiFiQuickConfig();
  }

  private void callResult(MethodChannel.Result result, Object o) {
    HashMap<String, Object> data = new HashMap<>(16);
    data.put("ret", o);

    // The reply is posted to the UI thread, because Flutter requires Result methods to be called
    // on the platform thread.
    ThreadUtils.runOnUiThread(() -> result.success(data));
  }

  private void requestToGetLanDeviceList() {

    FunSupport.getInstance().requestLanDeviceList();
  }

  private void getLocalCameraList(){

    // Switches the SDK to local login for discovery; stopGet later switches it back.
    FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_LOCAL);

    // Every callback is empty; devices are gathered by reading the list after a fixed delay, not
    // from onLanDeviceListChanged.
    FunSupport.getInstance().registerOnFunDeviceListener(new OnFunDeviceListener() {

      @Override
      public void onDeviceListChanged() {

      }

      @Override
      public void onDeviceStatusChanged(FunDevice device) {

      }

      @Override
      public void onLanDeviceListChanged() {
      }

      @Override
      public void onDeviceRemovedSuccess() {

      }

      @Override
      public void onDeviceRemovedFailed(Integer msgId) {

      }

      @Override
      public void onDeviceAddedSuccess() {

      }

      @Override
      public void onDeviceAddedFailed(Integer msgId) {

      }

      @Override
      public void onAPDeviceListChanged() {

      }
    });

    requestToGetLanDeviceList();

    // A Handler created here uses the calling thread's looper (the main thread when reached from
    // onMethodCall), so the list is read there 2000 ms after the request.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {

        List<FunDevice> devices=  FunSupport.getInstance().getLanDeviceList();
        List<Map> funDevices = new ArrayList<>();
        // Each device becomes a map with keys sn, devIp, Id and devType; an empty list is sent as
        // "[]".
        for(int i=0;i<devices.size();i++){
          FunDevice devData = devices.get(i);
          Map<String,Object> device = new HashMap<>();
          device.put("sn",devData.getDevSn());
          device.put("devIp",devData.devIp);
          device.put("Id",devData.getId());
          device.put("devType",devData.getDevType());
          funDevices.add(device);

        }
        if(currentResult!=null) {
          channel.invokeMethod("toFlutterSnList", new Gson().toJson(funDevices));
        }
        // Discovery is torn down after every delayed read, so a later getLanList must register and
        // request again.
        stopGet();
      }
    }, 2000);
  }

  /**
   * Reached both from stopGetLanList and from the delayed read, and restores the LOGIN_BY_INTENTT
   * login type.
   */
  private void stopGet(){
    FunSupport.getInstance().removeOnFunDeviceListener(null);
    FunSupport.getInstance().setLoginType(FunLoginType.LOGIN_BY_INTENTT);
  }
}
