/*
 * Launches the system camera to write a photo into a new file under the app's external pictures
 * directory, then settles a React Native promise with that file's content URI when the activity
 * result arrives. launchCamera stores the promise and the URI as shared state. onActivityResult,
 * matched by request code, then resolves or rejects through finishTransaction, which clears both
 * fields so another capture can start. Only one capture may be pending at a time, and a second
 * launch before the result arrives throws.
 */
package com.welledor.jiggy.imagepicking;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

public class CameraPicker implements ActivityEventListener {
  private final String canceledCode;
  private final String failedCode;
  private Promise pendingPromise;
  private Uri photoUri;

  CameraPicker(String canceledCode, String failedCode) {
    this.canceledCode = canceledCode;
    this.failedCode = failedCode;
  }

  private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 8232;

  /**
   * Throws instead of replacing the stored promise, because the earlier caller would otherwise
   * never be settled.
   */
  private void setPendingPromise(Promise promise) {
    if (pendingPromise != null) {
      throw new IllegalStateException("Transaction already in progress");
    }
    pendingPromise = promise;
  }

  private File createImageFile(Activity activity) throws IOException {
    File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    // createTempFile puts its own random digits between prefix and suffix, so names look like
    // "<uuid>.jpg12345.jpg", and the UUID keeps each prefix unique.
    return File.createTempFile(UUID.randomUUID().toString() + ".jpg", ".jpg", dir);
  }

  private void rejectCancelled() {
    pendingPromise.reject(canceledCode, "Camera picker was cancelled");
  }

  private void resolveWithUri() {
    pendingPromise.resolve(photoUri.toString());
  }

  private void rejectUnknownResult(int resultCode) {
    pendingPromise.reject(
        failedCode,
        String.format(
            Locale.ENGLISH,
            "Camera picker failed: unknown result %d",
            resultCode));
  }

  // Runs the settling action, then clears the pending transaction state
  private void finishTransaction(Runnable command) {
    // The command runs before the fields are cleared because the resolve and reject helpers read
    // pendingPromise and photoUri.
    command.run();
    pendingPromise = null;
    photoUri = null;
  }

  void launchCamera(Activity activity, Promise promise) {
    setPendingPromise(promise);

    Intent captureImageIntent =
        new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    try {
      File photoFile = createImageFile(activity);
      // The camera app receives a content URI rather than the File, and the authority string must
      // match the FileProvider declared for the app or this call throws.
      photoUri = FileProvider.getUriForFile(
          activity,
          "com.welledor.jiggy.fileprovider",
          photoFile);

      captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
      activity.startActivityForResult(
          captureImageIntent,
          CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    } catch (IOException | ActivityNotFoundException ex) {
      // Clearing state here lets the picker be used again after a failed launch; photoUri may
      // already be set if startActivityForResult is what threw.
      finishTransaction(() -> promise.reject(ex));
    }
  }

  @Override
  public void onNewIntent(Intent intent) {

  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // Results carrying other request codes, such as the gallery picker's, are left to their own
    // listeners.
    if (requestCode != CAMERA_CAPTURE_IMAGE_REQUEST_CODE) return;

    switch (resultCode) {
      case Activity.RESULT_OK:
        // The camera app wrote the image to photoUri, so the result intent's data is never read.
        finishTransaction(() -> resolveWithUri());
        break;
      case Activity.RESULT_CANCELED:
        finishTransaction(() -> rejectCancelled());
        break;
      default:
        finishTransaction(() -> rejectUnknownResult(resultCode));
    }
  }
}
