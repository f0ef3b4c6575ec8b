// Stand-in for Google Play services' AdvertisingIdClient (an ad service that needs Play services
// on the device): one random advertising id for the install, kept in the app's shared
// preferences. See README.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
  private static final String PREFS = "AdvertisingIdClient";
  private static final String KEY_ID = "advertisingId";

  /**
   * Never throws here; Play services' call throws when the service is unavailable or when run on
   * the main thread.
   */
  public static synchronized Info getAdvertisingIdInfo(Context context) {
    SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    String id = preferences.getString(KEY_ID, null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      preferences.edit().putString(KEY_ID, id).apply();
    }
    return new Info(id);
  }

  public static final class Info {
    private final String mId;

    Info(String id) {
      mId = id;
    }

    public String getId() {
      return mId;
    }
  }
}
