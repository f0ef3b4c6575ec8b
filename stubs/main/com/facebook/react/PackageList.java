// Stand-in for the list that React Native's autolinking generates at build time; see README.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

/**
 * The React Native packages that the app's libraries link. Each linked library here is a stand-in
 * whose modules the app never calls, so the list holds none.
 */
public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  /**
   * A new list on every call, so the caller may add its own packages to it.
   */
  public List<ReactPackage> getPackages() {
    // Empty here; React Native's generated list holds at least MainReactPackage.
    return new ArrayList<>();
  }
}
