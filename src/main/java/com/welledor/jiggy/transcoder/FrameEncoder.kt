/*
 * TranscoderModule calls encode once per frame on each encoder, then close once.
 */
package com.welledor.jiggy.transcoder

import android.graphics.Bitmap

interface FrameEncoder {
    fun encode(
        rgbBitmap: Bitmap,
        timestamp: Int,
        keyFrame: Boolean,
    )

    fun close()
}
