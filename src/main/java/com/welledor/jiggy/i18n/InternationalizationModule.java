/*
 * Formats a number as currency text for JS, in the given locale or the device default, with
 * exactly two fraction digits whatever the currency.
 */
package com.welledor.jiggy.i18n;

import android.content.Context;

import com.facebook.react.bridge.ContextBaseJavaModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class InternationalizationModule extends ContextBaseJavaModule {
  public InternationalizationModule(Context context) {
    super(context);
  }

  @ReactMethod
  public void formatCurrency(double number, final String currencyCode, final String localeCode, Promise promise) {
    Locale locale;
    // A null locale code falls back to the device's default locale.
    if (localeCode != null) {
      locale = Locale.forLanguageTag(localeCode);
    } else {
      locale = Locale.getDefault();
    }

    NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);
    // Currency.getInstance throws IllegalArgumentException for a code that isn't ISO 4217, and
    // NullPointerException for null.
    Currency currency = Currency.getInstance(currencyCode);
    formatter.setCurrency(currency);
    // Fixing both limits at two overrides the currency's own digit count: 3 formats with ".00",
    // and a currency that normally shows no decimals still gets two.
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);

    promise.resolve(formatter.format(number));
  }

  @Override
  public String getName() {
    return "Internationalization";
  }
}
