/*
 * Holds a title, description, image and URL for a share.
 */
package siau.android.http

data class FlutterWXShareModel(
    var wxTitle: String,
    var wxDes: String,
    var image: String,
    var wxUrl: String
)
