package siau.android.http.model

/**
 * Equality covers both fields, so equal ids alone don't make instances equal.
 */
data class CommunityTopicDetailModel(var topicId:Int,var commodityInfo:String)
