// Stand-in for Snap Kit login (a sign-in service that no registry serves), under the names that
// SnapchatKitModule calls; see README.
package com.snapchat.kit.sdk.r.g;

import com.snapchat.kit.sdk.r.f.e_2;

/** The user data callback: a(response) on success, b(isUserLoggedOut, statusCode) on failure. */
public interface a_2 {
  void a(e_2 response);

  void b(boolean isUserLoggedOut, int statusCode);
}
