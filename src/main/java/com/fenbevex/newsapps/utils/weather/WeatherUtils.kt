/*
 * Pads a pressure string with zeros to two decimals when it has no dot or just one decimal digit.
 */
package com.fenbevex.newsapps.utils.weather

object WeatherUtils {
    // Pressure is shown with two decimals: "30.1" becomes "30.10", "30" becomes "30.00".
    fun addPressureTrailingZeroIfNeeded(pressure: String): String {
        val decimals = pressure.substringAfter('.', "")
        return when {
            // Blank text stays as it is rather than turning into ".00".
            pressure.isBlank() -> pressure
            !pressure.contains('.') -> "$pressure.00"
            decimals.length == 1 -> "${pressure}0"
            else -> pressure
        }
    }
}
