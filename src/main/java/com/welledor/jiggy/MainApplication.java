/*
 * Builds the process-wide React Native host and starts native services when the app process
 * starts. The host's package list joins the autolinked packages, this app's NativeModulesPackage,
 * and an adapter over the Expo unimodule packages held in moduleRegistryProvider, and it loads its
 * JS bundle from the path CodePush supplies. onCreate sets up native library loading and error
 * reporting, and turns off right-to-left layout. getFileProviderAuthority returns the same
 * authority string that FileExporterModule passes to FileProvider.
 */
package com.welledor.jiggy;

import android.app.Application;

import cl.json.ShareApplication;

import com.welledor.jiggy.packages.ExpoPackageList;
import com.bugsnag.android.Bugsnag;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;

import java.util.Collections;
import java.util.List;

import org.unimodules.adapters.react.ModuleRegistryAdapter;
import org.unimodules.adapters.react.ReactModuleRegistryProvider;

public class MainApplication extends Application implements ReactApplication, ShareApplication {

  /**
   * Built once per application from ExpoPackageList; the ModuleRegistryAdapter added in
   * getPackages reads its packages from this same provider.
   */
  private final ReactModuleRegistryProvider moduleRegistryProvider = new ReactModuleRegistryProvider(
          new ExpoPackageList().getPackages(),
          null
  );

  private final ReactNativeHost mReactNativeHost =
      new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          // Returns a constant, so developer support is off in every build type.
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          @SuppressWarnings("UnnecessaryLocalVariable")
          List<ReactPackage> packages = new PackageList(this).getPackages();
          // The app's own modules come after the autolinked ones, and add requires the list from
          // PackageList to be mutable.
          packages.add(new NativeModulesPackage());
          packages.addAll(Collections.singletonList(new ModuleRegistryAdapter(moduleRegistryProvider)));
          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        protected String getJSBundleFile() {
          return CodePush.getJSBundleFile();
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader must be set up before React Native loads any of its native libraries.
    SoLoader.init(this, false);

    Bugsnag.start(this);
  
    I18nUtil i18nManager = I18nUtil.getInstance();
    // Right-to-left layout stays off whatever the device locale is.
    i18nManager.allowRTL(this, false);
  }

  @Override
  public String getFileProviderAuthority() {
    return "com.welledor.jiggy.fileprovider";
  }
}
