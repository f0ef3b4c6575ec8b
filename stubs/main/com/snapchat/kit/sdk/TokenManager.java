// Stand-in for Snap Kit login (a sign-in service that no registry serves), under the names that
// SnapchatKitModule calls; see README.
package com.snapchat.kit.sdk;

import com.snapchat.kit.sdk.i.b.a_2;

public class TokenManager {
  private final a_2 loginStateController;
  private String accessToken;
  String displayName;

  TokenManager(a_2 loginStateController) {
    this.loginStateController = loginStateController;
  }

  /** Starts the token grant: it signs in the user put on the stand-in, if there is one. */
  public void a() {
    displayName = d_2.userDisplayName;
    accessToken = displayName == null ? null : d_2.userAccessToken;
    if (accessToken == null) {
      loginStateController.onLoginFailed();
    } else {
      loginStateController.onLoginSucceeded();
    }
  }

  /** The access token, or null when nobody is signed in. */
  public String c() {
    return accessToken;
  }
}
