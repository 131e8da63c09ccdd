/*
 * Lets the user enter a child's foot length by hand and send it with a chosen date and time.
 * onCreate fills the readout and a cm/mm wheel from the "data" extra. It sets the date and time
 * labels to the current moment and wires two picker dialogs that rewrite those labels. The submit
 * button parses the labels back into a timestamp and posts the record through HttpHelper. It then
 * finishes with result 1001, or shows the error message if the request fails.
 */
package hhm.android.main

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.library.datePicker.bean.DateParams
import hhm.android.library.utils.DialogUtils
import hhm.android.library.utils.GetDateListener
import hhm.android.library.utils.GetStringListener
import hhm.android.library.weightHeightPicker.footPicker.FootParams
import hhm.android.main.databinding.ActivityInputFootByHandBinding
import java.text.SimpleDateFormat
import java.util.Date
import siau.android.base.HttpHelper
import siau.android.base.SBBaseActivity
import siau.android.http.model.RecordHeightDataRequest

class InputFootByHandActivity : SBBaseActivity() {
    lateinit var dataBinding: ActivityInputFootByHandBinding

    //是否改动过时间
    var timeChange = false

    /**
     * Stays -1 when the launching intent has no "childId" extra, and is sent in the request
     * unchanged.
     */
    var childId = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_input_foot_by_hand)
        initTitleWithLine(getString(R.string.input_by_hand))
        dataBinding.lifecycleOwner = this
        childId = intent.getIntExtra("childId", -1)
        var initData = intent.getStringExtra("data")
        // "- -" means there is no earlier reading, so the readout shows "0.00" and the wheel
        // starts at 0.0. Any other value must parse as a double for the wheel.
        if (initData == "- -") {
            dataBinding.activityInputFootByHandTv.text = "0.00"
            initData = "0.0"
        } else {
            dataBinding.activityInputFootByHandTv.text = initData.toString()
        }
        val footParams = FootParams()
        footParams.types = intArrayOf(FootParams.TYPE_CM, FootParams.TYPE_MM)
        dataBinding.wheelLayout.show(initData!!.toDouble(), footParams, ContextCompat.getColor(this, R.color.mainTextColor))
        // Each wheel change is written into the readout, and the submit handler sends the readout
        // text, so the text shown on screen is the value that gets recorded.
        dataBinding.wheelLayout.setOnChangeListener(object : GetStringListener {
            override fun getString(str: String) {
                dataBinding.activityInputFootByHandTv.text = str
            }
        })
        //获取当前时间
        val sdformat = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val currentTimeStr = sdformat.format(Date())
        // Splitting on the single space in "yyyy/MM/dd HH:mm" gives the date part and the time
        // part for the two labels.
        val currentTimeStrs = currentTimeStr.split(" ")
        dataBinding.activityInputFootByHandDate.text = currentTimeStrs[0]
        dataBinding.activityInputFootByHandTime.text = currentTimeStrs[1]
        dataBinding.activityInputFootByHandSelectDate.setOnClickListener {
            DialogUtils.showDatePicBottomView(
                this@InputFootByHandActivity,
                object : GetDateListener {
                    // Picking a date does not set timeChange; only the time picker does, so a
                    // changed date alone still uses the current clock time.
                    override fun getDate(d: Date, s: String) {
                        dataBinding.activityInputFootByHandDate.text = s
                    }

                },
                "yyyy/MM/dd",
                DateParams.TYPE_YEAR,
                DateParams.TYPE_MONTH,
                DateParams.TYPE_DAY
            )
        }
        dataBinding.activityInputFootByHandSelectTime.setOnClickListener {
            DialogUtils.showDatePicBottomView(
                this@InputFootByHandActivity,
                object : GetDateListener {
                    override fun getDate(d: Date, s: String) {
                        timeChange = true
                        dataBinding.activityInputFootByHandTime.text = s
                    }

                },
                "HH:mm",
                DateParams.TYPE_HOUR,
                DateParams.TYPE_MINUTE
            )
        }
        dataBinding.activityInputFootByHandBtn.setOnClickListener {
            showLoadingFragment(R.id.activity_input_foot_by_hand_fl)
            val format="yyyy/MM/dd HH:mm:ss"
            val sdformat = SimpleDateFormat(format)
            val currentTimeStr = sdformat.format(Date())
            val currentTimeStrs = currentTimeStr.split(" ")
            // The seconds always come from the current clock. If a time was picked, the timestamp
            // is the chosen date, the chosen HH:mm and the current seconds; for example, picking
            // 08:15 while the clock reads 10:42:37 gives "date 08:15:37". Otherwise it is the
            // chosen date with the current HH:mm:ss.
            val currentTimeStr1 = currentTimeStrs[1].split(":")
            val dateValue =
                if (timeChange) {
                    sdformat.parse("${dataBinding.activityInputFootByHandDate.text} ${dataBinding.activityInputFootByHandTime.text}:${currentTimeStr1[2]}")
                } else {
                    sdformat.parse("${dataBinding.activityInputFootByHandDate.text} ${currentTimeStrs[1]}")
                }
            // Type 2 and unit "CM" are fixed here, while the size is sent as the readout text.
            val recordFootSize =
                HttpHelper().recordFootSize(RecordHeightDataRequest(childId,dateValue.time,2,"${dataBinding.activityInputFootByHandTv.text}", "CM"))
            // The subscription is disposed when the activity reaches STOP, so neither callback
            // runs after that point. On success the activity returns result 1001 and closes.
            recordFootSize?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.STOP))?.subscribe({
                removeLoadingFragment()
                setResult(1001)
                finish()
            }, {it ->
                removeLoadingFragment()
                showToast(it.message)
            })
        }

    }
}
