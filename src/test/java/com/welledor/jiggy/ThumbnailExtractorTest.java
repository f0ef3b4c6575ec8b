/*
 * Checks ThumbnailExtractorModule through bridgeCall. Extracting from the animated WebP must write
 * a 24 x 16 PNG of the first, red frame. A missing input file, an input URI with no path and an
 * output URI with no path must each reject.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.welledor.jiggy.thumbnailextractor.ThumbnailExtractorModule;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ThumbnailExtractorTest extends AppTest {
  /** 24 x 16, three frames: red for 100 ms, green for 200 ms, blue for 300 ms. */
  static final String ANIMATED_WEBP = Uri.fromFile(new File("src/test/resources/anim.webp").getAbsoluteFile()).toString();

  @Test
  public void writesTheFirstFrameAsPng() {
    ThumbnailExtractorModule extractor = reactContext().getNativeModule(ThumbnailExtractorModule.class);
    File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumbnails/first.png");
    // value() fails the test if the promise was rejected; only after that is the written file
    // decoded and checked.
    bridgeCall(p -> extractor.extractFrame(ANIMATED_WEBP, Uri.fromFile(output).toString(), p)).value();
    BitmapFactory.Options options = new BitmapFactory.Options();
    Bitmap png = BitmapFactory.decodeFile(output.getPath(), options);
    assertEquals("image/png", options.outMimeType);
    assertEquals(24, png.getWidth());
    assertEquals(16, png.getHeight());
    // 12, 8 is the centre pixel; red is only the first frame's colour, so extracting any later
    // frame fails here.
    assertColor(0xffff0000, png.getPixel(12, 8));

    bridgeCall(p -> extractor.extractFrame(ANIMATED_WEBP.replace("anim", "missing"), Uri.fromFile(output).toString(), p)).rejection();
    // "no-path:x" is an opaque URI, which has no path.
    bridgeCall(p -> extractor.extractFrame("no-path:x", Uri.fromFile(output).toString(), p)).rejection();
    bridgeCall(p -> extractor.extractFrame(ANIMATED_WEBP, "no-path:x", p)).rejection();
  }
}
