// Stand-in for React Native (com.facebook.react), the host's part only: see README, "Stand-ins".
package com.facebook.react.bridge;

import java.util.ArrayList;

/** A plain Java list: the JS side that would read it is not here. */
public class WritableNativeArray extends ArrayList<Object> implements WritableArray {
  @Override
  public ReadableMap getMap(int index) {
    return (ReadableMap) get(index);
  }

  @Override
  public void pushString(String value) {
    add(value);
  }

  @Override
  public void pushMap(ReadableMap value) {
    add(value);
  }
}
