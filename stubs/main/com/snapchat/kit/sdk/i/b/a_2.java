// Stand-in for Snap Kit login (a sign-in service that no registry serves), under the names that
// SnapchatKitModule calls; see README.
package com.snapchat.kit.sdk.i.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The login state controller. */
public class a_2 {
  /** a(): the login failed; b(): logged out; c(): logged in. */
  public interface b_2 {
    void a();

    void b();

    void c();
  }

  private final List<b_2> listeners = new CopyOnWriteArrayList<>();

  public void b(b_2 listener) {
    listeners.add(listener);
  }

  public void a(b_2 listener) {
    listeners.remove(listener);
  }

  public void onLoginFailed() {
    for (b_2 listener : listeners) {
      listener.a();
    }
  }

  public void onLoginSucceeded() {
    for (b_2 listener : listeners) {
      listener.c();
    }
  }
}
