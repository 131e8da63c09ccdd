package siau.android.http.model

/**
 * Description     获取广告id
 */
data class AdvertIdModel(var advertId: String)
