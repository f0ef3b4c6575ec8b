/*
 * Opens a content picker filtered to images and settles a promise with the URI of the chosen item.
 * launchGallery stores the promise, and onActivityResult settles and clears it when the matching
 * request code returns. Only one pick may be pending, and a second launch throws. Unlike the
 * camera picker, the URI comes from the result intent instead of from a file created beforehand.
 */
package com.welledor.jiggy.imagepicking;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;

import java.util.Locale;

public class GalleryPicker implements ActivityEventListener {
  private static final int GALLERY_PHOTO_REQUEST_CODE = 438;

  private final String canceledCode;
  private final String failedCode;
  private Promise pendingPromise;

  GalleryPicker(String canceledCode, String failedCode) {
    this.canceledCode = canceledCode;
    this.failedCode = failedCode;
  }

  @Override
  public void onNewIntent(Intent intent) {

  }

  void launchGallery(Activity activity, Promise promise) {
    // Refuses a second pick while one is pending so the first promise is not lost.
    if (pendingPromise != null) {
      throw new IllegalStateException("Transaction already in progress");
    }

    pendingPromise = promise;

    Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
    pickImageIntent.setType("image/*");

    try {
      activity.startActivityForResult(pickImageIntent, GALLERY_PHOTO_REQUEST_CODE);
    } catch (ActivityNotFoundException ex) {
      // Clearing the promise after rejecting lets the next launchGallery call proceed instead of
      // throwing.
      promise.reject(ex);
      pendingPromise = null;
    }
  }

  @Override
  public synchronized void onActivityResult(
      Activity activity,
      int requestCode,
      int resultCode,
      Intent data) {
    // Results for other request codes, such as the camera's, are ignored.
    if (requestCode != GALLERY_PHOTO_REQUEST_CODE) return;

    if (resultCode == Activity.RESULT_CANCELED) {
      pendingPromise.reject(canceledCode, "Gallery picker was cancelled");
    } else if (resultCode == Activity.RESULT_OK) {
      Uri uri = data == null ? null : data.getData();
      // RESULT_OK without a result intent or data URI counts as a failure, not a cancel.
      if (uri != null) {
        pendingPromise.resolve(uri.toString());
      } else {
        pendingPromise.reject(failedCode,
            "Gallery picker failed: result URI is null");
      }
    } else {
      // Any other result code is reported as a failure that carries its number, e.g. "unknown
      // result 5".
      pendingPromise.reject(
          failedCode,
          String.format(
              Locale.ENGLISH,
              "Gallery picker failed: unknown result %d",
              resultCode));
    }

    // Cleared after every branch so the next launchGallery call is accepted.
    pendingPromise = null;
  }
}
