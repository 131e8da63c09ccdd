/*
 * One message entry: avatar and content strings with a Long send time.
 */
package siau.android.http.model

data class SystemMessageListModel(
    var avatar: String,
    var content: String,
    var sendTime: Long
)
