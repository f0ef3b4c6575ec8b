/*
 * Checks currency formatting through the module: the locale decides symbols and separators, and
 * two decimals are always shown.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertEquals;

import com.welledor.jiggy.i18n.InternationalizationModule;

import org.junit.Test;

public class InternationalizationTest extends AppTest {
  private String format(double number, String currencyCode, String localeCode) {
    TestPromise promise = new TestPromise();
    reactContext().getNativeModule(InternationalizationModule.class).formatCurrency(number, currencyCode, localeCode, promise);
    return promise.value();
  }

  @Test
  public void formatsInTheLocaleAlwaysWithTwoDecimals() {
    assertEquals("$1,234.50", format(1234.5, "USD", "en-US"));
    // The German format puts a no-break space, not a plain one, before the euro sign.
    assertEquals("1.234,50\u00a0€", format(1234.5, "EUR", "de-DE"));
    // No locale: the device's (en-US here); JPY has no decimals of its own.
    assertEquals("¥1,234.50", format(1234.5, "JPY", null));
  }
}
