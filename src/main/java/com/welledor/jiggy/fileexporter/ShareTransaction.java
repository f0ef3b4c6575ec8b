/*
 * Holds one share's promise and target package, and settles the promise when the chooser returns.
 * Whether the share completed is judged only by the time elapsed since startTime, which the caller
 * must set after it launches the chooser.
 */
package com.welledor.jiggy.fileexporter;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

public class ShareTransaction {
  public long startTime;

  private final Promise promise;
  private final String appPackageName;

  ShareTransaction(Promise promise, String app, String packageName) {
    this.promise = promise;
    this.appPackageName = packageName;
  }

  public void handleActivityResult(final int requestCode) {
    // A result with any other request code is ignored and the promise stays pending.
    if (requestCode == 7894) {
      if (promise != null) {
        // The share counts as done if more than 5s passed before the chooser returned.
        if (System.currentTimeMillis() > startTime + 5000) {
          WritableMap eventData = Arguments.createMap();
          eventData.putString("appPackageName", appPackageName);
          // Resolves with {appPackageName}, which holds null when share was given an unknown app
          // name.
          promise.resolve(eventData);
        } else {
          promise.reject("E_SHARE_CANCELED", "Shared canceled");
        }
      }
    }
  }
}
