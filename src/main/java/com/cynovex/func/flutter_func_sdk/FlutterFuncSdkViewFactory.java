/*
 * Supplies Flutter platform views, each a new SurfaceView made in the context Flutter passes and
 * handed back through getView; no state is shared between views.
 */
package com.cynovex.func.flutter_func_sdk;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class FlutterFuncSdkViewFactory extends PlatformViewFactory {
  public FlutterFuncSdkViewFactory(BinaryMessenger messenger, Activity activity) {
    // The messenger and activity are not kept, and no codec for create arguments is given.
    super(null);
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) {
    View surface = new SurfaceView(context);
    return new PlatformView() {
      public View getView() { return surface; }

      // An empty body: the surface is neither released nor detached here.
      public void dispose() {}
    };
  }
}
