/*
 * Lets the user record a child's height by hand: a wheel picker chooses the value, two
 * bottom-sheet pickers choose the date and time, and a button sends the record to the server.
 * onCreate reads the child id and any starting height from the intent. It then sets up the wheel
 * for the user's height unit and wires all the listeners. The string field data always holds the
 * wheel's current value and is read only at submit time. On submit, a feet reading is turned into
 * centimetres, the request is bound to the activity's STOP event, and on success the activity
 * returns result 1001 and closes.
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
import hhm.android.library.weightHeightPicker.heightPicker.HeightParams
import hhm.android.main.databinding.ActivityInputHeightByHandBinding
import io.reactivex.rxjava3.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.analyseDataBeforeSet
import siau.android.base.enum_.HeightClass
import siau.android.http.model.RecordHeightDataRequest

class InputHeightByHandActivity : SBBaseActivity() {
    lateinit var dataBinding: ActivityInputHeightByHandBinding

    /**
     * Set only by the time picker; while false, submit stamps the record with the chosen date plus
     * the current clock time.
     */
    private var timeChange = false
    /**
     * Stays -1 when the starting intent carries no childId extra.
     */
    private var childId = -1
    /**
     * Current wheel value as text, in the user's unit: centimetres such as "20.0", or feet and
     * inches joined by a dot such as "5.10".
     */
    private var data = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_input_height_by_hand
        )
        initTitleWithLine(getString(R.string.input_by_hand))
        dataBinding.lifecycleOwner = this
        childId = intent.getIntExtra("childId", -1)
        // A missing extra gives 0.0, which, like NaN, is swapped below for a default of 20 cm or 0
        // ft 8 in.
        var initData: Double = intent.getDoubleExtra("data", 0.0)
        // 设置身高单位
        val heightParams = HeightParams()
        heightParams.types = IntArray(2)
        // Any other unit leaves both wheel types at the IntArray default of 0 and leaves data
        // empty.
        when (SBApplication.userData.heightUnit) {
            HeightClass.CM.msg -> {
                heightParams.types[0] = HeightParams.TYPE_CM
                heightParams.types[1] = HeightParams.TYPE_MM
                if (initData.isNaN() || initData == 0.0) {
                    initData = 20.0
                    dataBinding.activityInputHeightByHandTv.text = "20.0cm"
                    data = "20.0"
                } else {
                    dataBinding.activityInputHeightByHandTv.text =
                        initData.toString() + "cm"
                    data = initData.toString()
                }
            }
            HeightClass.FT.msg -> {
                heightParams.types[0] = HeightParams.TYPE_FT
                heightParams.types[1] = HeightParams.TYPE_IN
                if (initData.isNaN() || initData == 0.0) {
                    initData = 0.8
                    dataBinding.activityInputHeightByHandTv.text = "0ft8in"
                    data = "0.8"
                } else {
                    dataBinding.activityInputHeightByHandTv.text = analyseDataBeforeSet(
                        initData.toString(),
                        2,
                        HeightClass.FT.msg
                    )
                    // Two decimals, as the wheel gives them: 5 ft 10 in arrives as the double 5.1,
                    // which is "5.10" here, not "5.1" (1 inch) at submit.
                    data = String.format(Locale.US, "%.2f", initData)
                }
            }
            else -> {
            }
        }
        // The wheel opens on initData, so it matches the label and data set just above.
        dataBinding.wheelLayout.show(
            SBApplication.userData.heightUnit,
            initData,
            heightParams,
            ContextCompat.getColor(this, R.color.mainTextColor)
        )
        // Each wheel change updates the label and data; feet values are formatted through
        // analyseDataBeforeSet, and centimetres are shown with the localized cm suffix.
        dataBinding.wheelLayout.setOnChangeListener(object : GetStringListener {
            override fun getString(s: String) {
                if (SBApplication.userData.heightUnit == HeightClass.CM.msg) {
                    dataBinding.activityInputHeightByHandTv.text =
                        "$s${this@InputHeightByHandActivity.getString(R.string.class_cm)}"
                } else {
                    dataBinding.activityInputHeightByHandTv.text =
                        analyseDataBeforeSet(s, 2, HeightClass.FT.msg)
                }
                data = s
            }

        })
        // Seeds both labels from one reading of the clock, split on the space into a date part and
        // a time part.
        val nowTime = SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date()).split(" ")
        dataBinding.activityInputHeightByHandDate.text = nowTime[0]
        dataBinding.activityInputHeightByHandTime.text = nowTime[1]


        dataBinding.activityInputHeightByHandSelectDate.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                DialogUtils.showDatePicBottomView(
                    this@InputHeightByHandActivity,
                    object : GetDateListener {
                        override fun getDate(date: Date, dateString: String) {
                            dataBinding.activityInputHeightByHandDate.text = dateString
                        }
                    },
                    "yyyy/MM/dd",
                    DateParams.TYPE_YEAR,
                    DateParams.TYPE_MONTH,
                    DateParams.TYPE_DAY
                )
            }

        })
        dataBinding.activityInputHeightByHandSelectTime.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                DialogUtils.showDatePicBottomView(
                    this@InputHeightByHandActivity,
                    object : GetDateListener {
                        override fun getDate(date: Date, dateString: String) {
                            // Marks that the time label now holds a picked value instead of the
                            // seeded one.
                            timeChange = true
                            dataBinding.activityInputHeightByHandTime.text = dateString
                        }
                    },
                    "HH:mm",
                    DateParams.TYPE_HOUR,
                    DateParams.TYPE_MINUTE
                )
            }

        })
        dataBinding.activityInputHeightByHandBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The overlay is taken down in both subscribe callbacks below.
                showLoadingFragment(R.id.activity_input_height_by_hand_fl)
                // The pattern includes seconds, so every string parsed with it must end in
                // HH:mm:ss.
                val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                val nowTime = simpleDateFormat.format(Date()).split(" ")
                val time = nowTime[1].split(":")
                // The picked time has no seconds, so the current second is appended: a picked
                // 08:30 at clock second 42 parses as 08:30:42.
                val timeStamp: Date = if (timeChange) {
                    simpleDateFormat.parse(
                        "${dataBinding.activityInputHeightByHandDate.text}"
                                + " " +
                                "${dataBinding.activityInputHeightByHandTime.text}"
                                + ":" +
                                "${time[2]}"
                    )
                } else {
                    // Without a picked time, the current HH:mm:ss is used, so only the day comes
                    // from the date label.
                    simpleDateFormat.parse("${dataBinding.activityInputHeightByHandDate.text} ${nowTime[1]}")
                }

                var centiMeter: Double
                val recordHeightDataRequest: RecordHeightDataRequest;
                // Centimetre readings are sent unchanged, with the user's own unit.
                if (SBApplication.userData.heightUnit == HeightClass.CM.msg) {
                    recordHeightDataRequest = RecordHeightDataRequest(
                        childId,
                        timeStamp.time,
                        2,
                        data,
                        SBApplication.userData.heightUnit
                    )
                } else {
                    // Splits feet from inches at the dot and converts each part (1 ft = 30.48 cm,
                    // 1 in = 2.54 cm). For "5.10", 5 × 30.48 + 10 × 2.54 = 152.4 + 25.4 = 177.8.
                    // For "0.8", only the inches count: 8 × 2.54 = 20.32.
                    if (data.contains(".")) {
                        val num = data.split(".")
                        centiMeter = if (num[0].toInt() == 0) {
                            num[1].toInt() * 2.54
                        } else {
                            if (num[1].toInt() == 0) {
                                num[0].toInt() * 30.48
                            } else {
                                num[0].toInt() * 30.48 + num[1].toInt() * 2.54
                            }
                        }
                    } else {
                        // A value with no dot is whole feet, so "6" becomes 182.88.
                        centiMeter = data.toInt() * 30.48
                    }
                    // Feet users' records are always sent as centimetres, labelled with the CM
                    // unit.
                    recordHeightDataRequest = RecordHeightDataRequest(
                        childId,
                        timeStamp.time,
                        2,
                        centiMeter.toString(),
                        HeightClass.CM.msg
                    )
                }

                // The subscription is disposed once the activity reaches STOP, so neither callback
                // runs after that.
                val recordHeight =
                    HttpHelper().recordHeight(recordHeightDataRequest)
                        ?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.STOP))


                recordHeight?.subscribe(
                    object : Consumer<Any> {
                        override fun accept(t: Any?) {
                            removeLoadingFragment()
                            // Result code 1001 tells the calling screen that a record was saved.
                            setResult(1001)
                            finish()
                        }

                    },
                    object : Consumer<Throwable> {
                        override fun accept(t: Throwable?) {
                            removeLoadingFragment()
                            // The error's message is shown as a toast and the screen stays open,
                            // so the user can submit again.
                            showToast(t!!.message)
                        }

                    }
                )
            }

        })
    }
}
