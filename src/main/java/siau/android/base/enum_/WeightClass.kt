/*
 * Weight units, where each msg equals the constant's own name.
 */
package siau.android.base.enum_

enum class WeightClass(val msg: String) {
    KG("KG"),
    LB("LB"),
    JIN("JIN"),
}
