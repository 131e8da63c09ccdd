/*
 * Shows a reading passed in the intent and lets the user pick which child it belongs to. It then
 * sends it to the weight or height machine through SBApplication.blueToothUtils and records it on
 * the server. onCreate copies the user's children into list, loads the selected child's cached
 * value into resultData, and formats data for the unit in cla. Tapping a row moves the selection
 * and reloads resultData. Confirm sends resultData and data to the machine and posts the record;
 * on success it updates the cached child, the selection flags and mainPageChange, then closes
 * through the overridden finish.
 */
package siau.android.base

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter

import hhm.android.library.bus.Bus
import hhm.android.library.utils.OnMultiClickListener

import java.util.Date

import siau.android.base.enum_.HeightClass
import siau.android.base.enum_.WeightClass
import siau.android.http.model.ChildModel
import siau.android.http.model.RecordHeightDataRequest
import siau.android.http.model.RecordWeightDataRequest

class GetBlueToothDataActivity : AppCompatActivity() {
    /**
     * Built in onCreate over list; its row click listener changes the selection and redraws it.
     */
    lateinit var adapter: BottomSingleBabySelectAdapter
    /**
     * The new reading from the intent: kilograms for weight and centimetres for height, as the
     * unit conversions below and the KG and CM record units assume.
     */
    var data = 0.0
    /**
     * The selected child's last cached weight or height in the user's own unit, or -1.0 where that
     * was NaN; it stays 0.0 when no child is selected and is converted before it goes to the
     * machine.
     */
    var resultData = 0.0
    /**
     * ChildModel copies of the user's children; a row's view tag is used as an index into this
     * list, and selection changes stay in these copies until a record succeeds.
     */
    var list = arrayListOf<ChildModel>()

    /**
     * 1 is weight, 2 is height, 3 only closes the screen on confirm; it is -1 when the intent has
     * no value, and then confirm does nothing.
     */
    var type = -1

    /**
     * 单位类型 0:kg 1:cm 2:ft 3:斤 4:磅
     */
    var cla = -1
    /**
     * 当前选中孩子的id
     */
    var childId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_blue_tooth_data)
        // Registered here and unregistered in finish, so the two calls must stay paired.
        Bus.getDefault().register(this)
        type = intent.getIntExtra("type", -1)
        data = intent.getDoubleExtra("data", 0.0)
        cla = intent.getIntExtra("class", -1)
        // With no children list, list stays empty and childId stays -1.
        if (SBApplication.userData.children != null)
            for (child in SBApplication.userData.children!!) {
                if (child.childId == -1 && child.familyId == -1 && child.nickName == "") {
                    // 跳过空的占位孩子
                } else {
                    // Null avatar and unit strings become "" and a NaN height or weight becomes
                    // -1.0 in the copy.
                    val childModel = ChildModel(
                        child.childId,
                        child.nickName,
                        if (child.avatar.isNullOrEmpty()) "" else child.avatar,
                        child.select,
                        child.familyId,
                        child.birthday,
                        child.sex,
                        if (child.height.isNaN()) -1.0 else child.height,
                        if (child.weight.isNaN()) -1.0 else child.weight,
                        if (child.heightUnit.isNullOrEmpty()) "" else child.heightUnit,
                        if (child.weightUnit.isNullOrEmpty()) "" else child.weightUnit
                    )
                    // If several children are flagged, the last one wins, since each overwrites
                    // childId and resultData.
                    if (childModel.select) {
                        childId = childModel.childId
                        when (type) {
                            1 -> {
                                if (!TextUtils.isEmpty(childModel.weight.toString())) {
                                    resultData = childModel.weight
                                }
                            }
                            2 -> {
                                if (!TextUtils.isEmpty(childModel.height.toString())) {
                                    resultData = childModel.height
                                }
                            }
                        }
                    }
                    list.add(childModel)
                }
            }


        Log.d("hhm-->id","childId:$childId")

        val tv = findViewById<TextView>(R.id.activity_get_blue_tooth_data_tv)
        val recyclerView =
            findViewById<RecyclerView>(R.id.activity_get_blue_tooth_data_recycler)
        val sure = findViewById<TextView>(R.id.activity_get_blue_tooth_data_sure)
        val cancel = findViewById<TextView>(R.id.activity_get_blue_tooth_data_cancel)
        val add = findViewById<TextView>(R.id.activity_get_blue_tooth_data_add)
        val tip = findViewById<TextView>(R.id.activity_get_blue_tooth_data_tip)
        // The add button is shown only when isCreator is 1.
        if (SBApplication.userData.isCreator != 1) {
            add.visibility = View.GONE
        }
        var unit = ""
        var updateClass = ""
        // unit is the display suffix, tip picks the weight or height text, and updateClass is the
        // unit name later sent with a height record; an unknown cla leaves unit and updateClass
        // empty, so data is shown bare.
        when (cla) {
            0 -> {
                unit = getString(R.string.class_kg)
                updateClass = WeightClass.KG.msg
                tip.text =getString(R.string.we_get_calculate_data_w)
            }
            1 -> {
                unit = getString(R.string.class_cm)
                updateClass = HeightClass.CM.msg
                tip.text =getString(R.string.we_get_calculate_data_h)
            }
            2 -> {
                unit = getString(R.string.class_ft)
                updateClass = HeightClass.FT.msg
                tip.text =getString(R.string.we_get_calculate_data_h)
            }
            3 -> {
                unit = getString(R.string.class_jin)
                updateClass = WeightClass.JIN.msg
                tip.text =getString(R.string.we_get_calculate_data_w)
            }
            4 -> {
                unit = getString(R.string.class_bang)
                updateClass = WeightClass.LB.msg
                tip.text =getString(R.string.we_get_calculate_data_w)
            }
        }
        var showdata = ""
        if (unit == getString(R.string.class_ft)) {
            // data is split into whole feet of 30.48 cm and inches rounded to a whole number;
            // secondNum is the tens digit and thirdNum the units digit of those inches. For 180
            // cm: 5 ft, and the remaining 27.6 cm is 10.87 in, scaled to 113.7, giving 1 and 1, so
            // temp is 5.11.
            var firstNum = (data * 100 / 3048).toInt()
            var secondNum = ((((data * 100 % 3048) / (2.54 * 100)) * 10 + 5) / 100).toInt()
            var thirdNum = ((((data * 100 % 3048) / (2.54 * 100)) * 10 + 5) % 100 / 10).toInt()
            var temp = ""
            // Inches that round to 12 roll over to the next foot: 59.98 cm is 1 ft and 11.61 in,
            // which rounds to 12, so temp is 2.
            temp = if (secondNum == 1 && thirdNum == 2) {
                (firstNum + 1).toString()
            } else {
                // Under ten inches temp is feet.units, so 100 cm gives 3.3 and later 3ft3in; zero
                // inches leave only the feet.
                if (secondNum == 0) {
                    if (thirdNum == 0) {
                        "${firstNum}"
                    } else {
                        "${firstNum}" + "." + thirdNum
                    }
                } else {
                    "${firstNum}" + "." + secondNum + thirdNum
                }
            }
            // temp is split again at the dot to build the label; a feet part of 0 shows only
            // inches, so 20 cm gives 0.8 and then 8in.
            showdata = if (temp.contains(".")) {
                val split = temp.split(".")
                firstNum = split[0].toInt()
                secondNum = split[1].toInt()
                if (firstNum == 0) {
                    split[1] + "in"
                } else {
                    split[0] + "ft" + split[1] + "in"
                }
            } else {
                temp + "ft"
            }
        } else if (unit == getString(R.string.class_cm)) {
            showdata = "%.1f".format(data) + unit
        } else if (unit == getString(R.string.class_bang)) {
            // data in kg is converted at 2.2046 lb per kg with one decimal, so 10 kg shows 22.0.
            showdata = "%.1f".format(data * 2.2046) + unit
        } else {
            // Every other case, 斤 included, shows data unconverted in its Double text form.
            showdata = data.toString() + unit
        }

        tv.text = showdata
        recyclerView.layoutManager =
            LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false

        adapter =
            BottomSingleBabySelectAdapter(this, list, 1, object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    // The row's view tag holds its index in list; clearing every flag first leaves
                    // exactly one child selected.
                    val index = v?.tag as Int
                    for (child in list) {
                        child.select = false
                    }
                    list[index].select = true
                    childId = list[index].childId
                    // resultData follows the new child the same way as in the startup loop, so
                    // confirm sends that child's cached value.
                    when (type) {
                        1 -> {
                            if (!TextUtils.isEmpty(list[index].weight.toString())) {
                                resultData = list[index].weight
                            }
                        }
                        2 -> {
                            if (!TextUtils.isEmpty(list[index].height.toString())) {
                                resultData = list[index].height
                            }
                        }
                    }
                    // The whole list is redrawn because both the old and the new selected rows
                    // change.
                    adapter.notifyDataSetChanged()
                }
            })

        recyclerView.adapter = adapter

        cancel.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                finish()
            }
        })
        sure.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                when (type) {
                    1 -> {
                        // resultData is in the user's weight unit and is brought to kg for the
                        // machine: kept for kg, halved for 斤, divided by 2.2 otherwise, so a
                        // cached 44 lb goes as 20.0; data goes along as the new reading.
                        if (SBApplication.userData.weightUnit == WeightClass.KG.msg) {
                            SBApplication.blueToothUtils.sendResultToWeightMachine(
                                null,
                                resultData,
                                data
                            )
                        } else if (SBApplication.userData.weightUnit == WeightClass.JIN.msg) {
                            SBApplication.blueToothUtils.sendResultToWeightMachine(
                                null,
                                resultData / 2,
                                data
                            )
                        } else {
                            SBApplication.blueToothUtils.sendResultToWeightMachine(
                                null,
                                resultData / 2.2,
                                data
                            )
                        }

                        /**
                         * 根据childId向后台推送数据
                         */

                        val recordWeightDataRequest =
                            RecordWeightDataRequest(
                                childId,
                                Date().time,
                                1,
                                data.toString(),
                                WeightClass.KG.msg
                            )

                        // The weight record always uses the KG unit, matching data; the cache and
                        // home page change only when the request succeeds.
                        HttpHelper().recordWeight(recordWeightDataRequest).subscribe({

                            for (child in SBApplication.userData.children!!) {
                                if (child.childId == childId) {
                                    // The cache holds the weight in the user's unit, as the server answers it.
                                    child.weight = when (SBApplication.userData.weightUnit) {
                                        // For a 20 kg reading the cache becomes 44.1 (20 × 2.2046
                                        // = 44.092) in lb, or 40 in 斤.
                                        WeightClass.LB.msg -> "%.1f".format(data * 2.2046).toDouble()
                                        WeightClass.JIN.msg -> data * 2
                                        else -> data
                                    }
                                }
                            }

                            /**
                             * 发送一个修改首页的livedata
                             */
                            var mainPageChangeData = MainPageChangeData()
                            // deviceType 1 tells home-page observers this was a weight reading;
                            // the height branch uses 2.
                            mainPageChangeData.deviceType = 1
                            mainPageChangeData.childId = childId
                            SBApplication.communityChildId = recordWeightDataRequest.childId
                            // 更新user数据中选中的孩子
                            for(i in SBApplication.userData.children!! ){
                                // The user's cached children take the selection made here, since
                                // list holds separate copies.
                                i.select = i.childId == childId
                            }

                            // Posted only after the cache and selection are updated, so observers
                            // of mainPageChange read the new values.
                            SBApplication.mainPageChange.value = mainPageChangeData
                            finish()
                        }, {
                            // On failure the error message is shown and the screen closes with the
                            // cache unchanged.
                            Toast.makeText(this@GetBlueToothDataActivity, it.message, Toast.LENGTH_SHORT).show()
                            finish()
                        })
                    }
                    2 -> {


                        // Only cm is sent unchanged; any other height unit is read as feet.inches.
                        if (SBApplication.userData.heightUnit == HeightClass.CM.msg) {
                            SBApplication.blueToothUtils.sendResultToHeightMachine(
                                null,
                                resultData,
                                data
                            )
                        } else {
                            // A height in ft is kept as feet.inches. For example, 5.11 means 5 ft
                            // 11 in, which is sent as 5*30.48 + 11*2.54 = 180.34 cm. A lone "1"
                            // after the dot is 10 in, since 5.10 prints as 5.1.
                            if (resultData.toString().contains(".")) {
                                // For example 6.0 splits into 6 and 0 and is sent as 182.88 cm,
                                // and 5.01 becomes 5*30.48 + 1*2.54 = 154.94 cm.
                                val str = resultData.toString().split(".")
                                SBApplication.blueToothUtils.sendResultToHeightMachine(
                                    null,
                                    str[0].toDouble() * 30.48 + (if (str[1] == "1") 10.0 else str[1].toDouble()) * 2.54,
                                    data
                                )
                            } else {
                                SBApplication.blueToothUtils.sendResultToHeightMachine(
                                    null,
                                    resultData * 30.48,
                                    data
                                )
                            }
                        }

                        /**
                         * 根据childId向后台推送数据
                         */

                        val recordHeightDataRequest =
                            if (cla == 2)
                                // In ft mode data is still centimetres, so the record is marked
                                // CM; other modes send updateClass, the unit chosen from cla.
                                RecordHeightDataRequest(
                                    childId,
                                    Date().time,
                                    1,
                                    data.toString(),
                                    HeightClass.CM.msg
                                )
                            else
                                RecordHeightDataRequest(
                                    childId,
                                    Date().time,
                                    1,
                                    data.toString(),
                                    updateClass
                                )

                        HttpHelper().recordHeight(recordHeightDataRequest)
                            .subscribe({

                                for (child in SBApplication.userData.children!!) {
                                    if (child.childId == childId) {
                                        // The cache stores feet as feet.inches, two digits of inches.
                                        // For 100.0 cm that is 3 ft and 3.37 in, which rounds to 3 in
                                        // and gives 3.03; 12 rounded inches roll over to the next foot.
                                        child.height = when (cla) {
                                            2 -> {
                                                // firstNum is the tens digit and secondNum the units
                                                // digit of the rounded inches, with the same
                                                // rounding as the display code.
                                                val feet = (data * 100 / 3048).toInt()
                                                val scaledInches = (((data * 100 % 3048) / (2.54 * 100)) * 10 + 5)
                                                val firstNum = (scaledInches / 100).toInt()
                                                val scaledRemainder = (((data * 100 % 3048) / (2.54 * 100)) * 10 + 5) % 100
                                                val secondNum = (scaledRemainder / 10).toInt()
                                                // Under ten inches a leading 0 keeps two digits, so
                                                // 1 in is stored as 5.01 and reads back as 1 in when
                                                // sent, unlike 5.1.
                                                if (firstNum == 0) {
                                                    if (secondNum == 0) {
                                                        "${feet}"
                                                    } else {
                                                        "${feet}" + ".0" + secondNum
                                                    }
                                                } else {
                                                    // With a tens digit of 1, ten inches give feet.1,
                                                    // twelve roll over to the next foot, and eleven give
                                                    // feet.11, so 180 cm is stored as 5.11.
                                                    if (secondNum == 0)
                                                        "${feet}" + "." + "${firstNum}"
                                                    else if (secondNum == 2)
                                                        "${feet + 1}"
                                                    else
                                                        "${feet}" + "." + "${firstNum}" + secondNum
                                                }.toDouble()
                                            }
                                            else -> {
                                                // Any other height unit stores data, in cm, as it
                                                // is.
                                                data
                                            }
                                        }
                                    }
                                }

                                /**
                                 * 发送一个修改首页的livedata
                                 */
                                var mainPageChangeData = MainPageChangeData()
                                // deviceType 2 marks a height reading for home-page observers.
                                mainPageChangeData.deviceType = 2
                                mainPageChangeData.childId = childId
                                SBApplication.communityChildId = recordHeightDataRequest.childId

                                // 更新user数据中选中的孩子
                                for(i in SBApplication.userData.children!! ){
                                    i.select = i.childId == childId
                                }

                                SBApplication.mainPageChange.value = mainPageChangeData
                                finish()
                            }, {
                                // On failure the error message is shown and the screen closes with
                                // the cache unchanged.
                                Toast.makeText(
                                    this@GetBlueToothDataActivity,
                                    it.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                                finish()
                            })
                    }
                    // Type 3 only closes, with nothing sent or recorded.
                    3 -> {
                        finish()
                    }

                }
            }
        })

        /**
         * 跳转到添加宝贝界面
         */
        add.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // The add screen receives the same type and data, and this screen closes rather
                // than waiting for the new child.
                ARouter.getInstance().build(ADD_BABY).withInt("type", type)
                    .withDouble("data", data)
                    .navigation()
                finish()
            }

        })

    }


    /**
     * Extras of a new intent are not read; the screen keeps the values taken in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

    }

    override fun finish() {
        // The result code is set before super.finish so that it reaches the caller.
        setResult(1024)
        super.finish()
        // Clearing startCatchBaby and unregistering from Bus happen here rather than in onDestroy,
        // so they run with each button that closes the screen.
        SBApplication.startCatchBaby = null
        Bus.getDefault().unregister(this)
    }

}
