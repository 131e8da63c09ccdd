/*
 * Mutable data class holding a child record with measurements and their unit strings.
 */
package siau.android.http.model

/**
 * Omitting select requires naming the later arguments, since they have no defaults.
 */
data class ChildModel(var childId:Int,var nickName:String,var avatar:String,var select: Boolean=false
, var familyId: Int, var birthday: Long, var sex: Int, var height: Double, var weight: Double
, var heightUnit: String, var weightUnit: String
)
