// Flutter engine stand-in.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  public <T> T argument(String key) {
    // Null arguments throw here, where Flutter's MethodCall returns null.
    return ((Map<String, T>) arguments).get(key);
  }
}
