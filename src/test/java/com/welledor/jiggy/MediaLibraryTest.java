/*
 * Pages through a media store table and checks the order, the paging fields and the error codes.
 * Only image rows count, so the video is left out and the total is 5.
 */
package com.welledor.jiggy;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.welledor.jiggy.medialibrary.MediaLibraryModule;

import org.junit.Test;

public class MediaLibraryTest extends AppTest {
  private WritableNativeMap page(int after, int first) {
    TestPromise promise = new TestPromise();
    reactContext().getNativeModule(MediaLibraryModule.class).getAssetsAsync(after, first, promise);
    return promise.value();
  }

  private TestPromise failedPage() {
    TestPromise promise = new TestPromise();
    reactContext().getNativeModule(MediaLibraryModule.class).getAssetsAsync(0, 2, promise);
    return promise;
  }

  /**
   * Checks the page's ids, names and content URIs in order, plus its paging fields; the total is
   * always 5.
   */
  private static void assertPage(WritableNativeMap page, boolean hasNextPage, String endCursor, long... ids) {
    WritableNativeArray assets = (WritableNativeArray) page.get("assets");
    assertEquals(ids.length, assets.size());
    for (int i = 0; i < ids.length; i++) {
      WritableNativeMap asset = (WritableNativeMap) assets.get(i);
      assertEquals(String.valueOf(ids[i]), asset.get("id"));
      assertEquals("IMG_" + ids[i] + ".jpg", asset.get("filename"));
      assertEquals("content://media/external/images/media/" + ids[i], asset.get("uri"));
    }
    assertEquals(hasNextPage, page.get("hasNextPage"));
    assertEquals(endCursor, page.get("endCursor"));
    assertEquals(5, page.get("totalCount"));
  }

  @Test
  public void pagesThroughTheImagesNewestFirst() {
    SQLiteDatabase media = SqliteProvider.register(MediaStore.AUTHORITY,
        "CREATE TABLE file (_id INTEGER PRIMARY KEY, _display_name TEXT, datetaken INTEGER,"
            + " date_added INTEGER, date_modified INTEGER, media_type INTEGER)");
    // id, date taken (ms), date added and modified (s); images are media type 1, the video 3.
    long[][] rows = {{1, 5000, 100, 110, 1}, {2, 0, 300, 310, 1}, {3, 9000, 200, 210, 1}, {4, 8000, 200, 220, 1},
        {5, 1000, 50, 60, 1}, {6, 0, 999, 999, 3}};
    for (long[] row : rows) {
      media.execSQL("INSERT INTO file VALUES (?, ?, ?, ?, ?, ?)",
          new Object[] {row[0], "IMG_" + row[0] + ".jpg", row[1], row[2], row[3], row[4]});
    }

    // Creation time is datetaken when set, else date_added in seconds times 1000, so the order is
    // 2 (300000), 3 (9000), 4, 1, 5.
    WritableNativeMap first = page(0, 2);
    assertPage(first, true, "2", 2, 3);
    WritableNativeMap newest = (WritableNativeMap) ((WritableNativeArray) first.get("assets")).get(0);
    assertEquals(300000.0, newest.get("creationTime"));
    // Modification time is date_modified times 1000: 310 becomes 310000.
    assertEquals(310000.0, newest.get("modificationTime"));
    assertEquals(9000.0, ((WritableNativeMap) ((WritableNativeArray) first.get("assets")).get(1)).get("creationTime"));
    // after is an offset, and endCursor is after plus first, capped at the total: 2 + 2 = 4, then
    // 4 + 2 = 6 gives 5.
    assertPage(page(2, 2), true, "4", 4, 1);
    assertPage(page(4, 2), false, "5", 5);
    // An offset past the end gives no assets, with the cursor still 5.
    assertPage(page(9, 2), false, "5");

    // A null cursor from the provider rejects with the general code.
    SqliteProvider.answersNull = true;
    assertEquals("E_UNABLE_TO_LOAD", failedPage().rejection());
    // A SecurityException gets the permission code instead.
    SqliteProvider.failure = new SecurityException("no permission");
    assertEquals("E_UNABLE_TO_LOAD_PERMISSION", failedPage().rejection());
  }
}
