/*
 * Serves as the promise a module settles when a test calls it directly. Every resolve or reject
 * stores its outcome and counts down a one-shot latch. value() and rejection() block on that latch
 * while running the main looper, so a module that settles from work posted to the main thread
 * still finishes, and a promise that never settles fails the test.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.Promise;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Records how a module settles its promise, as the JS side would see it. */
public class TestPromise implements Promise {
  private final CountDownLatch settled = new CountDownLatch(1);
  private Object value;
  private String code;
  private Throwable error;

  @Override
  public void resolve(Object value) {
    this.value = value;
    settled.countDown();
  }

  @Override
  public void reject(String code, String message) {
    // Wrapping the message in an Exception keeps error non-null after any rejection, which value()
    // and rejection() both test.
    reject(code, message, new Exception(message));
  }

  @Override
  public void reject(String code, String message, Throwable throwable) {
    this.code = code;
    this.error = throwable;
    settled.countDown();
  }

  @Override
  public void reject(Throwable throwable) {
    // A rejection from a bare throwable carries a null code, so rejection() returns null for it.
    reject(null, throwable.getMessage(), throwable);
  }

  public boolean isSettled() {
    return settled.getCount() == 0;
  }

  /** Waits for the promise while the main looper runs, and returns what it resolved. */
  @SuppressWarnings("unchecked")
  public <T> T value() {
    await();
    if (error != null) {
      throw new AssertionError("rejected " + code, error);
    }
    return (T) value;
  }

  /** Waits for a rejection and returns its code. */
  public String rejection() {
    await();
    assertNull("resolved", value);
    assertTrue("not rejected", error != null);
    return code;
  }

  private void await() {
    try {
      // Up to 6000 waits of 10 ms, about a minute, each followed by running the main looper's due
      // tasks; the loop ends as soon as the latch opens.
      for (int i = 0; i < 6000 && !settled.await(10, TimeUnit.MILLISECONDS); i++) {
        shadowOf(Looper.getMainLooper()).idle();
      }
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    assertTrue("promise not settled", isSettled());
  }
}
