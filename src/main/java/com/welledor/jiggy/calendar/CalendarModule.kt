/*
 * Adds a titled event to the device calendar from React Native. createEvent first finds a calendar
 * id through getCalendarId, which prefers a visible primary calendar and otherwise takes any
 * visible one, lowest _id first. It then inserts an event row through the current activity's
 * content resolver and settles the promise by whether the insert returned a URI. The isRunning
 * flag rejects a call that arrives while an insert is under way.
 */
package com.welledor.jiggy.calendar

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.provider.BaseColumns
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.util.TimeZone

class CalendarModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return TAG
    }

    private var isRunning = false

    /**
     * Returns the first row's _id as a Long, or null when no row is found or the resolver gives no
     * cursor; each cursor opened here is closed before returning.
     */
    private fun getCalendarId(context: Context): Long? {
        var cursor = getVisibleAndPrimaryCalendarCursor(context)
        // Only an empty primary result falls back to all visible calendars; a null cursor skips
        // the fallback and ends in null.
        if (cursor != null && cursor.count <= 0) {
            cursor.close()
            cursor = getVisibleCalendarCursor(context)
        }
        if (cursor != null && cursor.moveToFirst()) {
            val value = cursor.getString(cursor.getColumnIndex(PROJECTION[PROJECTION_ID_INDEX]))
            cursor.close()
            return value.toLong()
        }
        cursor?.close()
        return null
    }

    private fun getVisibleAndPrimaryCalendarCursor(context: Context): Cursor? {
        return context.contentResolver.query(
            Calendars.CONTENT_URI,
            PROJECTION,
            "visible = 1 AND isPrimary = 1",
            null,
            "_id ASC"
        )
    }

    private fun getVisibleCalendarCursor(context: Context): Cursor? {
        return context.contentResolver.query(
            Calendars.CONTENT_URI,
            PROJECTION,
            "visible = 1",
            null,
            "_id ASC"
        )
    }

    @ReactMethod
    fun createEvent(title: String, start: Double, end: Double, promise: Promise) {
        if (isRunning) {
            promise.reject(Exception("Create event already running"))
            return
        }

        // Rejects before any calendar lookup when no activity is attached, since the insert goes
        // through the activity's content resolver.
        val activity = currentActivity ?: run {
            promise.reject("E_ACTIVITY_DOES_NOT_EXIST", "Activity doesn't exist")
            return
        }
        val calendarId = getCalendarId(context)
        if (calendarId == null) {
            isRunning = false
            promise.reject("E_CALENDAR_NOT_FOUND", "No calendar was found")
            return
        }

        val event = ContentValues().apply {
            put(Events.DTSTART, start)
            put(Events.DTEND, end)
            put(Events.TITLE, title)
            put(Events.CALENDAR_ID, calendarId)
            // The calendar provider needs a time zone on each inserted event; the device default
            // is used.
            put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }

        isRunning = true
        val uri = activity.contentResolver.insert(Events.CONTENT_URI, event)
        isRunning = false

        // A null URI from insert rejects with E_CREATE_EVENT_CANCEL; any returned URI resolves
        // with null.
        if (uri == null) {
            promise.reject("E_CREATE_EVENT_CANCEL", "Create event was cancelled")
        } else {
            promise.resolve(null)
        }
    }

    companion object {
        private const val PROJECTION_ID_INDEX: Int = 0
        private const val TAG = "Calendar"
        private val PROJECTION: Array<String> = arrayOf(BaseColumns._ID)
    }
}
