package siau.android.http.model

/**
 * Role flags are Int 0 or 1; select defaults to false yet counts in equality.
 */
data class FriendModel(
        var userFamilyId: Int,//家庭成员ID
        var familyId: Int,  //家庭ID
        var userId: Int, //用户ID
        var identityType: Int,  //用户身份ID
        var userIdentity: String,//用户身份
        var avatarUrl: String, //头像
        var isCreator: Int, //是否超级管理员 0 -- 否 1 -- 是
        var isAdmin: Int,  //是否管理员 0 -- 否 1 -- 是
        var isMe: Int,   //是否“我” 0 -- 否 1 -- 是
        var select: Boolean = false  //是否被选中 true ---  选中  false --  未选中
)
