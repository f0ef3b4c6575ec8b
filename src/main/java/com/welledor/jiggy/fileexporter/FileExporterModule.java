/*
 * Lets JS share a local file to a chosen app and find out which of five known target apps are
 * installed. The constructor subscribes the module to activity results and fills a fixed table
 * that maps names to package names. getAvailableApps filters that table down to installed, enabled
 * packages. share looks up a package, wraps the file in a FileProvider content URI and starts a
 * chooser for a result. The pending promise is kept in currentTransaction, and onActivityResult
 * passes the request code to it so ShareTransaction can settle the promise. Each new share
 * replaces the stored transaction.
 */
package com.welledor.jiggy.fileexporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileExporterModule extends ReactContextBaseJavaModule implements ActivityEventListener {

  @Override
  public String getName() {
    return "FileExporter";
  }

  /**
   * Table of JS names and package names; getAvailableApps reports names in this order.
   */
  private final List<TargetApp> apps = new ArrayList<>();
  /**
   * Set by share and kept after its result is handled, until the next share replaces it.
   */
  private ShareTransaction currentTransaction;

  public FileExporterModule(ReactApplicationContext reactContext) {
    super(reactContext);
    // This registration is what routes the chooser's result to onActivityResult.
    reactContext.addActivityEventListener(this);

    apps.add(new TargetApp("whatsapp", "com.whatsapp"));
    apps.add(new TargetApp("messenger", "com.facebook.orca"));
    apps.add(new TargetApp("instagram", "com.instagram.android"));
    apps.add(new TargetApp("snapchat", "com.snapchat.android"));
    apps.add(new TargetApp("facebook", "com.facebook.katana"));
  }

  /**
   * Scans the whole table and returns null for an unknown name; if a name appeared twice, the last
   * match would win.
   */
  private String findAppByName(final String name) {
    String packageName = null;
    for (TargetApp app : apps) {
      if (app.name.equals(name)) {
        packageName = app.packageName;
      }
    }
    return packageName;
  }

  /**
   * An installed but disabled app counts as unavailable, and a missing package throws
   * NameNotFoundException, which also yields false.
   */
  private boolean isAppInstalled(final String appPackageName, final Context context) {
    try {
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(appPackageName, 0);
      return applicationInfo.enabled;
    } catch (PackageManager.NameNotFoundException ignored) {
      return false;
    }
  }

  @ReactMethod
  public void getAvailableApps(Promise promise) {
    // Resolves with JS names rather than package names, limited to the entries that pass
    // isAppInstalled.
    WritableArray res = new WritableNativeArray();
    for (TargetApp app : apps) {
      String packageName = app.packageName;
      if (packageName != null && isAppInstalled(packageName, getReactApplicationContext())) {
        res.pushString(app.name);
      }
    }

    promise.resolve(res);
  }

  @ReactMethod
  public void share(final String path, final String app, final String mimeType, final Promise promise) {
    Activity activity = getCurrentActivity();
    if (activity == null) {
      promise.reject("E_ACTIVITY_DOES_NOT_EXIST", "Activity doesn't exist");
      return;
    }

    // An unknown app name gives null, and setPackage(null) below then leaves the intent open, so
    // the chooser lists every app that accepts it.
    String packageName = findAppByName(app);

    currentTransaction = new ShareTransaction(promise, app, packageName);

    Uri fileUri = Uri.parse(path);
    fileUri = FileProvider.getUriForFile(activity, "com.welledor.jiggy.fileprovider", new File(fileUri.getPath()));

    Intent sharingIntent = new Intent();
    sharingIntent.setAction(Intent.ACTION_SEND);
    sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
    sharingIntent.setPackage(packageName);
    sharingIntent.setType(mimeType);

    // 7894 is the request code that ShareTransaction checks before settling the promise.
    activity.startActivityForResult(Intent.createChooser(sharingIntent, null), 7894);

    // The chooser's result comes back later through onActivityResult, so startTime is already set
    // when handleActivityResult reads it.
    currentTransaction.startTime = System.currentTimeMillis();
  }

  @Override
  public void onNewIntent(Intent intent) {
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (currentTransaction != null) {
      @SuppressWarnings("UnnecessaryLocalVariable")
      final ShareTransaction transactionWorkaround = currentTransaction;
      transactionWorkaround.handleActivityResult(requestCode);
    }
  }
}
