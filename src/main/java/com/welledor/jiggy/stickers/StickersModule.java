/*
 * Lets JavaScript find a native module by the name getName returns; the constructor only hands the
 * React context to the base class.
 */
package com.welledor.jiggy.stickers;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Registered as "Stickers"; it exposes no methods.
 */
public class StickersModule extends ReactContextBaseJavaModule {
  public StickersModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "Stickers";
  }
}
