/*
 * Pairs a family's numeric ID with its name; FamilyListResponse lists these.
 */
package siau.android.http.model

data class FamilyModel(
        var familyId:Int,  //家庭ID
        var familyName: String  //家庭名称
)
