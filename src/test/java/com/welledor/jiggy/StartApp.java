/*
 * Starts the app through AppTest's startActivity, then prints the root view's class, its JS module
 * name and the name of every registered native module.
 */
package com.welledor.jiggy;

import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;

/**
 * The app's start (README): `mvn test -Dtest=StartApp` starts MainApplication and MainActivity as
 * Android does and prints what came up. Its name keeps it out of the test run.
 */
public class StartApp extends AppTest {
  @Test
  public void start() {
    MainActivity activity = startActivity();
    // setContentView puts the root view as the first child of android.R.id.content; the cast fails
    // if another view sits there.
    ReactRootView rootView = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    System.out.println("Content view: " + rootView.getClass().getName() + " running \"" + rootView.getJSModuleName() + "\"");
    for (NativeModule module : reactContext().getNativeModules()) {
      System.out.println("Native module: " + module.getName());
    }
  }
}
