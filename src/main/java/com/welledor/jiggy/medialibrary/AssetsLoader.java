/*
 * Runs a media store query for image files off the main thread and resolves the promise with one
 * page of assets plus paging data. That data records whether rows remain, the position to pass as
 * the next after, and the total number of matching rows. The cursor is closed by
 * try-with-resources once the result map is built.
 */
package com.welledor.jiggy.medialibrary;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

class AssetsLoader extends AsyncTask<Void, Void, Void> {
  private final Context context;
  private final int after;
  private final int first;
  private final Promise promise;

  static final Uri contentUri = MediaStore.Files.getContentUri("external");

  public AssetsLoader(
      final Context context,
      final int after,
      final int first,
      final Promise promise) {
    this.context = context;
    this.after = after;
    this.first = first;
    this.promise = promise;
  }

  @Override
  protected Void doInBackground(final Void... voids) {
    final WritableMap assetsMap = new WritableNativeMap();
    final ContentResolver cr = context.getContentResolver();

    String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

    // Newest additions come first, with capture time breaking ties, so the row positions used as
    // paging offsets shift when images are added between calls.
    String sortOrder = MediaStore.Files.FileColumns.DATE_ADDED +
        " DESC, " + MediaStore.Files.FileColumns.DATE_TAKEN + " DESC";

    try (Cursor cursor = cr.query(
        contentUri,
        AssetColumns.projection,
        selection,
        null,
        sortOrder)) {
      if (cursor == null) {
        promise.reject("E_UNABLE_TO_LOAD", "Could not get assets. Query returned null.");
      } else {
        WritableNativeArray assets = new WritableNativeArray();

        AssetMapper.appendAssets(cursor, assets, first, after);

        assetsMap.putArray("assets", assets);
        // After appendAssets the cursor sits one past the page, so after 0 and first 10 over 25
        // rows gives endCursor "10" and hasNextPage true, and over 8 rows gives "8" and false.
        assetsMap.putBoolean("hasNextPage", !cursor.isAfterLast());
        assetsMap.putString("endCursor", Integer.toString(cursor.getPosition()));
        assetsMap.putInt("totalCount", cursor.getCount());

        promise.resolve(assetsMap);
      }
    } catch (SecurityException e) {
      promise.reject(
          "E_UNABLE_TO_LOAD_PERMISSION",
          "Could not get asset: need READ_EXTERNAL_STORAGE permission.",
          e);
    }

    return null;
  }
}
