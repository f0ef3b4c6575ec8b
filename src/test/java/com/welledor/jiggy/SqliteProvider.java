/*
 * Gives Robolectric tests a content provider backed by a real SQLite database. A test calls
 * register first: it installs the provider under the authority, makes a fresh in-memory database,
 * runs the given SQL statements on it and clears failure and answersNull. From then on, the static
 * fields steer every query and insert that reaches this provider, so one registration serves one
 * test at a time. Delete, update and getType do nothing and answer 0 or null.
 */
package com.welledor.jiggy;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The device's content provider at an authority: each URI's last path segment names a table of an
 * in-memory database, queried with the caller's projection, selection and sort order.
 */
public class SqliteProvider extends ContentProvider {
  static SQLiteDatabase database;
  /** Set, a query throws it; null, queries and inserts answer with the database. */
  static RuntimeException failure;
  /** When true, a query returns null, as a provider may. */
  static boolean answersNull;

  static SQLiteDatabase register(String authority, String... tables) {
    Robolectric.setupContentProvider(SqliteProvider.class, authority);
    // A null path makes an in-memory database, so no rows carry over from an earlier registration.
    database = SQLiteDatabase.create(null);
    failure = null;
    answersNull = false;
    for (String table : tables) {
      database.execSQL(table);
    }
    return database;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    if (failure != null) {
      throw failure;
    }
    return answersNull ? null : database.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    long id = database.insert(uri.getLastPathSegment(), null, values);
    return id < 0 ? null : ContentUris.withAppendedId(uri, id);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
