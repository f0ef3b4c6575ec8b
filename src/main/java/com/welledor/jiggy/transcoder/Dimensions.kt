/*
 * Holds the output width and height passed to each frame encoder.
 */
package com.welledor.jiggy.transcoder

data class Dimensions(
    val width: Int,
    val height: Int,
)
