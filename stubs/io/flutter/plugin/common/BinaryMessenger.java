// Flutter engine stand-in.
package io.flutter.plugin.common;

/**
 * Flutter's messenger carries encoded ByteBuffers to binary handlers; this stub passes MethodCall
 * and MethodCallHandler directly.
 */
public interface BinaryMessenger {
  void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

  void send(String channel, MethodCall call);
}
