/*
 * Wraps Glide loads of a URL into an ImageView, showing a placeholder while loading and a fallback
 * image on failure. The circle variants add a circle-crop transform, and the no-cache one also
 * skips memory and disk caching, so each call loads from the source.
 */
package hhm.android.library.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

class GlideUtils {
    companion object {
        /**
         * The error drawable comes before the loading placeholder in the argument order.
         */
        fun loadImage(context : Context, url : String, view : ImageView, error : Int, loading : Int) {
            Glide.with(context).load(url).placeholder(loading).error(error).into(view)
        }

        fun loadCircleImageNoCache(context : Context, url : String, view : ImageView, error : Int, loading : Int) {
            Glide.with(context).load(url).apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(
                DiskCacheStrategy.NONE)).apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(loading).error(error).into(view)
        }

        fun loadCircleImage(context : Context, url : String, view : ImageView, error : Int, loading : Int) {
            Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(loading).error(error).into(view)
        }
    }
}
