/*
 * Lists the media store columns each asset query reads: ID, display name, and the taken, added and
 * modified timestamps.
 */
package com.welledor.jiggy.medialibrary;

import android.provider.MediaStore;

final class AssetColumns {
  static final String[] projection = new String[]{
      MediaStore.Files.FileColumns._ID,
      MediaStore.MediaColumns.DISPLAY_NAME,
      MediaStore.Images.ImageColumns.DATE_TAKEN,
      MediaStore.MediaColumns.DATE_ADDED,
      MediaStore.MediaColumns.DATE_MODIFIED
  };
}
