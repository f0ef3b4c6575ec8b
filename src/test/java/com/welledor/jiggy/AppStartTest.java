/*
 * Starts MainActivity and checks what start-up leaves behind: the gesture-handler root view as the
 * content view's first child, every native module registered, right-to-left layout switched off in
 * React's shared preferences, and the error-reporting client created. It ends by checking that an
 * activity result reaches a module's promise.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bugsnag.android.Bugsnag;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.welledor.jiggy.imagepicking.ImagePickerModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AppStartTest extends AppTest {
  @Test
  public void startsTheAppWithEveryModuleRegistered() {
    MainActivity activity = startActivity();

    assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof RNGestureHandlerEnabledRootView);
    List<String> names = new ArrayList<>();
    for (NativeModule module : reactContext().getNativeModules()) {
      names.add(module.getName());
    }
    // The names are compared in order, so a new or moved module changes this list.
    assertEquals(Arrays.asList("ImagePicker", "Internationalization", "ImageEditor", "MediaLibrary", "Stickers",
        "SnapchatKit", "FileExporter", "Transcoder", "AdvertisingIdentifier", "Calendar", "ThumbnailExtractor"), names);
    // The default true makes the check fail if the flag was never written.
    assertFalse(activity.getSharedPreferences(I18nUtil.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
        .getBoolean(I18nUtil.KEY_FOR_PREFS_ALLOWRTL, true));
    assertNotNull(Bugsnag.getClient());

    // An activity result reaches the modules' listeners through MainActivity and the React host.
    TestPromise promise = new TestPromise();
    reactContext().getNativeModule(ImagePickerModule.class).openGallery(promise);
    answer(activity, Activity.RESULT_CANCELED, null);
    assertEquals("E_PICKER_CANCELED", promise.rejection());
  }
}
