/*
 * Resolves app typefaces and colors from values stored in a SessionManager, and lightens or
 * darkens colors by passing them through HSL. Each property getter reads the session again on
 * every access, so a changed setting shows on the next read. Color getters parse a stored color
 * string and fall back to a resource color when parsing throws. lightenColor and darkenColor
 * convert with colorToHSL, shift the lightness, and rebuild the color with hslToColor, which calls
 * hue2rgb once per channel.
 */
package com.dalvetra.utility

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.dalvetra.fortees.MyApplication
import com.dalvetra.fortees.R

object ThemeUtils {
    /**
     * Captured once, when the object first initializes, so MyApplication's instance must already
     * exist before any ThemeUtils member is used.
     */
    private val context = MyApplication.getInstance().applicationContext
    private val manager: SessionManager = SessionManager(context)

    val fontRegular: Typeface?
        @JvmStatic
        get() {
            // Only Nunito and the default style have separate files per weight; the other named
            // styles use one file for regular, semibold and light alike. Unknown style names go to
            // the else branch.
            val fontId: Int
            fontId = when (manager.fontStyle) {
                "Lucida" -> R.font.lucida
                "Verdana" -> R.font.verdana
                "Tahoma" -> R.font.tahoma
                "Georgia" -> R.font.georgia
                "Helvetica" -> R.font.helvetica
                "Times New Roman" -> R.font.times_new_roman
                "Trebuchet MS" -> R.font.trebuchet_ms
                "Nunito" -> R.font.nunito_regular
                else -> R.font.proxima_nova_regular
            }
            // The property is nullable because getFont's result is passed through unchanged.
            return ResourcesCompat.getFont(context, fontId)
        }

    val fontSemiBold: Typeface?
        @JvmStatic
        get() {
            val fontId: Int
            fontId = when (manager.fontStyle) {
                "Lucida" -> R.font.lucida
                "Verdana" -> R.font.verdana
                "Tahoma" -> R.font.tahoma
                "Georgia" -> R.font.georgia
                "Helvetica" -> R.font.helvetica
                "Times New Roman" -> R.font.times_new_roman
                "Trebuchet MS" -> R.font.trebuchet_ms
                "Nunito" -> R.font.nunito_semibold
                else -> R.font.proxima_nova_semibold
            }
            return ResourcesCompat.getFont(context, fontId)
        }

    val fontLight: Typeface?
        @JvmStatic
        get() {
            val fontId: Int
            fontId = when (manager.fontStyle) {
                "Lucida" -> R.font.lucida
                "Verdana" -> R.font.verdana
                "Tahoma" -> R.font.tahoma
                "Georgia" -> R.font.georgia
                "Helvetica" -> R.font.helvetica
                "Times New Roman" -> R.font.times_new_roman
                "Trebuchet MS" -> R.font.trebuchet_ms
                "Nunito" -> R.font.nunito_light
                else -> R.font.proxima_nova_light
            }
            return ResourcesCompat.getFont(context, fontId)
        }

    val appThemeColor: Int
        @JvmStatic
        get() = try {
            // Any exception from parsing the stored string selects the fallback resource color,
            // which is turned into a hex string and parsed again.
            Color.parseColor(manager.bgColor)
        } catch (e: Exception) {
            Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(MyApplication.getInstance().applicationContext, R.color.defaultThemeColor)))
        }

    val appFontColor: Int
        @JvmStatic
        get() = try {
            Color.parseColor(manager.fontColor)
        } catch (e: Exception) {
            Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(MyApplication.getInstance().applicationContext, com.appscrip.stripe.R.color.white)))
        }

    val foodOrderingThemeColor: Int
        @JvmStatic
        get() = try {
            Color.parseColor(manager.bgSecondaryColor)
        } catch (e: Exception) {
            Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(MyApplication.getInstance().applicationContext, R.color.defaultThemeColor)))
        }

    val foodOrderingFontColor: Int
        @JvmStatic
        get() = try {
            Color.parseColor(manager.fontSecondaryColor)
        } catch (e: Exception) {
            Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(MyApplication.getInstance().applicationContext, com.appscrip.stripe.R.color.white)))
        }

    val isAppThemeDark: Boolean
        @JvmStatic
        get() {
            val color = appThemeColor
            // Luminance runs from 0 for black to 1 for white; pure red, at about 0.21, counts as
            // dark.
            return ColorUtils.calculateLuminance(color) < 0.5
        }

    @ColorInt
    @JvmStatic
    fun lightenColor(@ColorInt color: Int, value: Float): Int {
        val hsl = colorToHSL(color)
        // Clamps lightness to [0, 1]: 0.4 plus 0.2 gives 0.6, while 0.9 plus 0.2 stops at 1.0,
        // which is white.
        hsl[2] = Math.min(Math.max(hsl[2] + value, 0.0f), 1.0f)
        return hslToColor(hsl)
    }

    @ColorInt
    @JvmStatic
    fun darkenColor(@ColorInt color: Int, value: Float): Int {
        val hsl = colorToHSL(color)
        // A large value stops at 0.0, which is black; a negative value lightens instead.
        hsl[2] = Math.min(Math.max(hsl[2] - value, 0.0f), 1.0f)
        return hslToColor(hsl)
    }

    /**
     * Writes hue, saturation and lightness, each in [0, 1], into the given array; alpha is
     * ignored.
     */
    private fun colorToHSL(@ColorInt color: Int, hsl: FloatArray = FloatArray(3)): FloatArray {
        val red = android.graphics.Color.red(color) / 255.0f
        val green = android.graphics.Color.green(color) / 255.0f
        val blue = android.graphics.Color.blue(color) / 255.0f

        val max = Math.max(red, Math.max(green, blue))
        val min = Math.min(red, Math.min(green, blue))
        val c = max - min

        var h = 0.0f
        val l = (max + min) / 2
        var s = 0.0f

        if (max != min) {
            s = c / (if (l > 0.5f) 2.0f - max - min else max + min)

            // The formula depends on which channel is largest, and adding 6 keeps the red case
            // nonnegative. Pure green (0, 255, 0) gives (0 - 0) / 1 + 2 = 2, and dividing by 6
            // gives 1/3.
            h = if (max == red) {
                (green - blue) / c + if (green < blue) 6 else 0

            } else if (max == green) {
                (blue - red) / c + 2
            } else {
                (red - green) / c + 4
            }

            h /= 6.0f
        }

        hsl[0] = h
        hsl[1] = s
        hsl[2] = l
        return hsl
    }

    @ColorInt
    private fun hslToColor(hsl: FloatArray): Int {
        val h = hsl[0]
        val s = hsl[1]
        val l = hsl[2]

        var r: Float
        var g: Float
        var b: Float

        if (s == 0f) {
            r = l
            g = l
            b = l

        } else {
            // Pure red, with h = 0, s = 1 and l = 0.5, gives q = 1 and p = 0, and hue2rgb then
            // yields r = 1, g = 0, b = 0.
            val q = if (l < 0.5f) l * (1 + s) else l + s - l * s
            val p = 2 * l - q
            r = hue2rgb(p, q, h + 1.0f / 3.0f)
            g = hue2rgb(p, q, h)
            b = hue2rgb(p, q, h - 1.0f / 3.0f)
        }

        // Channels are truncated, not rounded, and Color.rgb always makes the result fully opaque.
        return Color.rgb((r * 255).toInt(), (g * 255).toInt(), (b * 255).toInt())
    }

    private fun hue2rgb(p: Float, q: Float, tIn: Float): Float {
        var t = tIn
        // Wraps t once; one wrap is enough because h is in [0, 1] and the offsets are ±1/3.
        if (t < 0) t += 1.0f; if (t > 1) t -= 1.0f
        // The value rises from p to q over the first sixth, stays at q until 1/2, falls back to p
        // by 2/3, and stays at p after that.
        if (t < 1.0f / 6.0f) return p + (q - p) * 6.0f * t
        if (t < 1.0f / 2.0f) return q
        if (t < 2.0f / 3.0f) return p + (q - p) * (2.0f / 3.0f - t) * 6.0f
        return p
    }
}
