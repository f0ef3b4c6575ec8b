/*
 * Exposes the device advertising identifier to React Native as the AdvertisingIdentifier module.
 * getAdvertisingId asks Google Play services for the identifier info, resolves with the id string,
 * rejects when the id is null, and rejects with code E_GET_ADVERTISING_ID when the lookup itself
 * throws.
 */
package com.welledor.jiggy.advertisingidentifier

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class AdvertisingIdentifierModule(private val reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "AdvertisingIdentifier"
    }

    companion object{
        const val TAG = "AdvertisingIdentifier"
    }


    @ReactMethod
    fun getAdvertisingId(promise: Promise) {
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(reactContext)
            val advertisingId = info.id
            if (advertisingId == null) {
                promise.reject(Exception("Failed to get advertising id"))
            } else {
                promise.resolve(advertisingId)
            }
        } catch (e: Exception) {
            promise.reject("E_GET_ADVERTISING_ID", "Failed to get advertising id", e)
        }
    }
}
