/*
 * Each bitmap is scaled, copied into a JCodec RGB picture, converted to YUV and encoded as H.264.
 * The packet then waits in pending until the next frame's timestamp gives its duration, and only
 * then goes to the MP4 track. Timestamps are used as pts on a 1000 timescale, so they stay in
 * milliseconds. close adds the held packet with the previous duration, then finishes the muxer and
 * closes the channel, so no encode may follow it.
 */
package com.welledor.jiggy.transcoder.video

import android.graphics.Bitmap
import com.welledor.jiggy.transcoder.FrameEncoder
import org.jcodec.codecs.h264.H264Encoder
import org.jcodec.common.Codec
import org.jcodec.common.VideoCodecMeta
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Packet
import org.jcodec.common.model.Picture
import org.jcodec.common.model.Size
import org.jcodec.containers.mp4.muxer.MP4Muxer
import org.jcodec.scale.ColorUtil
import java.io.File
import java.nio.ByteBuffer

/**
 * Writes an H.264 .mp4 at width x height with JCodec, each frame at its timestamp in milliseconds.
 */
class VideoFrameEncoder(
    path: String,
    private val width: Int,
    private val height: Int,
) : FrameEncoder {
    private val channel = NIOUtils.writableChannel(File(path))
    private val muxer = MP4Muxer.createMP4MuxerToChannel(channel)
    private val track = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(Size(width, height), ColorSpace.YUV420J))
    private val encoder = H264Encoder.createH264Encoder()
    /**
     * Reused for every frame: its contents are copied into rgb before the next call overwrites
     * them.
     */
    private val pixels = IntArray(width * height)
    private val rgb = Picture.create(width, height, ColorSpace.RGB)
    private val toYuv = ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J)
    private var frameNo = 0L
    private var lastDuration = 0L

    /**
     * A frame's duration is known only when the next frame comes, so each waits here until then.
     */
    private var pending: Packet? = null

    override fun encode(rgbBitmap: Bitmap, timestamp: Int, keyFrame: Boolean) {
        Bitmap.createScaledBitmap(rgbBitmap, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height)
        val data = rgb.getPlaneData(0)
        for (i in pixels.indices) {
            // JCodec's RGB planes hold each sample less 128, so 255 is stored as 127 and 0 as
            // -128; VideoDecoder adds the 128 back.
            data[3 * i] = ((pixels[i] shr 16 and 0xff) - 128).toByte()
            data[3 * i + 1] = ((pixels[i] shr 8 and 0xff) - 128).toByte()
            data[3 * i + 2] = ((pixels[i] and 0xff) - 128).toByte()
        }
        val yuv = Picture.create(width, height, ColorSpace.YUV420J)
        toYuv.transform(rgb, yuv)

        val buffer = ByteBuffer.allocate(encoder.estimateBufferSize(yuv))
        // The first frame is always an IDR frame, since there is nothing earlier for it to refer
        // to.
        val frame = if (keyFrame || frameNo == 0L) encoder.encodeIDRFrame(yuv, buffer) else encoder.encodeFrame(yuv, buffer).data
        // Runs after encoding but before pending is replaced, so the previous packet's duration is
        // this timestamp less its pts, e.g. 100 - 40 = 60.
        writePending(timestamp.toLong())
        // The muxer marks the IDR frames as key frames.
        pending = Packet.createPacket(frame, timestamp.toLong(), 1000, 0, frameNo++, Packet.FrameType.INTER, null)
    }

    private fun writePending(nextTimestamp: Long) {
        val packet = pending ?: return
        lastDuration = nextTimestamp - packet.pts
        packet.duration = lastDuration
        track.addFrame(packet)
        pending = null
    }

    override fun close() {
        // The last frame lasts as long as the one before it.
        pending?.let { writePending(it.pts + lastDuration) }
        muxer.finish()
        channel.close()
    }
}
