/*
 * Exposes a paged image query to JavaScript as "MediaLibrary". Each getAssetsAsync call starts a
 * new AssetsLoader that settles the promise itself, so the bridge call returns at once.
 */
package com.welledor.jiggy.medialibrary;

import android.os.AsyncTask;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class MediaLibraryModule extends ReactContextBaseJavaModule {
  public final static String TAG = "MediaLibrary";

  ReactApplicationContext mContext;

  public MediaLibraryModule(ReactApplicationContext context) {
    super(context);
    mContext = context;
  }

  @Override
  public String getName() {
    return "MediaLibrary";
  }

  @ReactMethod
  public void getAssetsAsync(
      final int after,
      final int first,
      final Promise promise) {
    // THREAD_POOL_EXECUTOR lets several page requests run in parallel instead of queueing behind
    // AsyncTask's serial default executor.
    new AssetsLoader(
        mContext,
        after,
        first,
        promise).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
