/*
 * Height units, where each msg equals the constant's own name.
 */
package siau.android.base.enum_

enum class HeightClass(val msg: String) {
    CM("CM"),
    FT("FT"),
}
