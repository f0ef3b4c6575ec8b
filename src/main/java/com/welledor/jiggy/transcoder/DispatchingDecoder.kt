/*
 * Picks a frame decoder from the input path's extension and hands the decode call to it. A path
 * ending in .mp4 goes to VideoDecoder and one ending in .webp goes to WebpFrameDecoder; any other
 * path throws before a decoder is built.
 */
package com.welledor.jiggy.transcoder

import android.content.Context
import android.net.Uri
import com.welledor.jiggy.transcoder.video.decoder.VideoDecoder
import com.welledor.jiggy.transcoder.webp.WebpFrameDecoder

class DispatchingDecoder(private val context: Context) :
    FrameDecoder {

    /**
     * Matching is case-sensitive, so clip.MP4 throws.
     */
    private fun resolveFormat(path: String): InputFormat {
        return when {
            path.endsWith(".mp4") -> InputFormat.VIDEO
            path.endsWith(".webp") -> InputFormat.WEBP
            else -> throw Exception("inputUri $path has no supported format")
        }
    }

    override fun decode(
        inputUri: Uri,
        decoderCallback: DecoderCallback,
    ) {
        val decoder: FrameDecoder = when (resolveFormat(inputUri.path!!)) {
            InputFormat.VIDEO -> VideoDecoder()
            InputFormat.WEBP -> WebpFrameDecoder(context)
        }

        decoder.decode(inputUri, decoderCallback)
    }
}
