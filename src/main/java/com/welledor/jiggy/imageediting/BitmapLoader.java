/*
 * Reads image dimensions and decodes bitmaps from content URIs for ImageEditorModule. getImageSize
 * decodes only the bounds and can swap width and height by the EXIF rotation. loadBitmap runs a
 * Glide request and blocks until it finishes, so it must not run on the main thread. Failures
 * reach callers as IOException.
 */
package com.welledor.jiggy.imageediting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Size;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public class BitmapLoader {

  /**
   * Sentinel meaning "no size hint"; loadBitmap turns it into Target.SIZE_ORIGINAL.
   */
  public static int unspecifiedSize = -1;
  private final ReactApplicationContext context;

  public BitmapLoader(ReactApplicationContext context) {
    this.context = context;
  }

  /**
   * Opens a stream of its own, because the bounds decode in getImageSize has already read the
   * other one.
   */
  private ExifInterface readExif(Uri uri) throws IOException {
    try (final InputStream stream = context.getContentResolver().openInputStream(uri)) {
      // openInputStream can return null, and throwing IOException here gives callers a single
      // failure type to handle.
      if (stream == null) {
        throw new IOException("Can't open stream to " + uri.toString());
      }

      return new ExifInterface(stream);
    }
  }

  public Size getImageSize(String uri, boolean applyOrientation) throws IOException {
    final BitmapFactory.Options opts = new BitmapFactory.Options();
    // Only outWidth and outHeight are filled in and no pixel memory is allocated; if the stream
    // can't be decoded, both are -1.
    opts.inJustDecodeBounds = true;
    final Uri parsed = Uri.parse(uri);
    try (InputStream stream = context.getContentResolver().openInputStream(parsed)) {
      BitmapFactory.decodeStream(stream, null, opts);
      if (applyOrientation) {
        // A 4000x3000 photo with a rotation of 90 reports 3000x4000; an unreadable EXIF block is
        // ignored and the raw size is returned.
        try {
          final ExifInterface exif = readExif(parsed);
          final int orientation = exif.getRotationDegrees();
          // Width and height are swapped for any value other than 0 and 180.
          if (orientation != 0 && orientation != 180) {
            return new Size(opts.outHeight, opts.outWidth);
          }
        } catch (IOException ignored) {
        }
      }

      return new Size(opts.outWidth, opts.outHeight);
    }
  }

  public Bitmap loadBitmap(final String uri, int width, int height) throws IOException {
    if (width == unspecifiedSize) {
      width = Target.SIZE_ORIGINAL;
    }
    if (height == unspecifiedSize) {
      height = Target.SIZE_ORIGINAL;
    }

    // Prefers 16-bit RGB_565 for images without alpha, and bypasses Glide's memory cache. With
    // AT_LEAST, a 4000x3000 image requested at 500x500 has smaller integer ratio 6, which rounds
    // down to a factor of 4, so it decodes at about 1000x750.
    final RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(uri)
        .dontAnimate()
        .format(DecodeFormat.PREFER_RGB_565)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .downsample(DownsampleStrategy.AT_LEAST);

    try {
      // With SIZE_ORIGINAL the image decodes at full resolution, and get blocks the calling thread
      // until the decode finishes.
      final FutureTarget<Bitmap> future = request.submit(width, height);
      return future.get();
    } catch (ExecutionException | InterruptedException ex) {
      // Interruption and decode failure both reach callers as IOException.
      throw new IOException(ex);
    }
  }
}
