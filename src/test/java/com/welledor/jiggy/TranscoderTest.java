/*
 * Drives TranscoderModule.encode through bridgeCall with one input and a list of output requests,
 * then reads each output back: videos with the app's DispatchingDecoder and GIFs with Glide's
 * StandardGifDecoder. Both checks compare size and the centre pixel of every frame, and return the
 * frame times or delays for exact comparison. The request helper builds the maps the module reads
 * and leaves out any field given as null or 0. All outputs go to the app's cache directory, so the
 * tests reuse names such as out.gif.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.welledor.jiggy.transcoder.DecoderCallback;
import com.welledor.jiggy.transcoder.DispatchingDecoder;
import com.welledor.jiggy.transcoder.TranscoderModule;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TranscoderTest extends AppTest {
  /**
   * Opaque ARGB colours, matching the ints that Bitmap.getPixel returns.
   */
  private static final int R = 0xffff0000;
  private static final int G = 0xff00ff00;
  private static final int B = 0xff0000ff;
  /** 32 x 32 H.264 High profile with B-frames, 10 frames a second: three red, then three blue. */
  private static final String VIDEO = Uri.fromFile(new File("src/test/resources/clip.mp4").getAbsoluteFile()).toString();

  private final File cache = RuntimeEnvironment.getApplication().getCacheDir();

  private static WritableNativeMap request(File output, int width, int height, String type) {
    WritableNativeMap request = new WritableNativeMap();
    if (output != null) {
      request.putString("outputUri", Uri.fromFile(output).toString());
    }
    // Only 0 x 0 drops the dimensions map; 8 x 0 still sends it, with a zero height.
    if (width > 0 || height > 0) {
      WritableNativeMap dimensions = new WritableNativeMap();
      dimensions.putInt("width", width);
      dimensions.putInt("height", height);
      request.putMap("dimensions", dimensions);
    }
    if (type != null) {
      request.putString("type", type);
    }
    return request;
  }

  /**
   * Every request goes in one array to a single encode call, so one decode of the input feeds them
   * all.
   */
  private TestPromise encode(String input, WritableNativeMap... requests) {
    WritableNativeArray array = new WritableNativeArray();
    array.addAll(Arrays.asList(requests));
    return bridgeCall(p -> reactContext().getNativeModule(TranscoderModule.class).encode(input, array, p));
  }

  /** Reads a video back with the app's own decoder: checks size and colours, returns the times. */
  private static int[] assertVideo(File file, int width, int height, int... colors) {
    List<Integer> times = new ArrayList<>();
    // The count is checked right after decode returns, so every frame must have reached onFrame by
    // then.
    new DispatchingDecoder(RuntimeEnvironment.getApplication()).decode(Uri.fromFile(file), new DecoderCallback() {
      @Override
      public void onFrame(Bitmap bitmap, int timestamp, Boolean keyFrame) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        // Colours are indexed by the number of frames seen so far, so an extra frame throws out of
        // bounds here before the count check.
        assertColor(colors[times.size()], bitmap.getPixel(width / 2, height / 2));
        times.add(timestamp);
      }

      @Override
      public void onComplete() {
      }
    });
    assertEquals(colors.length, times.size());
    return times.stream().mapToInt(Integer::intValue).toArray();
  }

  /** Reads a GIF back with Glide's decoder: checks size and colours, returns the delays. */
  private static int[] assertGif(File file, int width, int height, int... colors) throws Exception {
    // BitmapPoolAdapter keeps no pool, so each frame gets a fresh bitmap.
    StandardGifDecoder gif = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
    gif.read(Files.readAllBytes(file.toPath()));
    assertEquals(colors.length, gif.getFrameCount());
    int[] delays = new int[colors.length];
    for (int i = 0; i < colors.length; i++) {
      // The decoder starts before the first frame, so it must advance before each getNextFrame.
      gif.advance();
      Bitmap frame = gif.getNextFrame();
      assertEquals(width, frame.getWidth());
      assertEquals(height, frame.getHeight());
      assertColor(colors[i], frame.getPixel(width / 2, height / 2));
      delays[i] = gif.getDelay(i);
    }
    return delays;
  }

  @Test
  public void encodesAVideoIntoAVideoAndAGif() throws Exception {
    File video = new File(cache, "out.mp4");
    File gif = new File(cache, "out.gif");
    File skipped = new File(cache, "skipped.gif");
    // Of the five requests, the last three lack an output, dimensions or a type; they are skipped
    // without rejecting the encode, which still resolves with null.
    assertEquals(null, encode(VIDEO, request(video, 16, 16, "video"), request(gif, 8, 8, "gif"),
        request(null, 8, 8, "gif"), request(skipped, 0, 0, "gif"), request(skipped, 8, 8, null)).value());

    // At 10 frames a second, frame n starts at n x 100 ms: 0 to 500 for the six frames.
    assertArrayEquals(new int[] {0, 100, 200, 300, 400, 500}, assertVideo(video, 16, 16, R, R, R, B, B, B));
    assertArrayEquals(new int[] {100, 100, 100, 100, 100, 100}, assertGif(gif, 8, 8, R, R, R, B, B, B));
    assertFalse(skipped.exists());
  }

  @Test
  public void encodesAnAnimatedWebpIntoAVideoAndAGif() throws Exception {
    File video = new File(cache, "out.mp4");
    File gif = new File(cache, "out.gif");
    // "GIF" in capitals is accepted, so the type is matched without regard to case.
    encode(ThumbnailExtractorTest.ANIMATED_WEBP, request(video, 32, 16, "video"), request(gif, 12, 8, "GIF")).value();

    // Start times add up the WebP durations: red at 0, green at 0 + 100 = 100, blue at 100 + 200 =
    // 300.
    assertArrayEquals(new int[] {0, 100, 300}, assertVideo(video, 32, 16, R, G, B));
    // The last frame's duration is not known: it stays as long as the one before.
    assertArrayEquals(new int[] {100, 200, 200}, assertGif(gif, 12, 8, R, G, B));
  }

  @Test
  public void rejectsOtherInputsAndASecondEncodeWhileOneRuns() throws Exception {
    File gif = new File(cache, "out.gif");
    // A "png" type is not an output the encoder accepts.
    encode(VIDEO, request(gif, 8, 8, "png")).rejection();
    // An 8 x 0 GIF fails on the first frame.
    encode(VIDEO, request(gif, 8, 0, "gif")).rejection();
    encode(VIDEO.replace(".mp4", ".mov"), request(gif, 8, 8, "gif")).rejection();
    // The encoder already made is still closed: the GIF ends with its trailer.
    for (int i = 0; i < 1000 && gif.length() == 0; i++) {
      Thread.sleep(10);
    }
    assertEquals(0x3b, Files.readAllBytes(gif.toPath())[(int) gif.length() - 1]);

    // The first encode waits for its input, a pipe, once its encoder has made the output file.
    File pipe = new File(cache, "pipe.webp");
    // mkfifo makes a named pipe; opening it for reading blocks until a writer opens it, which
    // holds the first encode.
    new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
    // The GIF is deleted first, so the loop below waits for the first encode's own output.
    gif.delete();
    TestPromise first = encode(Uri.fromFile(pipe).toString(), request(gif, 8, 8, "gif"));
    for (int i = 0; i < 1000 && !gif.exists(); i++) {
      Thread.sleep(10);
    }
    // The first encode is still blocked on the pipe, so this rejection comes from an encode
    // already running.
    encode(VIDEO, request(new File(cache, "second.gif"), 8, 8, "gif")).rejection();
    assertFalse(first.isSettled());
    // Opening the pipe for writing and closing it at once lets the reader see end of file with no
    // bytes.
    new FileOutputStream(pipe).close();
    // Nothing came through the pipe: no WebP to decode.
    first.rejection();
    // The output made before the input was read is left in place.
    assertTrue(gif.exists());
  }
}
