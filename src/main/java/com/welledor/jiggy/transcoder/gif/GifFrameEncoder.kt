/*
 * Frames arrive through encode with millisecond timestamps, are scaled to the output size and held
 * one step in pending, then go to GifEncoder once the next timestamp fixes their delay. close
 * writes the held frame with the previous delay, finishes the GIF and closes the file stream, so
 * it must follow the last encode. For frames at 0, 40 and 100 ms the delays written are 40, 60 and
 * 60.
 */
package com.welledor.jiggy.transcoder.gif

import android.graphics.Bitmap
import com.squareup.gifencoder.GifEncoder
import com.squareup.gifencoder.ImageOptions
import com.welledor.jiggy.transcoder.FrameEncoder
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * Writes an animated, looping .gif at width x height; each frame's delay is the time to the next.
 */
class GifFrameEncoder(
    path: String,
    private val width: Int,
    private val height: Int,
) : FrameEncoder {
    private val stream = BufferedOutputStream(FileOutputStream(path))
    private val encoder = GifEncoder(stream, width, height, 0)
    private var lastDelay = 0

    /**
     * A frame's delay is known only when the next frame comes, so each waits here until then.
     */
    private var pending: IntArray? = null
    private var pendingTimestamp = 0

    override fun encode(rgbBitmap: Bitmap, timestamp: Int, keyFrame: Boolean) {
        writePending(timestamp - pendingTimestamp)
        // A new array each frame, since pending keeps the previous one until writePending has used
        // it.
        val pixels = IntArray(width * height)
        Bitmap.createScaledBitmap(rgbBitmap, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height)
        pending = pixels
        pendingTimestamp = timestamp
    }

    private fun writePending(delay: Int) {
        val pixels = pending ?: return
        encoder.addImage(pixels, width, ImageOptions().setDelay(delay.toLong(), TimeUnit.MILLISECONDS))
        lastDelay = delay
        pending = null
    }

    override fun close() {
        // The last frame stays as long as the one before it.
        writePending(lastDelay)
        encoder.finishEncoding()
        stream.close()
    }
}
