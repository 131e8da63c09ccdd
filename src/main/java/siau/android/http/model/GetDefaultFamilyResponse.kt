package siau.android.http.model

/**
 * Only deviceList and children are nullable with defaults, so every other field must be passed to
 * build one. Flags such as isCreator are Int codes, and the unit codes are Strings.
 */
data class GetDefaultFamilyResponse(
		//家庭id
        var familyId: Int,
        // 0 创建者，1后者角色都是成员
        var isCreator: Int,
        // 0 父亲 1 母亲 2 长辈 3 子女 4 其他
        var identityType: Int,
		// 是否绑定了微信
        var isBindWx: Int,
		// 是否设置了密码
        var hasPassword: Int,
		//用户在家庭中的名称
        var userIdentity: String,
		//用户的头像
		var avatarUrl: String,
		//用户的手机号
        var mobile: String,
		//用户的昵称
        var nickName: String,
		//邀请成员的地址
        var inviteUrl: String,
        var userStatus: Int,
		//消息未读数量
        var unreadCount: Int,
        // 用户的所有设备信息
        var deviceList: ArrayList<DeviceModel>? = null,
	    // 家庭里面的所有成员
        var children: ArrayList<ChildModel>? = null,
		var userAlias: String,
		var shareTitle: String,
		var shareContent: String,
		var shareImg: String,
        var footGuide: Int,
        var toothBrushGuide: Int,
		//设备默认对应的速尺
        var shoesType: ShoeSizeListModel,

		//当前家庭的体重单位  0 斤  1公斤
		var weightUnit: String,
		//当前家庭的身高单位  0 英寸  1 厘米
		var heightUnit: String
)
