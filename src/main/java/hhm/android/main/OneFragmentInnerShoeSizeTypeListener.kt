/*
 * Applies a shoe-size type picked in the sheet. It writes the type and name into the global user
 * data, then sends the change to the server. On success, the swap consumer reloads the fragment
 * through the chain of parent references.
 */
package hhm.android.main

import io.reactivex.rxjava3.core.Observable

import siau.android.base.GetShoeSizeTypeListener
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.http.model.ShoeSizeListModel
import siau.android.http.model.ShoesSizeTypeModel

class OneFragmentInnerShoeSizeTypeListener(
    val parent: OneFragmentInnerShoeSizeListConsumer,
    private val list: ArrayList<ShoeSizeListModel>
) :
    GetShoeSizeTypeListener {
    override fun getShoeSizeType(bean: ShoeSizeListModel) {
        val shoesSizeTypeModel = ShoesSizeTypeModel(bean.type)
        // Local user data is updated before the request, so it keeps the new type even if the
        // server call fails.
        SBApplication.userData.shoesType.type = bean.type
        SBApplication.userData.shoesType.typeName = bean.typeName
        // Only the type code is sent; typeName is kept locally for display.
        val swapShoeSizeType: Observable<Any>? = HttpHelper().swapShoeSizeType(shoesSizeTypeModel)
        if (swapShoeSizeType != null) {
            swapShoeSizeType.subscribe(
                OneFragmentInnerShoeSizeSwapConsumer(this),
                OneFragmentInnerShoeSizeSwapErrorConsumer(this)
            )
        }
    }

}
