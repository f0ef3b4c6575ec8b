// Stand-in for React Native (com.facebook.react), the host's part only: see README, "Stand-ins".
package com.facebook.react.modules.i18nmanager;

import android.content.Context;

/** Keeps whether right-to-left layout is allowed in the app's shared preferences. */
public class I18nUtil {
  public static final String SHARED_PREFS_NAME = "com.facebook.react.modules.i18nmanager.I18nUtil";
  public static final String KEY_FOR_PREFS_ALLOWRTL = "RCTI18nUtil_allowRTL";
  private static I18nUtil sharedI18nUtilInstance;

  public static I18nUtil getInstance() {
    if (sharedI18nUtilInstance == null) {
      sharedI18nUtilInstance = new I18nUtil();
    }
    return sharedI18nUtilInstance;
  }

  /** Allows or forbids right-to-left layout. */
  public void allowRTL(Context context, boolean allowRTL) {
    context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
        .edit()
        .putBoolean(KEY_FOR_PREFS_ALLOWRTL, allowRTL)
        .apply();
  }
}
