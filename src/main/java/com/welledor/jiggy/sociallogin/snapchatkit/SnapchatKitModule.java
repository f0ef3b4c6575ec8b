/*
 * Exposes a login method to JavaScript as "SnapchatKit" that resolves with a user name and token,
 * or rejects with E_LOGIN_FAILED. login checks for a current activity and moves the work to its UI
 * thread. startLogin then registers a listener and starts the flow. One listener callback rejects,
 * and another continues to getUserDetails, which queries the display name and hands it to
 * resolvePromise. Every failure path rejects with the same generic message.
 */
package com.welledor.jiggy.sociallogin.snapchatkit;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.snapchat.kit.sdk.d_2;
import com.snapchat.kit.sdk.i.b.a_2;
import com.snapchat.kit.sdk.r.f.e_2;

public class SnapchatKitModule extends ReactContextBaseJavaModule {

  private static final String ERROR_LOGIN = "E_LOGIN_FAILED";

  private final ReactApplicationContext context;


  public SnapchatKitModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.context = reactContext;
  }

  @ReactMethod
  public void login(Promise promise) {
    Activity activity = this.getCurrentActivity();
    if (activity == null) {
      promise.reject(ERROR_LOGIN, "failed to login");
    } else {
      // The promise is not settled here, only later by the listener or the detail query.
      activity.runOnUiThread(() -> startLogin(promise));
    }
  }

  private void startLogin(Promise promise) {
    // The anonymous listener captures this call's promise, so each login settles its own promise.
    // Callback a rejects, c continues to the detail query, and b does nothing.
    a_2.b_2 authStateChangeListener = new a_2.b_2() {
      @Override
      public void a() {
        // The listener is only needed for this single login attempt
        d_2.d(context).a(this);
        promise.reject(ERROR_LOGIN, "failed to login");
      }

      @Override
      public void c() {
        // Makes the same d_2.d(context).a(this) call as callback a before asking for user details.
        d_2.d(context).a(this);
        getUserDetails(context, promise);
      }

      @Override
      public void b() {
      }
    };
    // The listener is passed in before the call on the next line runs, so it is in place when that
    // call's outcome is reported.
    d_2.d(context).b(authStateChangeListener);
    d_2.b(context).a();
  }

  @Override
  public String getName() {
    return "SnapchatKit";
  }

  private void getUserDetails(Context context, Promise promise) {
    // The query string asks only for displayName under me, which is the one field read from the
    // response.
    d_2.a(
        context,
        "{me{displayName}}",
        null,
        new com.snapchat.kit.sdk.r.g.a_2() {
          @Override
          public void a(e_2 response) {
            // Each level of the response chain is checked, so a missing field at any depth rejects
            // instead of throwing a NullPointerException inside the callback.
            if (response == null || response.a() == null || response.a().a() == null) {
              promise.reject(ERROR_LOGIN, "failed to login");
            } else {
              String userName = response.a().a().a();
              resolvePromise(promise, userName);
            }
          }

          @Override
          public void b(boolean isUserLoggedOut, int statusCode) {
            // The logged-out flag and status code are dropped, and the caller gets the same
            // message as for every other failure.
            promise.reject(ERROR_LOGIN, "failed to login");
          }
        }
    );
  }

  private void resolvePromise(Promise promise, String userName) {
    WritableMap args = Arguments.createMap();
    args.putString("userName", userName);
    // The token is read from d_2.b(context).c() at resolve time, after the detail query has
    // succeeded.
    args.putString("socialToken", d_2.b(context).c());

    promise.resolve(args);
  }
}
