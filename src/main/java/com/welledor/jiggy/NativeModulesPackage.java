/*
 * Registers this app's own native modules with React Native, and MainApplication adds one instance
 * of this package to its host. createNativeModules builds eleven modules on each call, each
 * constructed with the same application context. JS finds them by the name each module reports. No
 * view managers are supplied, so this package adds callable modules but no native views.
 */
package com.welledor.jiggy;

import com.welledor.jiggy.advertisingidentifier.AdvertisingIdentifierModule;
import com.welledor.jiggy.calendar.CalendarModule;
import com.welledor.jiggy.fileexporter.FileExporterModule;
import com.welledor.jiggy.i18n.InternationalizationModule;
import com.welledor.jiggy.imageediting.ImageEditorModule;
import com.welledor.jiggy.imagepicking.ImagePickerModule;
import com.welledor.jiggy.medialibrary.MediaLibraryModule;
import com.welledor.jiggy.sociallogin.snapchatkit.SnapchatKitModule;
import com.welledor.jiggy.stickers.StickersModule;
import com.welledor.jiggy.thumbnailextractor.ThumbnailExtractorModule;
import com.welledor.jiggy.transcoder.TranscoderModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeModulesPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so a caller can replace entries but cannot add
        // or remove modules.
        return Arrays.asList(
                new ImagePickerModule(reactContext),
                new InternationalizationModule(reactContext),
                new ImageEditorModule(reactContext),
                new MediaLibraryModule(reactContext),
                new StickersModule(reactContext),
                new SnapchatKitModule(reactContext),
                new FileExporterModule(reactContext),
                new TranscoderModule(reactContext),
                new AdvertisingIdentifierModule(reactContext),
                new CalendarModule(reactContext),
                new ThumbnailExtractorModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means this package contributes no native UI components.
        return Collections.emptyList();
    }
}
