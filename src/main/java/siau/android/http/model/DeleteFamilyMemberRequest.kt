/*
 * Pairs two Int ids, familyId and userFamilyId, without extending RequestData.
 */
package siau.android.http.model

data class DeleteFamilyMemberRequest(
    var familyId:Int,
    var userFamilyId: Int
)
