// Stand-in for CodePush: no update can be downloaded here, so the bundle shipped in the app's
// assets is always the one loaded; see README.
package com.microsoft.codepush.react;

public class CodePush {
  public static String getJSBundleFile() {
    return "assets://index.android.bundle";
  }
}
