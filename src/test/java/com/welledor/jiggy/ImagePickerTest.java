/*
 * Drives the image picker through started intents and answered results: the camera writes to a
 * file-provider URI prepared in advance, the gallery returns the URI the picking app sends, and
 * without a current activity both reject. Result codes map to outcomes: OK resolves, CANCELED
 * rejects as canceled, any other code as failed.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.welledor.jiggy.imagepicking.ImagePickerModule;

import java.io.File;

import org.junit.Test;

public class ImagePickerTest extends AppTest {
  @Test
  public void cameraWritesToAFileProviderUriAndSettlesOnItsResult() {
    MainActivity activity = startActivity();
    ImagePickerModule picker = reactContext().getNativeModule(ImagePickerModule.class);
    TestPromise taken = new TestPromise();
    picker.openCamera(taken);
    Intent capture = shadowOf(activity).peekNextStartedActivity();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    assertEquals("com.welledor.jiggy.fileprovider", output.getAuthority());
    // The target file must exist before the camera app runs.
    assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()).exists());
    // Only one request may be open: a second call throws instead of rejecting.
    assertThrows(IllegalStateException.class, () -> picker.openCamera(new TestPromise()));
    answer(activity, Activity.RESULT_OK, null);
    // RESULT_OK with no data resolves with the output URI itself.
    assertEquals(output.toString(), taken.value());

    TestPromise canceled = new TestPromise();
    picker.openCamera(canceled);
    answer(activity, Activity.RESULT_CANCELED, null);
    assertEquals("E_PICKER_CANCELED", canceled.rejection());

    TestPromise failed = new TestPromise();
    picker.openCamera(failed);
    // RESULT_FIRST_USER stands for any code other than OK or CANCELED.
    answer(activity, Activity.RESULT_FIRST_USER, null);
    assertEquals("E_PICKER_FAILED", failed.rejection());
  }

  @Test
  public void galleryResolvesThePickedUriOnly() {
    MainActivity activity = startActivity();
    ImagePickerModule picker = reactContext().getNativeModule(ImagePickerModule.class);
    TestPromise picked = new TestPromise();
    picker.openGallery(picked);
    Intent pick = shadowOf(activity).peekNextStartedActivity();
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    assertEquals("image/*", pick.getType());
    answer(activity, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    assertEquals("content://media/external/images/media/7", picked.value());

    TestPromise empty = new TestPromise();
    picker.openGallery(empty);
    // OK with no data URI is a failure, not a cancel.
    answer(activity, Activity.RESULT_OK, new Intent());
    assertEquals("E_PICKER_FAILED", empty.rejection());
  }

  @Test
  public void withoutAnActivityBothFail() {
    // No activity is started in this test, so the module has no current activity.
    ImagePickerModule picker = reactContext().getNativeModule(ImagePickerModule.class);
    TestPromise camera = new TestPromise();
    TestPromise gallery = new TestPromise();
    picker.openCamera(camera);
    picker.openGallery(gallery);
    assertEquals("E_PICKER_FAILED", camera.rejection());
    assertEquals("E_PICKER_FAILED", gallery.rejection());
    // The error codes are also exported as constants for JavaScript.
    assertEquals("E_PICKER_CANCELED", picker.getConstants().get("ERROR_CANCELED"));
    assertEquals("E_PICKER_FAILED", picker.getConstants().get("ERROR_PICKER_FAILED"));
  }
}
