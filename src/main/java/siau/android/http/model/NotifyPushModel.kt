/*
 * Describes a pushed message by id, type and link, with an attached NotifyPushBean.
 */
package siau.android.http.model

import siau.android.http.NotifyPushBean

data class NotifyPushModel(
	/** 消息ID */
	var notifyId: Int,
	/** 消息类型 */
	var notifyType: Int,
	/** 跳转地址 */
	var notifyLink: String,
	/** 基本字段 */
	var advert: NotifyPushBean
)
