/*
 * Output kinds a request may ask for, matched against the uppercased type string.
 */
package com.welledor.jiggy.transcoder

enum class OutputType{
    VIDEO,
    GIF,
}
