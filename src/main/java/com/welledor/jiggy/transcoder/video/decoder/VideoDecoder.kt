/*
 * All packets of the video track are read up front so their sorted pts give the presentation
 * order, then each is decoded in file order. Decoded bitmaps wait in a TreeMap keyed by pts and
 * leave as soon as the next pts in presentation order has arrived, so onFrame sees frames in
 * display order. onComplete runs after the channel is closed; an exception while decoding skips
 * it. An empty track still ends with onComplete.
 */
package com.welledor.jiggy.transcoder.video.decoder

import android.graphics.Bitmap
import android.net.Uri
import com.welledor.jiggy.transcoder.DecoderCallback
import com.welledor.jiggy.transcoder.FrameDecoder
import org.jcodec.codecs.h264.H264Decoder
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.jcodec.containers.mp4.demuxer.MP4Demuxer
import org.jcodec.scale.ColorUtil
import java.io.File
import java.util.TreeMap

/**
 * Decodes the H.264 track of an .mp4 with JCodec into ARGB bitmaps, in presentation order, each
 * with its time in milliseconds from the first frame and its sample's key-frame flag.
 */
class VideoDecoder : FrameDecoder {

    override fun decode(
        inputUri: Uri,
        decoderCallback: DecoderCallback,
    ) {
        NIOUtils.readableChannel(File(inputUri.path!!)).use { channel ->
            val track = MP4Demuxer.createMP4Demuxer(channel).videoTrack
            val packets = generateSequence { track.nextFrame() }.toList()
            val presentationOrder = packets.map { it.pts }.sorted()
            val size = track.meta.videoCodecMeta.size
            val decoder = H264Decoder.createH264DecoderFromCodecPrivate(track.meta.codecPrivate)

            // JCodec returns frames in decode order: each waits here until the frames shown before
            // it have gone.
            val waiting = TreeMap<Long, Pair<Bitmap, Boolean>>()
            var next = 0
            for (packet in packets) {
                // Width and height are rounded up to a multiple of 16, e.g. 100 becomes 112,
                // because H.264 decodes whole 16 x 16 macroblocks; cropped() then trims the
                // picture to its real size.
                val buffer = Picture.create((size.width + 15) and 15.inv(), (size.height + 15) and 15.inv(), ColorSpace.YUV420J)
                val picture = decoder.decodeFrame(packet.data, buffer.data)
                waiting[packet.pts] = Pair(toBitmap(picture.cropped()), packet.isKeyFrame)
                // With pts decoded as 0, 2, 1, frame 0 goes out at once, 2 waits, and 1 then
                // releases both 1 and 2.
                while (next < presentationOrder.size && waiting.containsKey(presentationOrder[next])) {
                    val pts = presentationOrder[next++]
                    val (bitmap, keyFrame) = waiting.remove(pts)!!
                    // Milliseconds from the first shown frame: with timescale 90000, a pts 3000
                    // past the first gives 33.
                    val timestamp = (pts - presentationOrder[0]) * 1000 / packet.timescale
                    decoderCallback.onFrame(bitmap, timestamp.toInt(), keyFrame)
                }
            }
        }
        decoderCallback.onComplete()
    }

    private fun toBitmap(picture: Picture): Bitmap {
        val rgb = Picture.create(picture.width, picture.height, ColorSpace.RGB)
        ColorUtil.getTransform(picture.color, ColorSpace.RGB).transform(picture, rgb)
        val data = rgb.getPlaneData(0)
        // JCodec keeps each sample less 128.
        val pixels = IntArray(picture.width * picture.height) { i ->
            (0xff shl 24) or ((data[3 * i] + 128) shl 16) or ((data[3 * i + 1] + 128) shl 8) or (data[3 * i + 2] + 128)
        }
        // Every pixel got alpha 0xff above, so the bitmap is fully opaque.
        return Bitmap.createBitmap(pixels, picture.width, picture.height, Bitmap.Config.ARGB_8888)
    }
}
