/*
 * Holds one message list entry; only avatar is nullable, so every other property needs a value
 * when built.
 */
package siau.android.http.model

data class MessageListModel(var avatar: String?, var title: String, var subContent: String, var pullTime: Long,
                            var unreadCount: Int, var notifyId: Int, var senderId: Int, var notifyType: Int,
                            var notifyLink: String)
