package siau.android.http.model

/**
 * Equality covers both id and h5Data, so equal ids alone don't make instances equal.
 */
data class CommunityTopicDetailModel(var id:Int,var h5Data:String)
