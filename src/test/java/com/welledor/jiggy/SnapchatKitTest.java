/*
 * Checks the login module's promise: with a user set through d_2.setUser it resolves with that
 * name and token, with none it rejects, and without a current activity it rejects before
 * returning.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.WritableNativeMap;
import com.snapchat.kit.sdk.d_2;
import com.welledor.jiggy.sociallogin.snapchatkit.SnapchatKitModule;

import org.junit.Test;

public class SnapchatKitTest extends AppTest {
  private TestPromise login() {
    TestPromise promise = new TestPromise();
    reactContext().getNativeModule(SnapchatKitModule.class).login(promise);
    return promise;
  }

  @Test
  public void resolvesTheSignedInUser() {
    d_2.setUser("Jane", "token-1");
    startActivity();
    WritableNativeMap user = login().value();
    assertEquals("Jane", user.get("userName"));
    assertEquals("token-1", user.get("socialToken"));
  }

  @Test
  public void rejectsWhenTheGrantFails() {
    // A null name and token make login reject.
    d_2.setUser(null, null);
    startActivity();
    assertEquals("E_LOGIN_FAILED", login().rejection());
  }

  @Test
  public void rejectsAtOnceWithoutAnActivity() {
    d_2.setUser("Jane", "token-1");
    TestPromise promise = login();
    // Already settled when login returns, so nothing waits on another thread.
    assertTrue(promise.isSettled());
    assertEquals("E_LOGIN_FAILED", promise.rejection());
  }
}
