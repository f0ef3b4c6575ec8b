/*
 * Every test subclass runs under Robolectric and reaches modules through the application's React
 * host. The helpers cover starting MainActivity, calling a module from another thread, feeding an
 * activity result back and comparing colours with a tolerance.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;

import java.util.Map;
import java.util.function.Consumer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as Android does and reaches its modules through the React host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
  protected static ReactContext reactContext() {
    ReactApplication application = (ReactApplication) RuntimeEnvironment.getApplication();
    // The current context of the host's instance manager, so tests see the same modules as the
    // app.
    return application.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
  }

  protected static MainActivity startActivity() {
    // FileProvider keeps the paths it parsed, and every test has a new data folder.
    ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    // setup() takes the activity through create, start and resume, so modules have a current
    // activity.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Calls a module as the React bridge does, on a thread of its own. */
  protected static TestPromise bridgeCall(Consumer<Promise> call) {
    TestPromise promise = new TestPromise();
    // The thread is not joined: the caller gets the promise at once.
    new Thread(() -> call.accept(promise)).start();
    return promise;
  }

  /** Answers the activity that the app started last, as that app would. */
  protected static void answer(Activity activity, int resultCode, Intent data) {
    ShadowActivity shadowActivity = shadowOf(activity);
    // getNextStartedActivity also removes that intent, so each call answers the next started
    // activity in turn.
    shadowActivity.receiveResult(shadowActivity.getNextStartedActivity(), resultCode, data);
  }

  /** Each channel of an ARGB colour within a tolerance, for lossy formats and scaling. */
  protected static void assertColor(int expected, int actual) {
    for (int shift = 0; shift < 32; shift += 8) {
      // Shifts 0 to 24 cover blue, green, red and alpha; each may differ by up to 24, so 0xf0
      // passes for 0xff.
      assertEquals(Integer.toHexString(actual), expected >> shift & 0xff, actual >> shift & 0xff, 24);
    }
  }
}
