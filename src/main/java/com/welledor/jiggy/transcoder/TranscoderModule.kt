/*
 * Turns one input file into several outputs for React Native, one encoder per request. encode
 * parses the request array, builds each VIDEO or GIF encoder on a single-thread executor and waits
 * for them, then runs the decoder. The decoder's callback queues each frame onto that same
 * executor for every encoder. Because the executor runs tasks one at a time in submission order,
 * encoders exist before the first frame, frames are encoded in decode order, and close runs after
 * the last frame. isRunning allows one encode at a time.
 */
package com.welledor.jiggy.transcoder

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.welledor.jiggy.transcoder.gif.GifFrameEncoder
import com.welledor.jiggy.transcoder.video.VideoFrameEncoder
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class TranscoderModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Set at the start of encode and cleared by onComplete or by any setup failure; a call made
     * while it is set rejects without touching it.
     */
    private var isRunning = false

    /**
     * Caps frames handed to the executor but not yet encoded at three, so a fast decoder waits in
     * onFrame instead of holding many bitmaps in memory.
     */
    private val maxQueuedFrames: Semaphore by lazy { Semaphore(3) }

    companion object {
        const val TAG = "Transcoder"
    }

    /**
     * Builds the callback that moves decoded frames onto the executor; on the success path only
     * its onComplete settles the promise.
     */
    private fun extractorCallback(
        executor: ExecutorService,
        encoders: ArrayList<FrameEncoder>,
        promise: Promise,
    ): DecoderCallback {
        return object :
            DecoderCallback {
            /** Every frame and closing task, so that onComplete can reject when one of them threw. */
            private val tasks: ArrayList<Future<*>> = arrayListOf()

            private fun closeEncoders(encoders: ArrayList<FrameEncoder>) {
                for (encoder: FrameEncoder in encoders) {
                    encoder.close()
                }
            }

            override fun onFrame(bitmap: Bitmap, timestamp: Int, keyFrame: Boolean?) {
                // Blocks the decoding thread while three frames are already waiting or encoding;
                // the finally below returns the permit even when an encoder throws.
                maxQueuedFrames.acquireUninterruptibly()
                tasks += executor.submit {
                    try {
                        for (encoder: FrameEncoder in encoders) {
                            // A null keyFrame counts as not a key frame.
                            encoder.encode(bitmap, timestamp, keyFrame == true)
                        }
                    } finally {
                        maxQueuedFrames.release()
                    }
                    // The bitmap is recycled only after every encoder has used it.
                    bitmap.recycle()
                }
            }

            override fun onComplete() {
                Log.d(TAG, "Closing encoders ${encoders.size}")

                // Queued behind every frame task, so encoders close only after all frames are
                // encoded.
                tasks += executor.submit {
                    closeEncoders(encoders)
                }
                // shutdown lets the queued tasks finish but accepts no new ones, which
                // awaitTermination then waits on.
                executor.shutdown()
                try {
                    // Waits up to 10 seconds; a timeout rejects with TimeoutException, and a
                    // frame or close that threw rejects with its ExecutionException.
                    if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                        throw TimeoutException()
                    } else {
                        tasks.forEach { it.get() }
                        promise.resolve(null)
                    }
                } catch (ex: Exception) {
                    promise.reject(ex)
                    Log.e(TAG, "Error closing encoders ${ex.localizedMessage}")
                }
                // Cleared whether the run resolved or rejected, so the next encode call can start.
                isRunning = false
            }
        }
    }

    /**
     * Entries missing outputUri, dimensions or type are dropped. An unknown type string makes
     * valueOf throw IllegalArgumentException, which encode rejects.
     */
    private fun parseRequests(array: ReadableArray): ArrayList<Request> {
        Log.d(TAG, "Parsing encoding requests")
        val requests: ArrayList<Request> = arrayListOf()
        for (index in 0 until array.size()) {
            val map: ReadableMap = array.getMap(index)
            val dimensionsMap: ReadableMap? = map.getMap("dimensions")

            val dimensions: Dimensions? = if (dimensionsMap == null) null else Dimensions(
                dimensionsMap.getInt("width"),
                dimensionsMap.getInt("height"),
            )

            val outputUri: String? = map.getString("outputUri")
            // Uppercasing first makes the match case-insensitive: gif and Gif both become GIF.
            val type: OutputType? = map.getString("type")?.uppercase()?.let { OutputType.valueOf(it) }

            val request = if (outputUri != null && dimensions != null && type != null) Request(outputUri, dimensions, type) else null
            if (request != null) {
                requests.add(request)
            }
        }
        return requests
    }

    @ReactMethod
    fun encode(
        inputUri: String,
        requestArray: ReadableArray,
        promise: Promise,
    ) {
        if (isRunning) {
            promise.reject(Exception("Multiple encode calls are not supported"))
            return
        }
        isRunning = true

        val decoder: FrameDecoder = DispatchingDecoder(reactApplicationContext)
        val encoders: ArrayList<FrameEncoder> = arrayListOf()

        // A bad type string rejects here, before any executor is created.
        val requests: ArrayList<Request> = try {
            parseRequests(requestArray)
        } catch (ex: Exception) {
            isRunning = false
            promise.reject(ex)
            return
        }
        val input: Uri = Uri.parse(inputUri)

        // A single thread runs encoder setup, every frame and closing, so all calls on an encoder
        // are serial and ordered.
        val executor: ExecutorService = Executors.newSingleThreadExecutor()

        val futures: ArrayList<Future<*>> = arrayListOf()
        for (request: Request in requests) {
            val outputUri = Uri.parse(request.outputUri)

            // Construction runs on the executor thread, the same one that later calls encode and
            // close.
            val future = executor.submit {
                val encoder: FrameEncoder = when (request.type) {
                    OutputType.VIDEO -> VideoFrameEncoder(
                        outputUri.path!!,
                        request.dimensions.width,
                        request.dimensions.height,
                    )
                    OutputType.GIF -> GifFrameEncoder(
                        outputUri.path!!,
                        request.dimensions.width,
                        request.dimensions.height,
                    )
                }
                encoders.add(encoder)
            }
            futures.add(future)
        }

        try {
            // Waiting here turns a failed constructor into an ExecutionException before decoding
            // starts, and ensures the encoders list is complete.
            for (future in futures) {
                future.get()
            }
            Log.d(TAG, "Decoding")
            // On success the callback's onComplete, not this method, settles the promise.
            decoder.decode(input, extractorCallback(executor, encoders, promise))
        } catch (ex: Exception) {
            Log.e(TAG, "Error Encoding", ex)
            // Closes the encoders already built once the tasks queued before them have run.
            executor.submit { encoders.forEach { it.close() } }
            // Queued close and prior tasks still run after shutdown; nothing waits for them before
            // rejecting.
            executor.shutdown()
            isRunning = false
            promise.reject(ex)
        }
    }

    override fun getName(): String {
        return TAG
    }
}
