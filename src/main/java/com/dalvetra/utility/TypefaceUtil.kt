/*
 * Replaces a Typeface field named by the caller through reflection, and only logs the problem when
 * that field cannot be found or set.
 */
package com.dalvetra.utility

import android.content.Context
import android.graphics.Typeface
import android.util.Log

object TypefaceUtil {
    @JvmStatic
    fun overrideFont(context: Context, defaultFontNameToOverride: String, customFont: Typeface) {
        try {
            val defaultFontTypefaceField = Typeface::class.java.getDeclaredField(defaultFontNameToOverride)
            defaultFontTypefaceField.isAccessible = true
            // The null receiver means only a static field can be set.
            defaultFontTypefaceField[null] = customFont
        } catch (e: Exception) {
            Log.e("TyprfaceUtil", "Can not set custom font $customFont instead of $defaultFontNameToOverride")
        }
    }
}
