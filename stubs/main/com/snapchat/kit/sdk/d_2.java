// Stand-in for Snap Kit login (a sign-in service that no registry serves), under the names that
// SnapchatKitModule calls; see README. Nobody can sign in until a test's own call puts a user here.
package com.snapchat.kit.sdk;

import android.content.Context;

import com.snapchat.kit.sdk.i.b.a_2;
import com.snapchat.kit.sdk.r.f.e_2;

import java.util.Map;

public class d_2 {
  private static final a_2 loginStateController = new a_2();
  private static final TokenManager tokenManager = new TokenManager(loginStateController);
  static String userDisplayName;
  static String userAccessToken;

  /** Puts the user whom the next token grant signs in; a null name leaves nobody to sign in. */
  public static void setUser(String displayName, String accessToken) {
    userDisplayName = displayName;
    userAccessToken = accessToken;
  }

  /** The login state controller. */
  public static a_2 d(Context context) {
    return loginStateController;
  }

  /** The token manager. */
  public static TokenManager b(Context context) {
    return tokenManager;
  }

  /** Fetches the signed-in user's data: the query's me.displayName. */
  public static void a(Context context, String query, Map<String, Object> variables, com.snapchat.kit.sdk.r.g.a_2 callback) {
    if (tokenManager.c() == null) {
      callback.b(true, 401);
    } else {
      callback.a(new e_2(tokenManager.displayName));
    }
  }
}
