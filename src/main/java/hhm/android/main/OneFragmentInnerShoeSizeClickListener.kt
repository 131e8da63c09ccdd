/*
 * Starts the shoe-size conversion flow on click. It fetches the available shoe-size lists. The
 * list consumer then opens a selection sheet, and an error consumer shows any failure as a toast.
 */
package hhm.android.main

import android.view.View

import hhm.android.library.utils.OnMultiClickListener

import io.reactivex.rxjava3.core.Observable

import siau.android.base.HttpHelper
import siau.android.http.model.ShoeSizeListModel

//鞋码转换
class OneFragmentInnerShoeSizeClickListener(val fragment: OneFragmentInner) :
    OnMultiClickListener() {
    override fun onMultiClick(view: View) {
        val shoeSizeList: Observable<ArrayList<ShoeSizeListModel>>? = HttpHelper().shoeSizeList()
        if (shoeSizeList != null) {
            // Nothing happens if HttpHelper returns no observable.
            shoeSizeList.subscribe(
                OneFragmentInnerShoeSizeListConsumer(this),
                OneFragmentInnerShoeSizeListErrorConsumer(this)
            )
        }
    }

}
