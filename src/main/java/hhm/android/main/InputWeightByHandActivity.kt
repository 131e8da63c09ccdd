/*
 * Lets the user enter one child's weight by hand and record it with a chosen date and time. The
 * child id and a starting weight come from the intent. The user's weight unit picks a pair of
 * wheel units and a default weight, and every wheel change is copied into the weight text. The
 * date and time labels start at the current moment, and the two picker dialogs overwrite them. On
 * submit, the labels are turned into a timestamp and sent with the weight text. Success returns
 * result 1001 and closes the screen; failure shows a toast.
 */
package hhm.android.main

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.library.datePicker.bean.DateParams
import hhm.android.library.utils.DialogUtils
import hhm.android.library.utils.GetDateListener
import hhm.android.library.utils.GetStringListener
import hhm.android.library.weightHeightPicker.weightPicker.WeightParams
import hhm.android.main.databinding.ActivityInputWeightByHandBinding
import java.text.SimpleDateFormat
import java.util.Date
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.enum_.WeightClass
import siau.android.http.model.RecordWeightDataRequest

class InputWeightByHandActivity : SBBaseActivity() {
    lateinit var dataBinding: ActivityInputWeightByHandBinding
    /**
     * Set only by the time picker; on submit it decides whether the picked time or the current
     * clock time is used.
     */
    private var timeChange = false
    /**
     * Stays -1 when the intent has no "childId" extra, and is sent as is.
     */
    private var childId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_input_weight_by_hand)

        initTitleWithLine(getString(R.string.input_by_hand))

        dataBinding.lifecycleOwner = this

        childId = intent.getIntExtra("childId", -1)
        // Defaults to 0.0 when absent; a zero or NaN value is replaced below by a unit-specific
        // default.
        var weight = intent.getDoubleExtra("data", 0.0)

        val params = WeightParams()
        params.types = IntArray(2)
        val unit = SBApplication.userData.weightUnit
        // Each known unit fills the two wheel types and, for a missing weight, sets a default
        // value and text. An unrecognised unit leaves both types at 0, the label empty, the weight
        // unchanged and the weight text unset.
        val unitLabel = if (unit == WeightClass.KG.msg) {
            params.types[0] = WeightParams.TYPE_KG
            params.types[1] = WeightParams.TYPE_MG
            if (weight.isNaN() || weight == 0.0) {
                weight = 3.0
                dataBinding.activityInputWeightByHandTv.text = "3.00"
            } else {
                // Double.toString is used here, so 3.5 shows as "3.5" rather than "3.50".
                dataBinding.activityInputWeightByHandTv.text = weight.toString()
            }
            getString(R.string.class_kg)
        } else if (unit == WeightClass.JIN.msg) {
            params.types[0] = WeightParams.TYPE_JIN
            params.types[1] = WeightParams.TYPE_LIANG
            if (weight.isNaN() || weight == 0.0) {
                weight = 6.0
                dataBinding.activityInputWeightByHandTv.text = "6.00"
            } else {
                dataBinding.activityInputWeightByHandTv.text = weight.toString()
            }
            getString(R.string.class_jin)
        } else if (unit == WeightClass.LB.msg) {
            params.types[0] = WeightParams.TYPE_LB
            params.types[1] = WeightParams.TYPE_OZ
            if (weight.isNaN() || weight == 0.0) {
                weight = 6.0
                dataBinding.activityInputWeightByHandTv.text = "6.0"
            } else {
                dataBinding.activityInputWeightByHandTv.text = weight.toString()
            }
            getString(R.string.class_bang)
        } else {
            ""
        }
        dataBinding.activityInputWeightByHandClass.text = unitLabel

        // The wheel receives the possibly defaulted weight, so the wheel and the text view start
        // out agreeing.
        dataBinding.wheelLayout.show(
            SBApplication.userData.weightUnit,
            weight, params, ContextCompat.getColor(this, R.color.mainTextColor)
        )
        dataBinding.wheelLayout.setOnChangeListener(object : GetStringListener {
            override fun getString(result: String) {
                dataBinding.activityInputWeightByHandTv.text = result
            }
        })


        // One formatted string is split on its space into a "yyyy/MM/dd" part and an "HH:mm" part,
        // which become the two labels.
        val date = SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date())
        val dateList = date.split(" ")
        dataBinding.activityInputWeightByHandDate.text = dateList[0]
        dataBinding.activityInputWeightByHandTime.text = dateList[1]

        dataBinding.activityInputWeightByHandSelectDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DialogUtils.showDatePicBottomView(this@InputWeightByHandActivity, object : GetDateListener {
                    override fun getDate(date: Date, dateString: String) {
                        dataBinding.activityInputWeightByHandDate.text = dateString
                    }
                }, "yyyy/MM/dd", DateParams.TYPE_YEAR, DateParams.TYPE_MONTH, DateParams.TYPE_DAY
                )
            }

        })
        dataBinding.activityInputWeightByHandSelectTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DialogUtils.showDatePicBottomView(
                    this@InputWeightByHandActivity,
                    object : GetDateListener {
                        override fun getDate(date: Date, dateString: String) {
                            // Only the time picker raises the flag; picking a date alone keeps the
                            // submit on the current clock time.
                            timeChange = true
                            dataBinding.activityInputWeightByHandTime.text = dateString
                        }
                    },
                    "HH:mm", DateParams.TYPE_HOUR, DateParams.TYPE_MINUTE
                )
            }

        })
        dataBinding.activityInputWeightByHandBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showLoadingFragment(R.id.activity_input_weight_by_hand_fl)
                // This pattern includes seconds, and both branches below add a seconds field so
                // the combined string fits it.
                val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                val nowTimeList = format.format(Date()).split(" ")
                val timeList = nowTimeList[1].split(":")
                // With a picked time, the result is the label date plus the label time plus the
                // current seconds. Otherwise it is the label date plus the current time. For
                // example, with no time pick and a clock reading of 14:05:37, the result is the
                // label date at 14:05:37.
                val endDateTime: Date = if (timeChange) {
                    val dateString = dataBinding.activityInputWeightByHandDate.text.toString()
                    val timeString = dataBinding.activityInputWeightByHandTime.text.toString()
                    format.parse("$dateString $timeString:${timeList[2]}")
                } else {
                    format.parse(dataBinding.activityInputWeightByHandDate.text.toString() + " " + nowTimeList[1])
                }
                // The weight is sent as the displayed text together with the user's unit string,
                // and the time is sent in epoch milliseconds.
                val record = RecordWeightDataRequest(
                    childId,
                    endDateTime.time,
                    2,
                    dataBinding.activityInputWeightByHandTv.text.toString(),
                    SBApplication.userData.weightUnit
                )
                // The safe calls skip the request entirely when no observable is returned. The
                // binding disposes the subscription at STOP, so neither callback runs after that.
                HttpHelper().recordWeight(record)
                    ?.compose(RxLifecycle.bindUntilEvent<Any, ActivityEvent>(lifecycle(), ActivityEvent.STOP))
                    ?.subscribe({
                        removeLoadingFragment()
                        // The calling screen receives 1001 as the result code for a saved record.
                        setResult(1001)
                        finish()
                    }, {
                        removeLoadingFragment()
                        showToast(it.message)
                    })

            }

        })


    }
}
