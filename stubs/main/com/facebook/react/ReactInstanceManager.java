// Stand-in for React Native (com.facebook.react), the host's part only: see README, "Stand-ins".
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the one React context: every package's native modules and view managers, and the JS bundle
 * file that a JS engine would run (there is none here).
 */
public class ReactInstanceManager {
  private final ReactApplicationContext mCurrentReactContext;
  private final List<ViewManager> mViewManagers = new ArrayList<>();
  private final String mJSBundleFile;

  /**
   * Builds the context and registers all modules at once; React Native's manager creates its
   * context later, in the background.
   */
  ReactInstanceManager(Context context, List<ReactPackage> packages, String jsBundleFile) {
    mCurrentReactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      mCurrentReactContext.registerNativeModules(reactPackage.createNativeModules(mCurrentReactContext));
      mViewManagers.addAll(reactPackage.createViewManagers(mCurrentReactContext));
    }
    mJSBundleFile = jsBundleFile;
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  public void onHostResume(Activity activity) {
    mCurrentReactContext.onHostResume(activity);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
  }
}
