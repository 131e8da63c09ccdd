/*
 * Groups nine non-nullable mutable profile properties; every one must be supplied when
 * constructing an instance.
 */
package siau.android.http.model

data class UserInfoModel(
        var nickName: String ,
        var userAvatar: String ,
        var mobile: String ,
        var userIdentity: String,
        var sex: Int ,
        var identityType: Int ,
        var familyId: Int ,
        var birthday: Long ,
        var height: Double
)
