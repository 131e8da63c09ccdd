/*
 * Shows one child's weight or height analysis for a single chosen day. onCreate reads the page
 * type and child id from the intent, picks unit labels from the user's stored unit, and starts
 * getAnalyseListData. That call fetches the dates that have data, builds the date sheet, and loads
 * the first date through getDateData, which requests that day's window and passes the response to
 * setData. currentDate is the shared state: it is set from the list or from a sheet pick, and it
 * drives both the request window and the shown time.
 */
package hhm.android.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import hhm.android.library.BottomDataAnalyseDateSelectSheet
import hhm.android.library.GetDateBeanListener
import hhm.android.library.calendar.bean.DateBean
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.main.databinding.ActivityDataAnalyseBinding
import java.text.SimpleDateFormat
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.analyseDataBeforeSet
import siau.android.base.enum_.HeightClass
import siau.android.base.enum_.WeightClass
import siau.android.http.model.GetAnalyseDateRequest
import siau.android.http.model.GetAnalyseDateResponse
import siau.android.http.model.GetAnalyseDatesRequest

class DataAnalyseActivity : SBBaseActivity() {

    lateinit var dataBinding: ActivityDataAnalyseBinding

    /**
     * 1 selects weight; every branch here treats any other value as height, both for units and for
     * the request type string.
     */
    private var pageType: Int = 1
    /**
     * Stays -1 when the intent has no "childId" extra, and is sent to the server unchanged.
     */
    var childId: Int = -1

    //需要用户默认设置的单位
    var rightCla = ""
    /**
     * Stays null until the date list arrives, so a tap on the top row before then does nothing
     * because of the ?.show() call.
     */
    var bottomDataAnalyseDateSelectSheet: BottomDataAnalyseDateSelectSheet? = null
    /**
     * Epoch milliseconds for the start of the selected day. It comes from the first listed date or
     * from a sheet pick, and getDateData reads it to build its request window.
     */
    var currentDate = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_data_analyse)

        //获取页面类型（体重or身高）
        pageType = intent.getIntExtra("type", 1)
        childId = intent.getIntExtra("childId", -1)
        // Suffix for the two column labels; it stays empty when the unit matches no case.
        var rightSign = ""
        if (pageType == 1) {
            SBApplication.userData.weightUnit.apply {
                when (this) {
                    WeightClass.KG.msg -> {
                        rightCla = getString(R.string.class_kg)
                        rightSign = "(kg)"
                    }
                    WeightClass.LB.msg -> {
                        rightCla = getString(R.string.class_bang)
                        rightSign = "(lb)"
                    }
                    WeightClass.JIN.msg -> {
                        rightCla = getString(R.string.class_jin)
                        rightSign = "(斤)"
                    }

                    else -> {
                    }
                }
            }

        } else {
            SBApplication.userData.heightUnit.apply {
                when (this) {
                    HeightClass.CM.msg -> {
                        rightCla = getString(R.string.class_cm)
                        rightSign = "(cm)"
                    }
                    HeightClass.FT.msg -> {
                        rightCla = getString(R.string.class_ft)
                        rightSign = "(ft)"
                    }
                }
            }
        }
        if (pageType == 1) {
            initTitleWithLine(getString(R.string.weight_analyse))
            dataBinding.activityDataAnalyseSimple.text = getString(R.string.simple_weight) + rightSign
            dataBinding.activityDataAnalyseMy.text = getString(R.string.my_weight) + rightSign
        } else {
            initTitleWithLine(getString(R.string.height_analyse))
            dataBinding.activityDataAnalyseSimple.text = getString(R.string.simple_height) + rightSign
            dataBinding.activityDataAnalyseMy.text = getString(R.string.my_height) + rightSign

        }
        dataBinding.activityDataAnalyseDate.text = "- -"
        dataBinding.activityDataAnalyseSimpleTv.text = "- -"
        dataBinding.activityDataAnalyseMyTv.text = "- -"
        dataBinding.activityDataAnalyseResult.text = "- -"

        // Every request path ends in removeLoadingFragment: the list error path and an empty list
        // remove it, and the list success path removes it through getDateData.
        showLoadingFragment(R.id.activity_data_analyse_fl)
        getAnalyseListData()

        dataBinding.activityDataAnalyseTop.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                bottomDataAnalyseDateSelectSheet?.show()
            }
        })
    }

    /**
     * 获取有分析数据的日期list
     */
    private fun getAnalyseListData() {
        HttpHelper().getAnalyseDates(
            GetAnalyseDatesRequest(
                childId,
                if (pageType == 1) "WEIGHT" else "HEIGHT"
            )
        )?.subscribe({ i ->
            bottomDataAnalyseDateSelectSheet = BottomDataAnalyseDateSelectSheet(this, i, object : GetDateBeanListener {
                override fun getDateBean(db: DateBean) {
                    val sdf = SimpleDateFormat("yyyyMMdd")
                    // The date is parsed as yyyyMMdd in the device's default time zone, giving
                    // local midnight of the picked day.
                    currentDate = sdf.parse(db.date).time
                    showLoadingFragment(R.id.activity_data_analyse_fl)
                    getDateData()
                }
            })
            // The first returned date is loaded straight away; with no dates the "- -" stay shown.
            if (i.isEmpty()) {
                removeLoadingFragment()
                return@subscribe
            }
            // The first listed value is used directly as a millisecond start time, the same form
            // getDateData expects.
            currentDate = i[0]
            getDateData()
        }, { e ->
            removeLoadingFragment()
            showToast(e.message)
        })
    }

    /**
     * 根据时间获取分析数据
     */
    internal fun getDateData() {
        var startTime = currentDate
        // The window covers one day minus one millisecond, so the next midnight is excluded. For
        // example, currentDate 0 gives endTime 86,399,999.
        var endTime = currentDate.plus(1000 * 60 * 60 * 24) - 1
        HttpHelper().getAnalyseDate(
            GetAnalyseDateRequest(
                childId,
                if (pageType == 1) "WEIGHT" else "HEIGHT",
                startTime,
                endTime
            )
        )?.subscribe({ i ->
            removeLoadingFragment()
            setData(i)
        }, { e ->
            removeLoadingFragment()
            showToast(e.message)
        })
    }

    /**
     *填充数据
     */
    @SuppressLint("SetTextI18n")
    private fun setData(i: GetAnalyseDateResponse) {
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        // The date label comes from the response's inquireStartTime, while the time label below
        // comes from currentDate.
        dataBinding.activityDataAnalyseDate.text = sdf.format(i.inquireStartTime)
        // Reads the first two entries of intervalList and joins them with "~"; a list with fewer
        // than two entries throws here.
        dataBinding.activityDataAnalyseSimpleTv.text =
            analyseDataBeforeSet(i.intervalList[0].toDouble().toString(), pageType, rightCla) + "~" +
                    analyseDataBeforeSet(i.intervalList[1].toDouble().toString(), pageType, rightCla)

        var dif = analyseDataBeforeSet(i.difference.toString(), pageType, rightCla)
        // Only text that starts with "-" is shown as it is; zero or positive values get a "+". For
        // example, "1.2" becomes "+1.2", and "-0.5" stays "-0.5".
        if (dif.startsWith("-")) {
            dataBinding.activityDataAnalyseResult.text = dif
        } else {
            dataBinding.activityDataAnalyseResult.text = "+$dif"
        }
        dataBinding.activityDataAnalyseTime.text = sdf.format(currentDate)
        // Chooses the weight or height field to match the page type.
        if (pageType == 1) {
            dataBinding.activityDataAnalyseMyTv.text =
                analyseDataBeforeSet(i.weight.toString(), pageType, rightCla)
        } else {
            dataBinding.activityDataAnalyseMyTv.text =
                analyseDataBeforeSet(i.height.toString(), pageType, rightCla)
        }
    }
}
