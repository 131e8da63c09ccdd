/*
 * Message-click statistics request where only notifyId and deviceModel are required and the rest
 * take defaults.
 */
package siau.android.http.model

/**
 * 消息点击统计请求.
 */
data class ClickPushMessageRequest (
    var notifyId: Int, var deviceModel: String, var notifyType: Int = 1,
    var logModule: String = "MESSAGE", var action: String = "MESSAGE_LOG", var sourceType: Int = 1
)
{
    /**
     * Passes the primary constructor's own defaults, so a three-argument call builds the same
     * object either way.
     */
    constructor(notifyId: Int,SystemModel: String,notifyType: Int) :
            this(notifyId,SystemModel,notifyType,logModule = "MESSAGE", action = "MESSAGE_LOG", sourceType = 1)
}
