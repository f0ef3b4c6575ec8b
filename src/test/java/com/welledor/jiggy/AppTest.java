package com.welledor.jiggy;

import androidx.core.content.FileProvider;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

import java.util.Map;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as Android does and reaches its modules through the React host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  protected static ReactContext reactContext() {
    ReactApplication application = (ReactApplication) RuntimeEnvironment.getApplication();
    return application.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
  }

  protected static MainActivity startActivity() {
    // FileProvider keeps the paths it parsed, and every test has a new data folder.
    ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Calls a module as the React bridge does, on a thread of its own. */
  protected static void bridgeCall(Runnable call) {
    new Thread(call).start();
  }
}
