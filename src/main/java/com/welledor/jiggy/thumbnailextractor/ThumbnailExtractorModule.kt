/*
 * Writes the first frame of a WebP file to disk as a PNG for React Native. extractFrame parses
 * both paths as URIs and rejects when either has no path. createDecoder then reads the whole input
 * into memory and wraps it in Glide's WebP decoder, backed by Glide's shared bitmap and array
 * pools. The decoder is advanced to the first frame, and writeImage compresses that bitmap into
 * the output file and settles the promise.
 */
package com.welledor.jiggy.thumbnailextractor

import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.WebpImage
import com.bumptech.glide.integration.webp.decoder.WebpDecoder
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

class ThumbnailExtractorModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val TAG = "ThumbnailExtractor"
    }

    override fun getName(): String {
        return TAG
    }

    /**
     * The whole file is read into one array because WebpImage.create and the decoder's ByteBuffer
     * both parse the same in-memory bytes.
     */
    private fun createDecoder(file: File): WebpDecoder {
        val bytes = ByteArray(file.length().toInt())
        BufferedInputStream(FileInputStream(file)).use { buf ->
            DataInputStream(buf).readFully(
                bytes
            )
        }
        val glide = Glide.get(reactApplicationContext)
        val provider = GifBitmapProvider(glide.bitmapPool, glide.arrayPool)
        val image = WebpImage.create(bytes)
        return WebpDecoder(provider, image, ByteBuffer.wrap(bytes), 1)
    }

    private fun isPathValid(uri: Uri?): Boolean {
        return !(uri == null || uri.path == null)
    }

    private fun writeImage(file: File, bitmap: Bitmap?, promise: Promise) {
        try {
            // Only the immediate parent directory is created; an IOException from opening or
            // writing the file rejects.
            file.parentFile?.mkdir()
            // Opening with append set to false replaces any earlier contents of the output file.
            FileOutputStream(file, false).use { stream ->
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, stream)

                stream.flush()
            }

            promise.resolve(null)
        } catch (ex: IOException) {
            promise.reject(ex)
        }
    }

    @ReactMethod
    fun extractFrame(inputPath: String, outputPath: String, promise: Promise) {

        val inputUri = Uri.parse(inputPath)
        val outputUri = Uri.parse(outputPath)

        if (!isPathValid(inputUri)) {
            promise.reject(Exception("Invalid input uri $inputPath"))
            return
        }

        if (!isPathValid(outputUri)) {
            promise.reject(Exception("Invalid output uri $outputPath"))
            return
        }

        val inputFile: File = File(inputUri.path!!)
        val outputFile: File = File(outputUri.path!!)

        // A missing, unreadable or invalid input rejects.
        val image: Bitmap? = try {
            val decoder: WebpDecoder = createDecoder(inputFile)

            // advance moves the decoder onto the first frame before getNextFrame renders it.
            decoder.advance()
            decoder.getNextFrame()
        } catch (ex: Exception) {
            promise.reject(ex)
            return
        }
        writeImage(outputFile, image, promise)
    }
}
