/*
 * Attaches a unit to a numeric string for display. When the user's height unit is ft and pageType
 * is 2, a "feet.inches" string is split at the dot and rebuilt as ft/in text; otherwise
 * defaultClass is appended to the data. analyseHomeDataBeforeSet follows the same rules but wraps
 * each number and unit in homeFont tags with two pixel sizes.
 */
package siau.android.base

import android.content.Context
import siau.android.base.enum_.HeightClass

/**
 * 给数据拼接单位
 * @param data String
 * @param pageType Int  为2且单位为ft时按ft/in格式拼接
 * @param defaultClass String  默认拼接的单位
 * @return String
 */
fun analyseDataBeforeSet(data: String, pageType: Int, defaultClass: String): String {
    // Both conditions are needed for ft/in output; pageType 1 with ft units still yields data plus
    // defaultClass, e.g. "170" and "cm" give "170cm".
    return if (SBApplication.userData.heightUnit == HeightClass.FT.msg && pageType == 2) {
        if (data.contains(".")) {
            // Parts beyond the second are ignored; an empty or non-numeric part, as in "5.", makes
            // toInt throw NumberFormatException.
            val list = data.split(".")
            // Branch order matters: zero feet is tested first, so "0.0" gives "0in" rather than
            // "0ft". Traces: "5.0" gives "5ft", "5.1" gives "5ft10in", "5.11" gives "5ft11in",
            // "5.05" gives "5ft5in".
            when {
                list[0].toInt() == 0 -> {
                    // A one-digit "1" after the dot is read as 10 inches, the same as "10", so
                    // "0.1" and "0.10" both give "10in"; otherwise toInt drops leading zeros, so
                    // "0.03" gives "3in".
                    if (list[1].length == 1 && list[1].toInt() == 1) "10in" else "${list[1].toInt()}in"
                }
                list[1].toInt() == 0 -> {
                    "${list[0]}ft"
                }
                list[1].length == 1 && list[1].toInt() == 1 -> {
                    "${list[0]}ft10in"
                }
                else -> {
                    "${list[0]}ft${list[1].toInt()}in"
                }
            }
        } else {
            "${data}ft"
        }
    } else {
        "$data$defaultClass"
    }
}

/** analyseDataBeforeSet with the data as receiver. */
@JvmName("analyseDataBeforeSetOf")
fun String.analyseDataBeforeSet(pageType: Int, defaultClass: String): String =
    analyseDataBeforeSet(this, pageType, defaultClass)

fun analyseHomeDataBeforeSet(context: Context, data: String, pageType: Int, defaultClass: String): String {

    // Numbers and units get separate sizes: the dp2px results for 40 and 16 are written as px
    // values into each homeFont tag.
    val size24 = dp2px(context, 40f)
    val size13 = dp2px(context, 16f)
    if (SBApplication.userData.heightUnit == HeightClass.FT.msg && pageType == 2) {
        //转换ft,in单位
        if (data.contains(".")) {
            val list = data.split(".")
            // Same cases and branch order as analyseDataBeforeSet, so "5.1" produces a 5 with ft
            // followed by a 10 with in.
            return when {
                list[0].toInt() == 0 -> {
                    if (list[1].length == 1 && list[1].toInt() == 1) {
                        "<div><homeFont size='${size24}px'>10</homeFont><homeFont size='${size13}px'>in</homeFont></div>"
                    } else {
                        "<div><homeFont size='${size24}px'>${list[1].toInt()}</homeFont><homeFont size='${size13}px'>in</homeFont></div>"
                    }
                }
                list[1].toInt() == 0 -> {
                    "<div><homeFont size='${size24}px'>${list[0]}</homeFont><homeFont size='${size13}px'>ft</homeFont></div>"
                }
                list[1].length == 1 && list[1].toInt() == 1 -> {
                    "<div><homeFont size='${size24}px'>${list[0]}</homeFont><homeFont size='${size13}px'>ft</homeFont><homeFont size='${size24}px'>10</homeFont><homeFont size='${size13}px'>in</homeFont></div>"
                }
                else -> {
                    "<div><homeFont size='${size24}px'>${list[0]}</homeFont><homeFont size='${size13}px'>ft</homeFont><homeFont size='${size24}px'>${list[1].toInt()}</homeFont><homeFont size='${size13}px'>in</homeFont></div>"
                }
            }
        } else {
            // With no dot the whole string is the feet value and is inserted unchanged, without
            // toInt, so leading zeros are kept.
            return "<div><homeFont size='${size24}px'>$data</homeFont><homeFont size='${size13}px'>ft</homeFont></div>"
        }
    } else {
        // Outside ft mode, data gets the large size and defaultClass the small one.
        return "<div><homeFont size='${size24}px'>$data</homeFont><homeFont size='${size13}px'>$defaultClass</homeFont></div>"
    }
}
