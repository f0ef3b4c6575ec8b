// Stand-in for SoLoader (com.facebook.soloader): React Native's native libraries have no JVM
// build, so there is nothing to load; see README, "Stand-ins".
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  /**
   * Loads nothing, unlike SoLoader's init.
   */
  public static void init(Context context, boolean nativeExopackage) {
  }
}
