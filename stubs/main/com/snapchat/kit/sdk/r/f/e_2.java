// Stand-in for Snap Kit login (a sign-in service that no registry serves), under the names that
// SnapchatKitModule calls; see README.
package com.snapchat.kit.sdk.r.f;

/** The user data response: a().a().a() is the display name. */
public class e_2 {
  private final Data data;

  public e_2(String displayName) {
    data = new Data(new Me(displayName));
  }

  public Data a() {
    return data;
  }

  public static class Data {
    private final Me me;

    Data(Me me) {
      this.me = me;
    }

    public Me a() {
      return me;
    }
  }

  public static class Me {
    private final String displayName;

    Me(String displayName) {
      this.displayName = displayName;
    }

    public String a() {
      return displayName;
    }
  }
}
