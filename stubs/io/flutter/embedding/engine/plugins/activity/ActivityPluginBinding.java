// Flutter engine stand-in.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * Flutter's binding also offers getLifecycle and result listeners; this stub declares only
 * getActivity.
 */
public interface ActivityPluginBinding {
  Activity getActivity();
}
