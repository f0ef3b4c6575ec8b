/*
 * Receives each decoded bitmap with its timestamp and key-frame flag, then completion.
 */
package com.welledor.jiggy.transcoder

import android.graphics.Bitmap

interface DecoderCallback {
  fun onFrame(
      bitmap: Bitmap,
      timestamp: Int,
      keyFrame: Boolean?,
  )

  fun onComplete()
}
