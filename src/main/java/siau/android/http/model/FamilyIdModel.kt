/*
 * Wraps a single Int familyId; unlike DeviceIdModel, it is not Serializable.
 */
package siau.android.http.model

data class FamilyIdModel(
    var familyId:Int
)
