// Stand-in for React Native (com.facebook.react), the host's part only: see README, "Stand-ins".
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    return new WritableNativeMap();
  }
}
