/*
 * Holds an advert id, an image URL, a skip type and a skip path.
 */
package siau.android.http

data class NotifyPushBean(
    var advertId: Int,
    var imageUrl: String,
    var skipType: Int,
    var skipPath: String
)
