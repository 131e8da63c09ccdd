/*
 * Groups an activity's two URLs with its timing and status fields.
 */
package siau.android.http.model

import java.io.Serializable

/**
 * Serializable, so whole instances can pass through Java object serialization.
 */
data class FlutterUrlModel(
        var shareUrl: String,
        var activeUrl: String,
        var activeId: Int,//活动id
        var activeImg: String,//活动图片
        var activeName: String,//活动名称
        var endTime: Long,//活动结束时间
        var startTime: Long,//活动开始时间
        var partNum: Int,//参与人数
        var status: Int,//参与状态

        var activeStatus: Int/*活动状态*/

) :Serializable
