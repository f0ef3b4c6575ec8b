/*
 * Checks the export module in two ways: which target apps it reports as installed and enabled, and
 * how a share through the system chooser is settled from the activity result and the time spent
 * away.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.facebook.react.bridge.WritableNativeMap;
import com.welledor.jiggy.fileexporter.FileExporterModule;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FileExporterTest extends AppTest {
  @Test
  public void listsTheInstalledAndEnabledTargetApps() {
    for (String packageName : new String[] {"com.instagram.android", "com.whatsapp", "com.facebook.katana"}) {
      PackageInfo info = new PackageInfo();
      info.packageName = packageName;
      info.applicationInfo = new android.content.pm.ApplicationInfo();
      info.applicationInfo.packageName = packageName;
      // The third package is installed but disabled, so it must not be listed.
      info.applicationInfo.enabled = !packageName.equals("com.facebook.katana");
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
    TestPromise promise = new TestPromise();
    reactContext().getNativeModule(FileExporterModule.class).getAvailableApps(promise);
    // Apps come back by short name, enabled ones only, in this order.
    assertEquals(Arrays.asList("whatsapp", "instagram"), promise.value());
  }

  @Test
  public void sharesAFileThroughTheChooser() throws Exception {
    MainActivity activity = startActivity();
    FileExporterModule exporter = reactContext().getNativeModule(FileExporterModule.class);
    File file = new File(activity.getCacheDir(), "clip.gif");
    // An empty file is enough, since only its path is shared.
    file.createNewFile();

    TestPromise shared = new TestPromise();
    exporter.share(Uri.fromFile(file).toString(), "whatsapp", "image/gif", shared);
    // The chooser wraps the actual send intent in EXTRA_INTENT.
    Intent send = shadowOf(activity).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("com.whatsapp", send.getPackage());
    assertEquals("image/gif", send.getType());
    // The file URI becomes a content URI of the app's file provider, under its cache path.
    assertEquals("content://com.welledor.jiggy.fileprovider/cache/clip.gif", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    // A result for another request leaves the share open.
    activity.onActivityResult(1, Activity.RESULT_OK, null);
    assertFalse(shared.isSettled());
    Thread.sleep(5100); // the module measures the wall clock
    // More than 5 seconds have passed, so even RESULT_CANCELED counts as a share.
    answer(activity, Activity.RESULT_CANCELED, null);
    // The resolved map names the package that was targeted.
    assertEquals("com.whatsapp", ((WritableNativeMap) shared.value()).get("appPackageName"));

    // Back from the chooser within 5 seconds: canceled. An unknown app leaves the chooser open to all.
    TestPromise canceled = new TestPromise();
    exporter.share(Uri.fromFile(file).toString(), "unknown", "image/gif", canceled);
    assertNull(((Intent) shadowOf(activity).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    answer(activity, Activity.RESULT_OK, null);
    // RESULT_OK does not help here: the quick return alone rejects.
    assertEquals("E_SHARE_CANCELED", canceled.rejection());
  }
}
