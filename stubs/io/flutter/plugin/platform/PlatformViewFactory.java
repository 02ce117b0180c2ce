// Flutter engine stand-in.
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
  /**
   * The codec is dropped, while Flutter's factory keeps it for getCreateArgsCodec.
   */
  public PlatformViewFactory(Object createArgsCodec) {
  }

  public abstract PlatformView create(Context context, int viewId, Object args);
}
