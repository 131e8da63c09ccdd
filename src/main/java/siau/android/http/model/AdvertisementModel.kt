package siau.android.http.model

import java.io.Serializable

/**
 * Description     广告数据
 */
data class AdvertisementModel(var imageUrl: String, var skipPath: String, var advertId: String,
                              var skipType: Int, var canHide: Int) : Serializable
