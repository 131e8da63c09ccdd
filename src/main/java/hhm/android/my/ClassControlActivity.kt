/*
 * Lets the user pick a weight unit from three choices and a height unit from two, marking the
 * current choice with the ring drawable and the others with the plain oval. onCreate first marks
 * the units already held in SBApplication.userData, then attaches one click handler per row. Each
 * handler sends a SwapUnitRequest and changes shared state only after the server accepts it: it
 * writes the new unit into userData, raises SBApplication.refreshMainActivityUI and re-marks the
 * icons. On failure it only shows the error message, so the stored unit and the icons stay as they
 * were.
 */
package hhm.android.my

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.my.databinding.ActivityClassControlBinding
import io.reactivex.rxjava3.functions.Consumer
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.enum_.HeightClass
import siau.android.base.enum_.WeightClass
import siau.android.http.model.SwapUnitRequest

class ClassControlActivity : SBBaseActivity() {
    /**
     * Assigned by DataBindingUtil.setContentView in onCreate; every handler and callback below
     * reads it, so it must be set before any listener is attached.
     */
    lateinit var dataBinding: ActivityClassControlBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding=DataBindingUtil.setContentView(this,R.layout.activity_class_control)
        initTitle(getString(R.string.class_switch))
        // The stored unit is matched against each WeightClass msg string in turn; e.g. a value
        // equal to WeightClass.JIN.msg rings the Jin icon and ovals the Kg and Bang icons. A value
        // matching none sets no image, leaving whatever the layout declares.
        val weightUnit = SBApplication.userData.weightUnit
        if (weightUnit ==WeightClass.KG.msg){
            dataBinding.activityClassControlKgIv.setImageResource(R.drawable.ring_main_5)
            dataBinding.activityClassControlJinIv.setImageResource(R.drawable.oval_white)
            dataBinding.activityClassControlBangIv.setImageResource(R.drawable.oval_white)
        }else if (weightUnit ==WeightClass.JIN.msg){
            dataBinding.activityClassControlKgIv.setImageResource(R.drawable.oval_white)
            dataBinding.activityClassControlJinIv.setImageResource(R.drawable.ring_main_5)
            dataBinding.activityClassControlBangIv.setImageResource(R.drawable.oval_white)
        }else if (weightUnit ==WeightClass.LB.msg){
            dataBinding.activityClassControlKgIv.setImageResource(R.drawable.oval_white)
            dataBinding.activityClassControlJinIv.setImageResource(R.drawable.oval_white)
            dataBinding.activityClassControlBangIv.setImageResource(R.drawable.ring_main_5)
        }
        // Same matching for height, with only two icons to toggle; an unmatched value again leaves
        // the layout's images.
        val heightUnit = SBApplication.userData.heightUnit
        if (heightUnit ==HeightClass.CM.msg){
            dataBinding.activityClassControlCmIv.setImageResource(R.drawable.ring_main_5)
            dataBinding.activityClassControlFtIv.setImageResource(R.drawable.oval_white)
        }else if (heightUnit ==HeightClass.FT.msg){
            dataBinding.activityClassControlCmIv.setImageResource(R.drawable.oval_white)
            dataBinding.activityClassControlFtIv.setImageResource(R.drawable.ring_main_5)
        }

        // The three weight handlers are identical except for the WeightClass value sent and stored
        // and which icon receives the ring.
        dataBinding.activityClassControlKgLl.setOnClickListener(object : OnMultiClickListener() {
            public override fun onMultiClick(v: View?) {
                // Choosing the unit already stored does nothing: no loading view appears and no
                // request is sent.
                if (SBApplication.userData.weightUnit ==WeightClass.KG.msg) return
                // The loading fragment goes into activity_class_control_fl before the request
                // starts; both the success and the error consumer remove it.
                showLoadingFragment(R.id.activity_class_control_fl)
                // Every weight handler passes 1 as the first argument, while every height handler
                // passes 2.
                val swapUnitRequest = SwapUnitRequest(1, WeightClass.KG.msg)
                // The first Consumer runs on success and the second on error. userData is written
                // only inside the success path, so the early-return check above compares against
                // the unit the server last accepted.
                HttpHelper().swapUnit(swapUnitRequest)?.subscribe(Consumer {
                    SBApplication.userData.weightUnit = WeightClass.KG.msg
                    // Main rebuilds Home in the new unit when its tab is shown next.
                    SBApplication.refreshMainActivityUI = true
                    dataBinding.activityClassControlKgIv.setImageResource(R.drawable.ring_main_5)
                    dataBinding.activityClassControlJinIv.setImageResource(R.drawable.oval_white)
                    dataBinding.activityClassControlBangIv.setImageResource(R.drawable.oval_white)
                    removeLoadingFragment()
                }, Consumer {
                    // Only the throwable's message is shown; userData, the refresh flag and the
                    // icons are left untouched, so the previous choice stays marked.
                    showToast(it.message)
                    removeLoadingFragment()
                })
            }

        })
        dataBinding.activityClassControlJinLl.setOnClickListener(object : OnMultiClickListener() {
            public override fun onMultiClick(v: View?) {
                if (SBApplication.userData.weightUnit ==WeightClass.JIN.msg) return
                showLoadingFragment(R.id.activity_class_control_fl)
                val swapUnitRequest = SwapUnitRequest(1, WeightClass.JIN.msg)
                HttpHelper().swapUnit(swapUnitRequest)?.subscribe(Consumer {
                    SBApplication.userData.weightUnit = WeightClass.JIN.msg
                    SBApplication.refreshMainActivityUI = true
                    dataBinding.activityClassControlKgIv.setImageResource(R.drawable.oval_white)
                    dataBinding.activityClassControlJinIv.setImageResource(R.drawable.ring_main_5)
                    dataBinding.activityClassControlBangIv.setImageResource(R.drawable.oval_white)
                    removeLoadingFragment()
                }, Consumer {
                    showToast(it.message)
                    removeLoadingFragment()
                })
            }

        })
        dataBinding.activityClassControlBangLl.setOnClickListener(object : OnMultiClickListener() {
            public override fun onMultiClick(v: View?) {
                // The Bang row is tied to WeightClass.LB: it is compared against, sent and stored
                // as that value.
                if (SBApplication.userData.weightUnit ==WeightClass.LB.msg) return
                showLoadingFragment(R.id.activity_class_control_fl)
                val swapUnitRequest = SwapUnitRequest(1, WeightClass.LB.msg)
                HttpHelper().swapUnit(swapUnitRequest)?.subscribe(Consumer {
                    SBApplication.userData.weightUnit = WeightClass.LB.msg
                    SBApplication.refreshMainActivityUI = true
                    dataBinding.activityClassControlKgIv.setImageResource(R.drawable.oval_white)
                    dataBinding.activityClassControlJinIv.setImageResource(R.drawable.oval_white)
                    dataBinding.activityClassControlBangIv.setImageResource(R.drawable.ring_main_5)
                    removeLoadingFragment()
                }, Consumer {
                    showToast(it.message)
                    removeLoadingFragment()
                })
            }

        })

        // The two height handlers follow the weight pattern, but they send 2, write heightUnit and
        // toggle only the Cm and Ft icons.
        dataBinding.activityClassControlCmLl.setOnClickListener(object : OnMultiClickListener() {
            public override fun onMultiClick(v: View?) {
                if (SBApplication.userData.heightUnit ==HeightClass.CM.msg) return
                showLoadingFragment(R.id.activity_class_control_fl)
                val swapUnitRequest = SwapUnitRequest(2, HeightClass.CM.msg)
                HttpHelper().swapUnit(swapUnitRequest)?.subscribe(Consumer {
                    SBApplication.userData.heightUnit = HeightClass.CM.msg
                    // Height changes raise the same refreshMainActivityUI flag as weight changes.
                    SBApplication.refreshMainActivityUI = true
                    dataBinding.activityClassControlCmIv.setImageResource(R.drawable.ring_main_5)
                    dataBinding.activityClassControlFtIv.setImageResource(R.drawable.oval_white)
                    removeLoadingFragment()
                }, Consumer {
                    showToast(it.message)
                    removeLoadingFragment()
                })
            }

        })
        dataBinding.activityClassControlFtLl.setOnClickListener(object : OnMultiClickListener() {
            public override fun onMultiClick(v: View?) {
                // Mirrors the Cm handler, with FT as the unit that is compared, sent and stored.
                if (SBApplication.userData.heightUnit ==HeightClass.FT.msg) return
                showLoadingFragment(R.id.activity_class_control_fl)
                val swapUnitRequest = SwapUnitRequest(2, HeightClass.FT.msg)
                HttpHelper().swapUnit(swapUnitRequest)?.subscribe(Consumer {
                    SBApplication.userData.heightUnit = HeightClass.FT.msg
                    SBApplication.refreshMainActivityUI = true
                    dataBinding.activityClassControlCmIv.setImageResource(R.drawable.oval_white)
                    dataBinding.activityClassControlFtIv.setImageResource(R.drawable.ring_main_5)
                    removeLoadingFragment()
                }, Consumer {
                    showToast(it.message)
                    removeLoadingFragment()
                })
            }

        })

    }
}
