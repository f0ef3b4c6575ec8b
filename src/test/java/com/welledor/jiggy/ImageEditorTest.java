/*
 * Exercises the image editor module on a small two-colour image: loading with and without a target
 * size, cropping, resizing, saving as JPEG, encoding to Base64 and freeing, then sizes under an
 * EXIF rotation and the codes for a missing file. Edits return a new image id and leave the source
 * unchanged, which is why later steps still see the 40 x 20 original. Colours go through
 * assertColor's tolerance, since JPEG and scaling change pixels.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import com.facebook.react.bridge.WritableNativeMap;
import com.welledor.jiggy.imageediting.ImageEditorModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ImageEditorTest extends AppTest {
  private static final int RED = 0xffff0000;
  private static final int BLUE = 0xff0000ff;

  /**
   * Looked up when each test instance is constructed.
   */
  private final ImageEditorModule editor = reactContext().getNativeModule(ImageEditorModule.class);

  /** A 40 x 20 image, red on the left half and blue on the right. */
  private static File writeImage(String name, Bitmap.CompressFormat format) throws IOException {
    Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(RED);
    Canvas canvas = new Canvas(bitmap);
    canvas.clipRect(20, 0, 40, 20);
    canvas.drawColor(BLUE);
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(format, 100, out);
    }
    return file;
  }

  /**
   * Builds the same map shape the module returns, so results can be compared with assertEquals.
   */
  private static WritableNativeMap size(int width, int height) {
    WritableNativeMap size = new WritableNativeMap();
    size.putInt("width", width);
    size.putInt("height", height);
    return size;
  }

  private Bitmap image(WritableNativeMap result) {
    return editor.getImage((String) result.get("imageId")).getBitmap();
  }

  @Test
  public void loadsCropsResizesAndWritesImages() throws IOException {
    String png = Uri.fromFile(writeImage("image.png", Bitmap.CompressFormat.PNG)).toString();
    WritableNativeMap loaded = bridgeCall(p -> editor.load(png, p)).value();
    assertEquals(size(40, 20), loaded.get("size"));
    // A target size of 20 x 10 scales the 40 x 20 image to it.
    assertEquals(size(20, 10), ((WritableNativeMap) bridgeCall(p -> editor.load(png, size(20, 10), p)).value()).get("size"));
    String id = (String) loaded.get("imageId");

    // The crop spans x 10 to 30 and y 5 to 15, giving 20 x 10; its x 9 is source x 19, still red,
    // and its x 10 is source x 30, blue.
    Bitmap cropped = image(bridgeCall(p -> editor.crop(id, 10, 5, 30, 15, p)).value());
    assertEquals(20, cropped.getWidth());
    assertEquals(10, cropped.getHeight());
    assertColor(RED, cropped.getPixel(9, 9));
    assertColor(BLUE, cropped.getPixel(10, 0));

    // At 4 x 2, column 0 still comes from the red half and column 3 from the blue.
    Bitmap resized = image(bridgeCall(p -> editor.resize(id, 4, 2, p)).value());
    assertEquals(4, resized.getWidth());
    assertColor(RED, resized.getPixel(0, 1));
    assertColor(BLUE, resized.getPixel(3, 0));

    File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
    // Quality 90 JPEG of the unedited image, so it is still 40 wide.
    bridgeCall(p -> editor.save(id, Uri.fromFile(saved).toString(), 90, p)).value();
    Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
    assertEquals(40, jpeg.getWidth());
    assertColor(RED, jpeg.getPixel(5, 10));
    assertColor(BLUE, jpeg.getPixel(35, 10));

    byte[] base64 = Base64.decode((String) bridgeCall(p -> editor.toBase64(id, 90, p)).value(), Base64.DEFAULT);
    assertColor(BLUE, BitmapFactory.decodeByteArray(base64, 0, base64.length).getPixel(35, 10));

    editor.free(id);
    // A second free, or any use after freeing, throws at once instead of rejecting the promise.
    assertThrows(IllegalStateException.class, () -> editor.free(id));
    assertThrows(IllegalStateException.class, () -> editor.crop(id, 0, 0, 1, 1, new TestPromise()));
  }

  @Test
  public void sizesFollowTheExifRotation() throws IOException {
    File jpeg = writeImage("rotated.jpg", Bitmap.CompressFormat.JPEG);
    String uri = Uri.fromFile(jpeg).toString();
    assertEquals(size(40, 20), bridgeCall(p -> editor.getSize(uri, p)).value());
    ExifInterface exif = new ExifInterface(jpeg.getPath());
    // A 90 degree rotation must swap the reported width and height.
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    exif.saveAttributes();
    assertEquals(size(20, 40), bridgeCall(p -> editor.getSize(uri, p)).value());

    // A path with no file behind it: each call rejects with its own code.
    String missing = uri.replace("rotated", "missing");
    assertEquals("E_GET_SIZE_FAILED", bridgeCall(p -> editor.getSize(missing, p)).rejection());
    assertEquals("E_LOAD_FAIL", bridgeCall(p -> editor.load(missing, p)).rejection());
  }
}
