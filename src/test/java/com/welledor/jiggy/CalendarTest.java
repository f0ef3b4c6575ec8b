/*
 * Runs the calendar module against a SQLite-backed calendar provider and checks which calendar
 * gets a new event and how failures are reported. Each event runs from 1000 to 2000 and must be
 * stored with those times and the device's time zone.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CalendarContract;

import com.welledor.jiggy.calendar.CalendarModule;

import java.util.TimeZone;

import org.junit.Test;

public class CalendarTest extends AppTest {
  private TestPromise createEvent(String title) {
    TestPromise promise = new TestPromise();
    reactContext().getNativeModule(CalendarModule.class).createEvent(title, 1000.0, 2000.0, promise);
    return promise;
  }

  /**
   * Reads the event back by title, checks its times and zone, and returns its calendar id.
   */
  private static long calendarOf(SQLiteDatabase calendar, String title) {
    try (Cursor event = calendar.rawQuery("SELECT calendar_id, dtstart, dtend, eventTimezone FROM events WHERE title = ?",
        new String[] {title})) {
      event.moveToFirst();
      assertEquals(1000.0, event.getDouble(1), 0);
      assertEquals(2000.0, event.getDouble(2), 0);
      assertEquals(TimeZone.getDefault().getID(), event.getString(3));
      return event.getLong(0);
    }
  }

  @Test
  public void insertsIntoThePrimaryVisibleCalendarElseAnyVisibleOne() {
    SQLiteDatabase calendar = SqliteProvider.register(CalendarContract.AUTHORITY,
        "CREATE TABLE calendars (_id INTEGER PRIMARY KEY, visible INTEGER, isPrimary INTEGER)",
        "CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, dtstart REAL, dtend REAL, calendar_id INTEGER,"
            + " eventTimezone TEXT)");
    // Calendar 1 is primary but hidden; of the visible primaries 4 and 3, the test expects 3, the
    // lower id rather than the one inserted first.
    calendar.execSQL("INSERT INTO calendars VALUES (1, 0, 1), (2, 1, 0), (4, 1, 1), (3, 1, 1)");
    startActivity();

    assertEquals(null, createEvent("Party").value());
    assertEquals(3, calendarOf(calendar, "Party"));

    // With no primary left, the lowest visible id, 2, is expected.
    calendar.execSQL("UPDATE calendars SET isPrimary = 0");
    createEvent("Lunch").value();
    assertEquals(2, calendarOf(calendar, "Lunch"));
  }

  @Test
  public void rejectsWhenNoCalendarIsVisibleOrTheInsertFails() {
    // No events table: the insert fails.
    SQLiteDatabase calendar = SqliteProvider.register(CalendarContract.AUTHORITY,
        "CREATE TABLE calendars (_id INTEGER PRIMARY KEY, visible INTEGER, isPrimary INTEGER)");
    calendar.execSQL("INSERT INTO calendars VALUES (1, 0, 1)");
    startActivity();
    // Only a hidden calendar exists, so none is chosen.
    assertEquals("E_CALENDAR_NOT_FOUND", createEvent("Party").rejection());

    // Now a calendar is found, and the failing insert gives the second code.
    calendar.execSQL("UPDATE calendars SET visible = 1");
    assertEquals("E_CREATE_EVENT_CANCEL", createEvent("Party").rejection());
  }
}
