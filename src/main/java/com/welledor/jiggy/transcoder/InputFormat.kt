/*
 * Source kinds that DispatchingDecoder picks from the input path's extension.
 */
package com.welledor.jiggy.transcoder

enum class InputFormat {
    VIDEO, WEBP
}
