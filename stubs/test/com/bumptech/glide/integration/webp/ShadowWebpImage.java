// Stand-in for the native half of Glide's WebP integration (libglide-webp, which has no JVM build):
// a Robolectric shadow of WebpImage's native methods, on the test class path only. See README.
package com.bumptech.glide.integration.webp;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** Parses the RIFF container: VP8X, ANIM and ANMF chunks, or a plain VP8 or VP8L still. */
@Implements(WebpImage.class)
public class ShadowWebpImage {
  private final List<Frame> frames = new ArrayList<>();
  private int sizeInBytes;

  /** A frame's place, duration, ANMF flags and its bitstream chunks (ALPH, VP8, VP8L). */
  private static class Frame {
    int x, y, width, height, duration, flags;
    byte[] chunks;
  }

  /**
   * Empty, so WebpImage's static setup never loads the glide-webp native library.
   */
  @Implementation
  protected static void __staticInitializer__() {
  }

  @Implementation
  protected static WebpImage nativeCreateFromDirectByteBuffer(ByteBuffer buffer) {
    ByteBuffer in = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
    int canvasWidth = 0, canvasHeight = 0, loopCount = 0, background = 0;
    List<Frame> frames = new ArrayList<>();
    Frame still = new Frame();
    ByteArrayOutputStream stillChunks = new ByteArrayOutputStream();
    in.position(12); // "RIFF", its size, "WEBP"
    while (in.remaining() >= 8) {
      int start = in.position();
      String fourcc = new String(bytes(in, 4));
      int size = in.getInt();
      ByteBuffer payload = in.slice().order(ByteOrder.LITTLE_ENDIAN);
      in.position(Math.min(in.limit(), in.position() + size + (size & 1)));
      switch (fourcc) {
        case "VP8X":
          canvasWidth = u24(payload, 4) + 1;
          canvasHeight = u24(payload, 7) + 1;
          break;
        case "ANIM":
          background = payload.getInt(0);
          loopCount = payload.getShort(4) & 0xffff;
          break;
        case "ANMF":
          Frame frame = new Frame();
          frame.x = 2 * u24(payload, 0);
          frame.y = 2 * u24(payload, 3);
          frame.width = u24(payload, 6) + 1;
          frame.height = u24(payload, 9) + 1;
          frame.duration = u24(payload, 12);
          frame.flags = payload.get(15);
          payload.position(16);
          frame.chunks = bytes(payload, size - 16);
          frames.add(frame);
          break;
        case "VP8 ":
          still.width = payload.getShort(6) & 0x3fff;
          still.height = payload.getShort(8) & 0x3fff;
          break;
        case "VP8L":
          int bits = payload.getInt(1);
          still.width = (bits & 0x3fff) + 1;
          still.height = ((bits >> 14) & 0x3fff) + 1;
          break;
        default:
      }
      if (fourcc.equals("ALPH") || fourcc.equals("VP8 ") || fourcc.equals("VP8L")) {
        stillChunks.writeBytes(bytes(buffer.duplicate().position(start), in.position() - start));
      }
    }
    if (canvasWidth == 0) {
      canvasWidth = still.width;
      canvasHeight = still.height;
    }
    if (frames.isEmpty()) {
      still.width = canvasWidth;
      still.height = canvasHeight;
      still.chunks = stillChunks.toByteArray();
      frames.add(still);
    }
    int[] durations = new int[frames.size()];
    int duration = 0;
    for (int i = 0; i < durations.length; i++) {
      durations[i] = frames.get(i).duration;
      duration += durations[i];
    }
    WebpImage image = new WebpImage(1, canvasWidth, canvasHeight, frames.size(), duration, durations, loopCount, background);
    ShadowWebpImage shadow = Shadow.extract(image);
    shadow.frames.addAll(frames);
    shadow.sizeInBytes = buffer.capacity();
    return image;
  }

  @Implementation
  protected WebpFrame nativeGetFrame(int index) {
    Frame frame = frames.get(index);
    WebpFrame webpFrame = new WebpFrame(1, frame.x, frame.y, frame.width, frame.height, frame.duration,
        (frame.flags & 2) == 0, (frame.flags & 1) != 0);
    ShadowWebpFrame shadow = Shadow.extract(webpFrame);
    shadow.setStill(frame.chunks, frame.width, frame.height);
    return webpFrame;
  }

  @Implementation
  protected int nativeGetSizeInBytes() {
    return sizeInBytes;
  }

  /**
   * Nothing native is held here, so dispose and finalize free nothing, while the library releases
   * its native image data.
   */
  @Implementation
  protected void nativeDispose() {
  }

  @Implementation
  protected void nativeFinalize() {
  }

  private static int u24(ByteBuffer buffer, int offset) {
    return (buffer.get(offset) & 0xff) | (buffer.get(offset + 1) & 0xff) << 8 | (buffer.get(offset + 2) & 0xff) << 16;
  }

  private static byte[] bytes(ByteBuffer buffer, int count) {
    byte[] bytes = new byte[count];
    buffer.get(bytes);
    return bytes;
  }
}
