/*
 * Fills the fragment's top summary and chart from a HomeResponse. The unit label comes from the
 * data consumer.
 */
package hhm.android.main

import io.reactivex.rxjava3.functions.Consumer

import siau.android.http.model.HomeResponse

class OneFragmentInnerGetDataHomeConsumer(
    private val parent: OneFragmentInnerGetDataConsumer,
    private val label: String
) : Consumer<HomeResponse> {
    override fun accept(t: HomeResponse) {
        parent.fragment.smart.finishRefresh()
        // One record fills the single slot and two records fill both. Zero records, or more than
        // two, show the empty state.
        when (t.lastRecords.size) {
            1 -> parent.fragment.homeTopSetOneData(label, t.lastRecords.get(0))
            2 ->
                parent.fragment.homeTopSetData(
                    label,
                    t.lastRecords.get(0),
                    t.lastRecords.get(1)
                )
            else ->
                parent.fragment.homeTopNoData()
        }
        // The chart is drawn whatever the record count.
        parent.fragment.initChart(t.recordList)
    }

}
