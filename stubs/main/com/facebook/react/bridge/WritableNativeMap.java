// Stand-in for React Native (com.facebook.react), the host's part only: see README, "Stand-ins".
package com.facebook.react.bridge;

import java.util.HashMap;

/** A plain Java map: the JS side that would read it is not here. */
public class WritableNativeMap extends HashMap<String, Object> implements WritableMap {
  @Override
  public int getInt(String name) {
    // A missing key throws NullPointerException here; React Native's map throws
    // NoSuchKeyException.
    return ((Number) get(name)).intValue();
  }

  @Override
  public String getString(String name) {
    return (String) get(name);
  }

  @Override
  public ReadableMap getMap(String name) {
    return (ReadableMap) get(name);
  }

  @Override
  public void putString(String key, String value) {
    put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    put(key, value);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    put(key, value);
  }

  @Override
  public void putMap(String key, ReadableMap value) {
    put(key, value);
  }

  @Override
  public void putArray(String key, ReadableArray value) {
    put(key, value);
  }
}
