/*
 * Takes the freshly loaded child list and rebuilds the fragment's home page from it. It replaces
 * the fragment's list and the global children and picks the selected child. For a creator it adds
 * a placeholder entry, then works out the unit label. Next it requests the home data and, on the
 * weight page only, the foot record. Both responses are handled by sibling consumers that reach
 * the fragment through this object.
 */
package hhm.android.main

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.FragmentEvent

import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.enum_.HeightClass
import siau.android.base.enum_.WeightClass
import siau.android.http.model.ChildIdModel
import siau.android.http.model.ChildModel
import siau.android.http.model.FootRecordResponse
import siau.android.http.model.HomeRequest
import siau.android.http.model.HomeResponse

//加载数据
class OneFragmentInnerGetDataConsumer(val fragment: OneFragmentInner) :
    Consumer<ArrayList<ChildModel>> {
    /**
     * Order matters: selection is settled before the placeholder is appended, so the fallback at
     * index 0 is always a real child.
     */
    override fun accept(t: ArrayList<ChildModel>) {
        fragment.list.clear()
        fragment.list.addAll(t)
        // Global children gets the server list without the placeholder; the click listeners rely
        // on its size.
        SBApplication.userData.children = t
        var flag = false
        for (bean: ChildModel in fragment.list) {
            // The -1 guard keeps the placeholder id from ever counting as the current child.
            if (bean.childId == fragment.childIdNow && bean.childId != -1) {
                bean.select = true
                SBApplication.communityChildId = bean.childId
                flag = true
            }
        }
        // Fallback example: childIdNow 7 with children [3, 5] matches nothing, so child 3 is
        // selected and becomes childIdNow. An empty list leaves childIdNow unchanged.
        if (!flag && fragment.list.size > 0) {
            fragment.list.get(0).select = true
            SBApplication.communityChildId = fragment.list.get(0).childId
            fragment.childIdNow = fragment.list.get(0).childId
        }
        // The placeholder has id -1 and is added only for creators, after the real children; the
        // adapter shows it as an extra item.
        if (SBApplication.userData.isCreator == 1) {
            val bean = ChildModel(-1, "", "", false, -1, 0, 0, -1.0, -1.0,"CM","KG")
            fragment.list.add(bean)
        }
        fragment.childAdapter?.setData(fragment.list)
        // Passed to the home consumer as the unit label; it stays empty if the stored unit matches
        // no known class.
        var userClassText = ""
        if (fragment.pageType == OneFragmentInner.PAGE_STATE_WEIGHT) {
            val userWeightUnit = SBApplication.userData.weightUnit
            if (userWeightUnit == WeightClass.KG.msg)
                userClassText = fragment.getString(R.string.class_kg)
            else if (userWeightUnit == WeightClass.JIN.msg)
                userClassText = fragment.getString(R.string.class_jin)
            else if (userWeightUnit == WeightClass.LB.msg)
                userClassText = fragment.getString(R.string.class_bang)
        } else {
            val userHeightUnit = SBApplication.userData.heightUnit
            if (userHeightUnit == HeightClass.CM.msg)
                userClassText = fragment.getString(R.string.class_cm)
            else if (userHeightUnit == HeightClass.FT.msg)
                userClassText = fragment.getString(R.string.class_ft)
        }

        // No requests are made while the current child id is the -1 sentinel.
        if (fragment.childIdNow == -1) {
            return
        }
        val homeRequest = HomeRequest(fragment.pageType, fragment.childIdNow)
        val childHomeData: Observable<HomeResponse>? =
            HttpHelper().getChildHomeData(homeRequest)
        if (childHomeData != null) {
            // bindUntilEvent with STOP disposes the request when the fragment stops, so a late
            // response does not reach its views.
            childHomeData.compose(
                RxLifecycle.bindUntilEvent(
                    fragment.lifecycle(),
                    FragmentEvent.STOP
                )
            ).subscribe(
                OneFragmentInnerGetDataHomeConsumer(
                    this,
                    userClassText
                ), OneFragmentInnerGetDataHomeErrorConsumer(this)
            )
        }

        // The foot record and shoe-size guide belong only to the weight page.
        if (fragment.pageType == OneFragmentInner.PAGE_STATE_WEIGHT) {
            val childIdModel = ChildIdModel(fragment.childIdNow)
            val footRecord: Observable<FootRecordResponse>? =
                HttpHelper().getFootRecord(childIdModel)
            if (footRecord != null) {
                footRecord.compose(
                    RxLifecycle.bindUntilEvent(
                        fragment.lifecycle(),
                        FragmentEvent.STOP
                    )
                ).subscribe(
                    OneFragmentInnerGetDataFootConsumer(this),
                    OneFragmentInnerGetDataFootErrorConsumer(this)
                )
            }

            // The flag is cleared before showing. Because alwaysShow(true) bypasses the guide
            // library's own shown-once record, this flag is what keeps the guide from reappearing.
            if (SBApplication.userData.footGuide == 1) {
                SBApplication.userData.footGuide = 0
                NewbieGuide.with(fragment).setLabel("guide_shoe_size").alwaysShow(true)
                    .addGuidePage(
                        GuidePage.newInstance()
                            .addHighLight(fragment.bottom)
                            .setLayoutRes(R.layout.guide_shoe_size)
                    ).show()
            }

        }
    }

}
