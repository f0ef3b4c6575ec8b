/*
 * Decodes the input URI, delivering frames and then completion to the callback.
 */
package com.welledor.jiggy.transcoder

import android.net.Uri

interface FrameDecoder {
  fun decode(
      inputUri: Uri,
      decoderCallback: DecoderCallback,
  )
}
