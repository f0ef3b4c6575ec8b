// Stand-in for React Native (com.facebook.react), the host's part only: see README, "Stand-ins".
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  private String mJSModuleName;

  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
    // Only keeps the name; React Native's view starts the JS application.
    mJSModuleName = moduleName;
  }

  public String getJSModuleName() {
    return mJSModuleName;
  }
}
