/*
 * Exposes the camera and gallery pickers to JavaScript as the module "ImagePicker", and publishes
 * the two error codes as constants so scripts can tell a cancel from a failure. Each method checks
 * that a current activity exists, then hands the promise to the matching picker. Both pickers are
 * registered once as activity event listeners in the constructor, and each filters results by its
 * own request code.
 */
package com.welledor.jiggy.imagepicking;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;

import java.util.Map;

public class ImagePickerModule extends ReactContextBaseJavaModule {
  private static final String ERROR_PICKER_FAILED = "E_PICKER_FAILED";
  private static final String ERROR_CANCELED = "E_PICKER_CANCELED";

  private final CameraPicker cameraPicker;
  private final GalleryPicker galleryPicker;

  public ImagePickerModule(ReactApplicationContext reactContext) {
    super(reactContext);
    cameraPicker = new CameraPicker(ERROR_CANCELED, ERROR_PICKER_FAILED);
    galleryPicker = new GalleryPicker(ERROR_CANCELED, ERROR_PICKER_FAILED);
    // Without this registration, onActivityResult would never reach the pickers and their promises
    // would stay pending.
    reactContext.addActivityEventListener(cameraPicker);
    reactContext.addActivityEventListener(galleryPicker);
  }

  @Override
  public String getName() {
    return "ImagePicker";
  }

  @Override
  public Map<String, Object> getConstants() {
    return MapBuilder.of(
        "ERROR_CANCELED", ERROR_CANCELED,
        "ERROR_PICKER_FAILED", ERROR_PICKER_FAILED
    );
  }

  @ReactMethod
  public void openCamera(Promise promise) {
    ensureActivity(() -> launchCamera(promise), promise);
  }

  @ReactMethod
  public void openGallery(Promise promise) {
    ensureActivity(() -> launchGallery(promise), promise);
  }

  /**
   * Rejects with the failure code when no activity is attached. The runnable then reads
   * getCurrentActivity again instead of receiving this checked value.
   */
  private void ensureActivity(Runnable runnable, Promise promise) {
    Activity currentActivity = getCurrentActivity();

    if (currentActivity == null) {
      promise.reject(ERROR_PICKER_FAILED, "Image picker failed: Activity is invalid");
      return;
    }
    runnable.run();
  }

  private void launchGallery(Promise promise) {
    galleryPicker.launchGallery(getCurrentActivity(), promise);
  }

  private void launchCamera(Promise promise) {
    cameraPicker.launchCamera(getCurrentActivity(), promise);
  }

  @Override
  public boolean hasConstants() {
    return true;
  }
}
