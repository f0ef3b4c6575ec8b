/*
 * One parsed output target: where to write, at what dimensions, as which type.
 */
package com.welledor.jiggy.transcoder

data class Request(
    val outputUri: String,
    val dimensions: Dimensions,
    val type: OutputType,
)
