package hhm.android.library.calendar.util

import android.content.Context

/** Density-independent pixels to whole pixels, rounded. */
fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/** Scaled pixels to whole pixels, rounded. */
fun sp2px(context: Context, sp: Float): Int = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
