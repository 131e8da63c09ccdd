/*
 * Carries a person's profile as a RequestData subclass; birthday is a Long, while height and
 * weight are strings paired with separate unit strings.
 */
package siau.android.http.model

import hhm.android.http.RequestData

data class CreateFamilyRequest(
    var identityType: Int,
    var userIdentity: String,
    var nickName: String,
    var birthday: Long,
    var sex: Int,
    var height:String,
    var weight:String,
    var avatar:String,
    var heightUnit:String,
    var weightUnit:String
) : RequestData()
