// Flutter engine stand-in: carries MethodCalls as they are, no bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
  void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

  void send(String channel, MethodCall call);
}
