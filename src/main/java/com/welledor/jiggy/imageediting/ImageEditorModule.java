/*
 * Gives JS an in-memory image editing API keyed by string ids. load decodes a URI through
 * BitmapLoader, and crop and resize derive a new bitmap from an existing id. Each of these
 * registers its result under a fresh UUID and resolves with the id and the pixel size. save and
 * toBase64 encode a registered bitmap as JPEG, and free removes an id and recycles its bitmap. The
 * managed map holds every registered bitmap, so JS must free each id it gets back or that memory
 * stays held.
 */
package com.welledor.jiggy.imageediting;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Size;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@ReactModule(name = "ImageEditor")
public class ImageEditorModule extends ReactContextBaseJavaModule {
  private final BitmapLoader bitmapLoader;
  /**
   * A plain HashMap with no locking; it relies on the bridge calling these methods from one
   * native-modules thread.
   */
  private final Map<String, ManagedImage> managed;

  public ImageEditorModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.bitmapLoader = new BitmapLoader(reactContext);
    this.managed = new HashMap<>();
  }

  @Override
  public String getName() {
    return "ImageEditor";
  }

  /**
   * From here on, the map holds the bitmap until free is called with the returned id.
   */
  private ManagedImage registerImage(Bitmap bitmap) {
      ManagedImage managedImage = new ManagedImage(bitmap);
      managed.put(managedImage.getId(), managedImage);
      return managedImage;
  }

  /**
   * Resolves with {imageId, size: {width, height}}, the pixel size of the registered bitmap. For
   * load this can differ from the file's own size because of downsampling.
   */
  private void registerImageAndResolve(Bitmap bitmap, Promise promise) {
      String imageId = registerImage(bitmap).getId();

      WritableMap result = Arguments.createMap();
      WritableMap size = Arguments.createMap();
      size.putInt("width", bitmap.getWidth());
      size.putInt("height", bitmap.getHeight());
      result.putString("imageId", imageId);
      result.putMap("size", size);
      promise.resolve(result);
  }

  @ReactMethod
  public void crop(String id, int left, int top, int right, int bottom, Promise promise) {
    ManagedImage source = getImage(id);
    Bitmap bitmap = Bitmap.createBitmap(source.getBitmap(), left, top, right - left, bottom - top);
    // Whole bounds on an immutable source may return the source itself. The copy gives each id its
    // own bitmap, so freeing one does not recycle the other.
    if (bitmap == source.getBitmap()) {
      bitmap = bitmap.copy(bitmap.getConfig(), false);
    }
    registerImageAndResolve(bitmap, promise);
  }

  @ReactMethod
  public void free(String id) {
    // The id is removed before the bitmap is recycled, so a second free of the same id throws
    // instead of recycling twice.
    ManagedImage editorImage = managed.remove(id);
    if (editorImage == null) {
      throw new IllegalStateException("No such image: " + id);
    }
    editorImage.recycle();
  }

  /**
   * Throws IllegalStateException for an unknown or already freed id. The image stays in the map,
   * so recycling it directly would leave a recycled bitmap registered.
   */
  public ManagedImage getImage(String id) {
    final ManagedImage image = managed.get(id);
    if (image == null) {
      throw new IllegalStateException("No such image: " + id);
    }
    return image;
  }

  @ReactMethod
  public void getSize(String uri, Promise promise) {
    try {
      // Passing true reports the size after EXIF rotation, so a photo rotated by 90 has its sides
      // swapped.
      Size size = bitmapLoader.getImageSize(uri, true);
      WritableMap result = Arguments.createMap();
      result.putInt("width", size.getWidth());
      result.putInt("height", size.getHeight());
      promise.resolve(result);
    } catch (IOException ex) {
      promise.reject("E_GET_SIZE_FAILED", "Failed to get size: can't open stream to " + uri, ex);
    }
  }

  @ReactMethod
  public void load(final String uri, Promise promise) {
    // Without hints, the image decodes at its original size.
    load(uri, null, promise);
  }

  @ReactMethod
  public void resize(String id, int width, int height, Promise promise) {
    Bitmap source = getImage(id).getBitmap();
    // Scaling uses filtering. Asking for the source's own size can return the source itself, and
    // the copy keeps the two ids on separate bitmaps, as in crop.
    Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true);
    if (bitmap == source) {
      bitmap = source.copy(source.getConfig(), false);
    }
    registerImageAndResolve(bitmap, promise);
  }

  @ReactMethod
  public void save(String id, String output, int quality, Promise promise) {
    // output must be an absolute file URI; other forms make URI.create or the File constructor
    // throw IllegalArgumentException. The file is opened before the id is looked up, so an unknown
    // id still creates or truncates it.
    try (OutputStream stream = new FileOutputStream(new File(URI.create(output)))) {
      ManagedImage editorImage = getImage(id);
      // quality is the JPEG quality, from 0 to 100.
      editorImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, quality, stream);
      promise.resolve(null);
    } catch (IOException ex) {
      promise.reject("E_SAVE_FAILED", "Failed to open stream to " + output, ex);
    }
  }
  @ReactMethod
  public void toBase64(String id, int quality, Promise promise) {
    // NO_WRAP keeps line breaks out of the output. Closing the inner stream flushes its last
    // padded block, which is why the string is read only after the inner try ends.
    try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
      try (
          OutputStream base64Stream = new Base64OutputStream(
              outputStream,
              Base64.NO_WRAP
          )
      ) {
        ManagedImage editorImage = getImage(id);
        editorImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, quality, base64Stream);
      }
      // Base64 output is pure ASCII, so reading it as UTF-8 loses nothing.
      String result = outputStream.toString(StandardCharsets.UTF_8.name());
      promise.resolve(result);
    } catch (IOException ex) {
      promise.reject("E_TO_BASE64_FAILED", "Failed to convert to base64", ex);
    }
  }

  @ReactMethod
  public void load(final String uri, @Nullable ReadableMap sizeHints, Promise promise) {
    final Bitmap bitmap;
    try {
      int width = BitmapLoader.unspecifiedSize;
      int height = BitmapLoader.unspecifiedSize;
      // A hints map must hold both keys, since getInt throws for a missing one; a value of -1
      // leaves that side unconstrained.
      if (sizeHints != null) {
        width = sizeHints.getInt("width");
        height = sizeHints.getInt("height");
      }
      bitmap = bitmapLoader.loadBitmap(uri, width, height);
    } catch (IOException ex) {
      promise.reject("E_LOAD_FAIL", "Failed to load bitmap from " + uri, ex);
      return;
    }

    registerImageAndResolve(bitmap, promise);
  }
}
