// Stand-in for the native half of Glide's WebP integration (libglide-webp, which has no JVM build):
// a Robolectric shadow of WebpFrame's native methods, on the test class path only. See README.
package com.bumptech.glide.integration.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Renders a frame by decoding its chunks, wrapped as a still WebP, with BitmapFactory. */
@Implements(WebpFrame.class)
public class ShadowWebpFrame {
  private byte[] still;

  /** An ALPH chunk needs a VP8X header before it; a VP8 or VP8L chunk alone needs none. */
  void setStill(byte[] chunks, int width, int height) {
    boolean alpha = new String(chunks, 0, 4).equals("ALPH");
    ByteBuffer out = ByteBuffer.allocate(12 + (alpha ? 18 : 0) + chunks.length).order(ByteOrder.LITTLE_ENDIAN);
    out.put("RIFF".getBytes()).putInt(out.capacity() - 8).put("WEBP".getBytes());
    if (alpha) {
      out.put("VP8X".getBytes()).putInt(10).putInt(0x10);
      out.putShort((short) (width - 1)).put((byte) ((width - 1) >> 16));
      out.putShort((short) (height - 1)).put((byte) ((height - 1) >> 16));
    }
    still = out.put(chunks).array();
  }

  @Implementation
  protected void nativeRenderFrame(int width, int height, Bitmap bitmap) {
    Bitmap decoded = BitmapFactory.decodeByteArray(still, 0, still.length);
    new Canvas(bitmap).drawBitmap(decoded, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
    decoded.recycle();
  }

  /**
   * Nothing native backs a frame here, so dispose and finalize free nothing, while the library
   * releases the frame's native data.
   */
  @Implementation
  protected void nativeDispose() {
  }

  @Implementation
  protected void nativeFinalize() {
  }
}
