/*
 * Pairs a bitmap with a string id, which is a random UUID unless one is passed in. After recycle
 * frees the pixels, the bitmap must not be drawn or encoded again.
 */
package com.welledor.jiggy.imageediting;

import android.graphics.Bitmap;

import java.util.UUID;

public class ManagedImage {
  private String imageId;
  private Bitmap bitmap;

  public ManagedImage(Bitmap bitmap) {
    this(UUID.randomUUID().toString(), bitmap);
  }

  public ManagedImage(String imageId, Bitmap bitmap) {
    this.imageId = imageId;
    this.bitmap = bitmap;
  }

  public void recycle() {
    bitmap.recycle();
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public String getId() {
    return imageId;
  }
}
