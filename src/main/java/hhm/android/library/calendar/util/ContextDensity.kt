package hhm.android.library.calendar.util

import android.content.Context

/** dip2px with the Context as receiver. */
fun Context.dip2px(dp: Float): Int = dip2px(this, dp)
