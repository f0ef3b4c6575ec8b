/*
 * Checks that the advertising id is a UUID and that two calls give the same value.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertEquals;

import com.welledor.jiggy.advertisingidentifier.AdvertisingIdentifierModule;

import java.util.UUID;

import org.junit.Test;

public class AdvertisingIdentifierTest extends AppTest {
  @Test
  public void givesTheSameRandomIdEveryTime() {
    AdvertisingIdentifierModule module = reactContext().getNativeModule(AdvertisingIdentifierModule.class);
    TestPromise first = new TestPromise();
    TestPromise second = new TestPromise();
    module.getAdvertisingId(first);
    module.getAdvertisingId(second);
    String id = first.value();
    // Parsing and printing the id must give back the same text, so it has to be a UUID in
    // lowercase canonical form.
    assertEquals(id, UUID.fromString(id).toString());
    assertEquals(id, second.value());
  }
}
