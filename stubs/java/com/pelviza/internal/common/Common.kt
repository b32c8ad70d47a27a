// Stands in for the scale SDK's text helpers: the text encoding, code page conversion and text wrapping.
package com.pelviza.internal.common

object Common {
    const val encoding = "GBK"

    fun getEncoding(): String = encoding

    // The scale's own code page table is not held here: bytes pass unchanged.
    fun convertPcToScale(data: ByteArray): ByteArray = data.copyOf()

    fun convertScaleToPc(data: ByteArray): ByteArray = data.copyOf()

    // Wraps each line at width characters, breaking at spaces where it can.
    fun wrapTextBlock(text: String, width: Int): String {
        return text.split('\n').joinToString("\n") { wrapLine(it.trimEnd('\r'), width) }
    }

    private fun wrapLine(line: String, width: Int): String {
        if (width <= 0 || line.length <= width) return line
        val lines = mutableListOf<String>()
        var current = StringBuilder()
        for (word in line.split(' ')) {
            if (current.isNotEmpty() && current.length + 1 + word.length > width) {
                lines.add(current.toString())
                current = StringBuilder()
            }
            if (current.isNotEmpty()) current.append(' ')
            current.append(word)
            while (current.length > width) {
                lines.add(current.substring(0, width))
                current = StringBuilder(current.substring(width))
            }
        }
        lines.add(current.toString())
        return lines.joinToString("\n")
    }
}
