/*
 * Implements the callback input whose proc ignores both scale-existence flags and always returns
 * true.
 */
package com.pelviza.port

import com.pelviza.internal.common.ICallbackInput

/**
 * internal
 */
internal class ReceiveMasterCallback internal constructor() : ICallbackInput {
    override fun proc(existTwsScale: Boolean, existFtpScale: Boolean): Boolean {
        return true;
    }
}
