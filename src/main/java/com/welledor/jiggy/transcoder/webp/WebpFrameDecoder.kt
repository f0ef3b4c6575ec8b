/*
 * The whole file is read into memory once and handed to Glide's WebpDecoder, which renders frames
 * with bitmaps from Glide's shared pools. Each frame is copied and passed on with its start time
 * and no key-frame flag; afterwards the decoder is cleared and onComplete follows. Delays of 100
 * and 50 ms give start times 0 and 100.
 */
package com.welledor.jiggy.transcoder.webp

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.WebpImage
import com.bumptech.glide.integration.webp.decoder.WebpDecoder
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.welledor.jiggy.transcoder.DecoderCallback
import com.welledor.jiggy.transcoder.FrameDecoder
import java.io.File
import java.nio.ByteBuffer

/**
 * Decodes every frame of an animated .webp with Glide's WebP integration; each frame's time is the
 * sum of the durations before it.
 */
class WebpFrameDecoder(private val context: Context) : FrameDecoder {

    override fun decode(
        inputUri: Uri,
        decoderCallback: DecoderCallback,
    ) {
        val bytes = File(inputUri.path!!).readBytes()
        val glide = Glide.get(context)
        val decoder = WebpDecoder(
            GifBitmapProvider(glide.bitmapPool, glide.arrayPool),
            WebpImage.create(bytes),
            ByteBuffer.wrap(bytes),
            1,
        )
        var timestamp = 0
        for (index in 0 until decoder.frameCount) {
            // advance must come before nextFrame, moving the decoder onto frame index.
            decoder.advance()
            // The decoder draws the next frame over this bitmap, and the encoders recycle theirs.
            val frame = decoder.nextFrame!!.copy(Bitmap.Config.ARGB_8888, false)
            decoderCallback.onFrame(frame, timestamp, null)
            timestamp += decoder.getDelay(index)
        }
        decoder.clear()
        decoderCallback.onComplete()
    }
}
