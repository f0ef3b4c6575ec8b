/*
 * Converts one page of media store cursor rows into React Native maps and appends each to a
 * caller-supplied array. The cursor is left on the row after the page, so the caller can read
 * where paging stopped.
 */
package com.welledor.jiggy.medialibrary;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

final class AssetMapper {

  static void appendAssets(
      final Cursor cursor,
      final WritableNativeArray assets,
      final int first,
      final int after
  ) {
    int idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
    int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
    int dateTakenIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN);
    int dateAddedIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
    int dateModifiedIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);

    // after is a zero-based row position, not an asset ID. If it is negative or at or beyond the
    // row count, the move fails and nothing is appended. For example, after 20 with first 10 maps
    // rows 20 through 29.
    if (!cursor.moveToPosition(after)) return;
    for (int i = 0; i < first && !cursor.isAfterLast(); i++) {
      long assetId = cursor.getLong(idIndex);
      Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      // Each URI is built under the images collection from the numeric ID, so ID 57 yields the
      // external images URI ending in "/57".
      Uri uri = ContentUris.withAppendedId(external, assetId);

      WritableMap assetMap = new WritableNativeMap();

      assetMap.putString("id", cursor.getString(idIndex));
      assetMap.putString("filename", cursor.getString(nameIndex));
      assetMap.putString("uri", uri.toString());

      // date_taken is already in milliseconds; date_added and date_modified are in seconds
      long dateTaken = cursor.getLong(dateTakenIndex);
      // A date_taken of zero counts as missing and falls back to date_added scaled to
      // milliseconds, e.g. 1000 seconds becomes 1000000.
      if (dateTaken != 0) {
        assetMap.putDouble("creationTime", dateTaken);
      } else {
        assetMap.putDouble("creationTime", (double) cursor.getLong(dateAddedIndex) * 1000);
      }

      assetMap.putDouble(
          "modificationTime",
          (double) cursor.getLong(dateModifiedIndex) * 1000
      );

      // Advancing inside the loop lets isAfterLast end a short final page early and leaves the
      // cursor one past the last mapped row.
      cursor.moveToNext();
      assets.pushMap(assetMap);
    }
  }
}
