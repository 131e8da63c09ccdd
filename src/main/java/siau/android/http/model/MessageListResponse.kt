/*
 * Response holding a message list plus unread and total counts.
 */
package siau.android.http.model

import java.util.ArrayList

data class MessageListResponse(
	/** 未读数 */
    var unreadCount: Int,
    /** 总条数 */
    var total: Int,
    /** 消息列表 */
    var list: ArrayList<MessageListModel>
)
