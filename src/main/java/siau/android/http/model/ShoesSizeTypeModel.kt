/*
 * Wraps one shoe size type code in a single mutable integer field.
 */
package siau.android.http.model

data class ShoesSizeTypeModel(var shoesSizeType:Int)
