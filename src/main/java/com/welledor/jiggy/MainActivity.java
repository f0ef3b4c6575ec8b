package com.welledor.jiggy;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class MainActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "jiggy";
  }

  /**
   * Returns the instance of the {@link ReactActivityDelegate}, whose root view is a
   * gesture-handler enabled root view.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    // The anonymous delegate exists only to swap in the gesture-handler root view; everything else
    // keeps the default delegate behaviour.
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected ReactRootView createRootView() {
        return new RNGestureHandlerEnabledRootView(MainActivity.this);
      }
    };
  }

    // Passes null so that no saved instance state is restored.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a saved state, fragments and views start fresh after a process restart, and the
        // React root is always rebuilt from scratch.
        super.onCreate(null);
    }

}
