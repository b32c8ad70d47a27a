// Stands in for the scale SDK's global link settings (timeouts in milliseconds).
package com.pelviza.internal.common

object GlobalSettings {
    var connectionTimeout: Int = 5000
    var soTimeout: Int = 5000
}
