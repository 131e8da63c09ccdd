/*
 * Serializable device type entry pairing a numeric type with name and image strings.
 */
package siau.android.http.model

data class GetListTypeModel(
    var deviceType: Int,
    var typeName: String,
    var typeImg: String
) : java.io.Serializable
