package com.welledor.jiggy.b;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's generated list of the React Native packages that its libraries link. Each linked
 * library here is a stand-in whose modules the app never calls, so the list holds none.
 */
public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  /**
   * A new list on every call, so the caller may add its own packages to it.
   */
  public List<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
