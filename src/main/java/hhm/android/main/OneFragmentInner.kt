/*
 * Shows one measurement page, weight or height as chosen by pageType, for the child currently
 * selected from a horizontal list of children, with a summary card for the latest record, a line
 * chart and a shoe-size area. initView binds views and registers an activity-result launcher, and
 * initEvent wires clicks that open history, trend and manual-input screens, each given childIdNow
 * and pageType as extras. getData requests the child list through HttpHelper and passes the result
 * to OneFragmentInnerGetDataConsumer. The public homeTop* methods and initChart fill the card and
 * chart. Selecting a child keeps childIdNow, the select flags in list and
 * SBApplication.communityChildId in step, then reloads. The views are lateinit, so initView must
 * run before initEvent, getData or any display method reads them.
 */
package hhm.android.main

import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hhm.android.base.fragment.NewLazyFragment
import hhm.android.library.bus.annotation.BusReceiver
import hhm.android.library.chart.charts.LineChart
import hhm.android.library.chart.data.Entry
import hhm.android.library.chart.data.LineData
import hhm.android.library.chart.data.LineDataSet
import hhm.android.library.chart.formatter.DateValueFormatter
import hhm.android.library.chart.formatter.IFillFormatter
import hhm.android.library.chart.interfaces.dataprovider.LineDataProvider
import hhm.android.library.chart.interfaces.datasets.ILineDataSet
import hhm.android.library.utils.BackListener
import hhm.android.library.utils.GetIntListener
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.main.history.HistoryListActivity
import hhm.android.main.shoeSizeHistory.ShoeSizeHistoryListActivity

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import siau.android.base.HttpHelper
import siau.android.base.IntentIntActivityResultContract
import siau.android.base.SBApplication
import siau.android.base.analyseDataBeforeSet
import siau.android.base.analyseHomeDataBeforeSet
import siau.android.base.getTipDialog
import siau.android.http.model.ChartModel
import siau.android.http.model.ChildModel
import siau.android.http.model.HomeModel

/**
 * Has an empty primary constructor, and the class is open; the secondary constructor below is the
 * one that picks the page type.
 */
open class OneFragmentInner() : NewLazyFragment() {
    /**
     * Registered in initView and launched by clickIvWrite and clickIvFootWrite, so both write
     * actions need initView to have run first.
     */
    private lateinit var start: ActivityResultLauncher<Intent>
    lateinit var smart: SmartRefreshLayout
    private lateinit var recycler: RecyclerView
    /**
     * Nullable in its type, but initChildren assigns it through !!, so once initView has finished
     * it holds an adapter.
     */
    var childAdapter: ChildAdapter? = null
    private lateinit var ivWrite: ImageView
    private lateinit var chart: LineChart

    private lateinit var tip: LinearLayout

    private lateinit var tvTopNoData: TextView
    private lateinit var tvTopDate: TextView
    private lateinit var tvTopTime: TextView
    private lateinit var tvTopWeight: TextView

    private lateinit var ivTopNoData: ImageView
    private lateinit var footHistoryList: LinearLayout
    private lateinit var centerHistoryList: LinearLayout
    private lateinit var ivFootWrite: ImageView
    private lateinit var ivFootClassChange: ImageView
    private lateinit var ll: LinearLayout

    private lateinit var catchBaby: TextView

    /**
     * PAGE_STATE_WEIGHT (1) or PAGE_STATE_HEIGHT (2). Any other value skips the type-specific
     * setup in initView and launches no input screen in clickIvWrite.
     */
    var pageType = PAGE_STATE_WEIGHT // 默认体重
    lateinit var tvFootValue: TextView
    lateinit var tvFootSize: TextView
    lateinit var tvFootDate: TextView
    private lateinit var chartPage: LinearLayout
    private lateinit var chartLl: LinearLayout
    lateinit var tvShoeSizeType: TextView

    private lateinit var clSetData: ConstraintLayout
    private lateinit var tvSetDataTop: TextView
    private lateinit var ivSetDataBottom: ImageView
    private lateinit var tvSetDataBottom: TextView

    // 鞋码数据区域
    lateinit var bottom: ConstraintLayout
    private lateinit var tvNoData: TextView

    // 当前选择的childId
    var childIdNow = -1

    /**
     * initChildren replaces this with a new empty list and passes that instance to ChildAdapter.
     * The selection code afterwards reads and flags entries of this list by index or childId.
     */
    var list = ArrayList<ChildModel>()

    /**
     * Sets pageType before initView reads it, so the layout branch below matches the page. hasOut
     * and outShow are stored on the base class as given.
     */
    constructor(type: Int, hasOut: Boolean, outShow: Boolean) : this() {
        pageType = type
        this.hasOut = hasOut
        this.outShow = outShow
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_one_viewpager_inner
    }

    /**
     * Binds every view field once and sets texts and icons by pageType. It registers the result
     * launcher and ends by building the child list and adapter.
     */
    override fun initView(view: View?) {
        super.initView(view)
        // The !! throws if no view was passed. After it succeeds, view is known non-null, which is
        // why the following lookups can call view.findViewById without ?.
        ll = view?.findViewById<LinearLayout>(R.id.fragment_one_viewpager_inner_ll)!!

        smart = view.findViewById(R.id.fragment_one_viewpager_inner_smart)
        ivWrite = view.findViewById(R.id.fragment_one_viewpager_inner_write)
        recycler = view.findViewById(R.id.fragment_one_viewpager_inner_recycler)
        chart = view.findViewById(R.id.fragment_one_viewpager_inner_chart)
        footHistoryList =
            view.findViewById(R.id.fragment_one_viewpager_inner_bottom_foot_history_list)
        // 点击进入趋势
        chartPage = view.findViewById(R.id.fragment_one_viewpager_inner_center_chart)
        // 点击进入数据列表
        centerHistoryList =
            view.findViewById(R.id.fragment_one_viewpager_inner_center_history)
        // 写鞋码
        ivFootWrite =
            view.findViewById(R.id.fragment_one_viewpager_inner_bottom_iv)
        // 点击进入鞋码分类
        ivFootClassChange =
            view.findViewById(R.id.fragment_one_viewpager_inner_bottom_shoe_size_change_iv)
        tvShoeSizeType =
            view.findViewById(R.id.fragment_one_viewpager_inner_bottom_shoe_size_type)

        chartLl = view.findViewById(R.id.fragment_one_viewpager_inner_chart_ll)

        ivTopNoData = view.findViewById(R.id.fragment_one_viewpager_inner_top_iv)
        tvTopNoData = view.findViewById(R.id.fragment_one_viewpager_inner_top_tv)

        tvTopDate = view.findViewById(R.id.fragment_one_viewpager_inner_last_date)
        tvTopTime = view.findViewById(R.id.fragment_one_viewpager_inner_last_time)
        tvTopWeight = view.findViewById(R.id.fragment_one_viewpager_inner_last_weight)

        tvFootDate = view.findViewById(R.id.fragment_one_viewpager_inner_foot_date)
        tvFootValue = view.findViewById(R.id.fragment_one_viewpager_inner_foot_value)
        tvFootSize = view.findViewById(R.id.fragment_one_viewpager_inner_foot_size)

        tip = view.findViewById(R.id.fragment_one_viewpager_inner_tip)

        catchBaby = view.findViewById(R.id.fragment_one_viewpager_catch_baby)

        // The catch-baby entry exists only on the weight page and is hidden on every other page
        // type.
        if (pageType == PAGE_STATE_WEIGHT) {
            catchBaby.visibility = View.VISIBLE
        } else {
            catchBaby.visibility = View.GONE
        }

        bottom = view.findViewById(R.id.fragment_one_viewpager_inner_bottom)

        val ivTopTypeIvLeft: ImageView =
            view.findViewById(R.id.fragment_one_viewpager_inner_top_type_iv_left)
        val tvCenterType: TextView =
            view.findViewById(R.id.fragment_one_viewpager_inner_center_type_tv)
        tvNoData = view.findViewById(R.id.fragment_one_viewpager_inner_top_no_data_tv)
        clSetData = view.findViewById(R.id.fragment_one_viewpager_inner_top_data_tv)
        tvSetDataTop =
            view.findViewById(R.id.fragment_one_viewpager_inner_weight_data_tv_top)
        ivSetDataBottom =
            view.findViewById(R.id.fragment_one_viewpager_inner_weight_data_iv_bottom)
        tvSetDataBottom =
            view.findViewById(R.id.fragment_one_viewpager_inner_weight_data_tv_bottom_right)

        // Height pages hide the shoe-size area. Weight pages keep it visible. Any other pageType
        // leaves the icon and texts as the layout defines them.
        when (pageType) {
            PAGE_STATE_HEIGHT -> {
                // 身高
                bottom.visibility = View.GONE
                ivTopTypeIvLeft.setImageResource(R.mipmap.height_machine)
                tvCenterType.text = getText(R.string.baby_height_history)
                tvTopNoData.text = getString(R.string.height_you_never_test_try_it)
            }

            PAGE_STATE_WEIGHT -> {
                // 体重
                ivTopTypeIvLeft.setImageResource(R.mipmap.weight_machine)
                tvCenterType.text = getText(R.string.baby_weight_history)
                tvTopNoData.text = getString(R.string.weight_you_never_test_try_it)
            }

            else -> {}
        }

        // AndroidX accepts this registration only while the fragment has not yet passed the
        // created state, so it belongs here in view setup and not in a click handler.
        start =
            registerForActivityResult(IntentIntActivityResultContract(), object : ActivityResultCallback<Int?> {
                override fun onActivityResult(result: Int?) {
                    // A null result is ignored. A result of 1001 reloads the data, and any other
                    // code does nothing.
                    result?.apply {
                        when (result) {
                            1001 -> {
                                getData()
                            }

                            else -> {}
                        }
                    }
                }
            })

        // Needs recycler to be bound already, so it has to stay after the findViewById calls
        // above.
        initChildren()

    }

    private fun initChildren() {
        list = ArrayList()

        // A horizontal layout manager, so the children scroll sideways in a single row.
        recycler.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // If the fragment is not attached to an activity, let yields null and the !! throws a
        // NullPointerException.
        childAdapter = activity?.let {
            ChildAdapter(it, list, object : GetIntListener {
                override fun getInt(value: Int) {
                    // value is taken as an index into list. The chosen childId is stored both here
                    // and in SBApplication.communityChildId before the adapter redraws and the
                    // data reloads. An index outside the list throws IndexOutOfBoundsException.
                    childIdNow = list[value].childId
                    SBApplication.communityChildId = childIdNow
                    childAdapter?.notifyDataSetChanged()
                    getData()
                }

            },
                OneFragmentInnerInitChildrenBackListener())
        }!!
        recycler.adapter = childAdapter

    }

    /**
     * The first load runs getData, the same path that pull-to-refresh and the result callback use.
     */
    override fun initData() {
        super.initData()
        getData()
    }

    /**
     * Every listener below touches lateinit views, so this must run after initView.
     */
    override fun initEvent() {
        super.initEvent()
        catchBaby.setOnClickListener(OneFragmentInnerInitEventClickListener())
        // 弹tip
        tip.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                activity?.let {
                    // Any pageType other than weight gets the height tip text.
                    val msg = if (pageType == PAGE_STATE_WEIGHT) {
                        // 体重
                        getString(R.string.weight_tip)
                    } else {
                        getString(R.string.height_tip)
                    }
                    getTipDialog(it, null, "提示", msg)
                }
            }

        })
        // 鞋码历史记录
        footHistoryList.setOnClickListener(object : View.OnClickListener {

            // Sends childIdNow as it stands, which is -1 if no child has been picked yet.
            override fun onClick(v: View?) {
                val intent =
                    Intent(activity, ShoeSizeHistoryListActivity::class.java)
                intent.putExtra("childId", childIdNow)
                startActivity(intent)
            }
        })
        ivWrite.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    clickIvWrite(childIdNow)
                }
            })
        }
        // 趋势
        chartPage.setOnClickListener(object : View.OnClickListener {

            // Opens the same trend screen as chartLl below, with the same two extras. The key here
            // is "dataType", while HistoryListActivity receives the page type under "type".
            override fun onClick(v: View?) {
                val intent =
                    Intent(activity, SeeTrendsActivity::class.java)
                intent.putExtra("childId", childIdNow)
                intent.putExtra("dataType", pageType)
                startActivity(intent)
            }
        })

        // 记录列表
        centerHistoryList.setOnClickListener(object : View.OnClickListener {
            // The receiving screen reads the page type under the key "type", not the "dataType"
            // key the trend screen uses.
            override fun onClick(v: View?) {
                val intent =
                    Intent(activity, HistoryListActivity::class.java)
                intent.putExtra("childId", childIdNow)
                intent.putExtra("type", pageType)
                startActivity(intent)
            }
        })

        ivFootWrite.apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    clickIvFootWrite(childIdNow)
                }
            })
        }

        // 刷新
        smart.apply {
            // Only pull-to-refresh is active. Each refresh calls getData, and the error path there
            // calls finishRefresh.
            setEnableLoadMore(false)// 不允许加载更多
            setOnRefreshListener(object : OnRefreshListener {

                override fun onRefresh(it: RefreshLayout) {
                    getData()
                }
            })
        }
        // 趋势
        chartLl.apply {
            // Uses OnMultiClickListener and not a plain OnClickListener, but it opens the same
            // trend screen with the same extras as chartPage.
            setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    val intent =
                        Intent(activity, SeeTrendsActivity::class.java).apply {
                            putExtra("childId", childIdNow)
                            putExtra("dataType", pageType)
                        }
                    startActivity(intent)
                }

            })
        }

        // 点击进入鞋码分类
        ivFootClassChange.apply {
            // Hands the listener this fragment so it can reach the fragment's members.
            setOnClickListener(OneFragmentInnerShoeSizeClickListener(this@OneFragmentInner))
        }


    }

    /**
     * Starts the child-list request, then trims the local list without waiting for the response.
     * Success goes to OneFragmentInnerGetDataConsumer, which receives this fragment. Failure goes
     * to the lambda.
     */
    override fun getData() {
        // 获取宝宝列表
        var observable: Observable<ArrayList<ChildModel>>? = HttpHelper().myBabyList()
        observable?.subscribe(OneFragmentInnerGetDataConsumer(this), Consumer<Throwable> {
            // Shows the throwable's message, which can be null, and ends a pull-to-refresh.
            smart.finishRefresh()
            showToast(it.message)
        })

        // 本地的列表如果有最后无效的"创建"项，删去
        if (SBApplication.userData.isCreator != 1) {// 不是创建者
            // The size check keeps an empty list from being indexed at -1.
            if (list.size > 0) {
                if (list[list.size - 1].childId == -1) {
                    list.removeAt(list.size - 1)
                    childAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    // 选择孩子刷新
    open fun selectSomeChild(childId: Int) {
        // Flags exactly the entries whose childId equals the given id. If none match, every entry
        // ends up unselected, yet childIdNow and the application field still take the new id
        // before the reload.
        childIdNow = childId
        SBApplication.communityChildId = childIdNow
        list.let {
            for (index in it.indices) {
                list[index].select = list[index].childId == childIdNow
            }
        }
        childAdapter?.notifyDataSetChanged()

        getData()
    }

    /**
     * The first call, when the chart has no data yet, styles the chart and sets a new LineData.
     * Later calls keep that styling and only swap the single data set. A recordDate that does not
     * fit yyyy-MM-dd makes parse throw ParseException, which the annotation declares.
     */
    @Throws(ParseException::class)
    fun initChart(recordList: ArrayList<ChartModel>) {
        // Parses in the default time zone, so each x value is the epoch milliseconds of local
        // midnight on the record's day.
        val sdf = SimpleDateFormat("yyyy-MM-dd");

        chart.apply {
            // Choosing the branch by data == null means the axis, border and legend settings are
            // applied only once for the life of the chart.
            if (data == null) {
                setBackgroundColor(Color.WHITE);
                // Touch is off, so the chart itself reacts to no gestures.
                setTouchEnabled(false)

                setDrawGridBackground(false)

                setMaxVisibleValueCount(0)

                val entries = ArrayList<Entry>()
                // x is the millisecond timestamp stored as a Float. Near 1.7e12 ms a Float's
                // spacing is 131072 ms, which is about 2.2 minutes, so points a whole day
                // (86400000 ms) apart stay distinct, but exact times are rounded.
                for (index in recordList.indices) {
                    entries.add(
                        Entry(
                            sdf.parse(
                                recordList[index].recordDate
                            ).time.toFloat(), recordList[index].recordValue.toFloat()
                        )
                    );
                }

                // create a dataset and give it a type
                val set1 = LineDataSet(entries, "");

                // This styling is repeated exactly in the else branch, so any change here must be
                // made there as well to keep both paths looking the same.
                set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER;
                set1.lineWidth = 3f;
                set1.circleRadius = 3f;
                set1.formLineWidth = 0f;
                set1.formSize = 15f;
                set1.valueTextSize = 9f;
                set1.setFillDrawable(activity?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.fade_blue
                    )
                });
                set1.setDrawFilled(true);
                // The fill boundary is read from the left axis minimum each time it is asked for,
                // so the shaded area follows the axis range as it currently is.
                set1.fillFormatter = object : IFillFormatter {
                    override fun getFillLinePosition(
                        dataSet: ILineDataSet,
                        dataProvider: LineDataProvider
                    ): Float {
                        return chart.axisLeft.axisMinimum
                    }

                }

                // The chart holds exactly one data set, and it is unlabelled.
                val dataSets = ArrayList<ILineDataSet>()
                dataSets.add(set1)
                val data = LineData(dataSets);

                // 不绘制坐标轴的标签、轴线和网格线
                axisLeft.setDrawLabels(false);
                axisLeft.setDrawAxisLine(false);
                axisLeft.setDrawGridLines(false);

                axisRight.setDrawLabels(false);
                axisRight.setDrawAxisLine(false);
                axisRight.setDrawGridLines(false);

                xAxis.setDrawLabels(false);
                xAxis.setDrawAxisLine(false);
                xAxis.setDrawGridLines(false);
                setBorderColor(Color.parseColor("#ffffff"));

                description = null
                legend.isEnabled = false
                xAxis.valueFormatter = DateValueFormatter()

                // set data
                setData(data)
            } else {
                // Reuses the existing LineData object. All old data sets are cleared, so after
                // this call the chart again holds only the new set.
                val cData: LineData = data
                cData.dataSets.clear();

                val entries1 = ArrayList<Entry>();
                for (index in recordList.indices) {
                    entries1.add(
                        Entry(
                            sdf.parse(
                                recordList[index].recordDate
                            ).time.toFloat(), recordList[index].recordValue.toFloat()
                        )
                    );
                }

                // create a dataset and give it a type
                val set1 = LineDataSet(entries1, "");

                set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER;
                set1.lineWidth = 3f;
                set1.circleRadius = 3f;
                set1.formLineWidth = 0f;
                set1.formSize = 15f;
                set1.valueTextSize = 9f;

                set1.setFillDrawable(activity?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.fade_blue
                    )
                });
                set1.setDrawFilled(true);
                set1.fillFormatter = object : IFillFormatter {
                    override fun getFillLinePosition(
                        dataSet: ILineDataSet,
                        dataProvider: LineDataProvider
                    ): Float {
                        return chart.axisLeft.axisMinimum
                    }

                }

                // The LineData is notified first, then the chart, then a redraw is requested, so
                // the chart recalculates from data that already contains the new set.
                cData.dataSets.add(set1);
                cData.notifyDataChanged();
                notifyDataSetChanged();
                invalidate();
            }

        }
    }

    // 显示计算中的状态
    private fun homeCalculateData(cla: String, lastRecords: ArrayList<HomeModel>) {
        // Shows a measuring animation loaded with Glide plus the calculating text, and hides the
        // date, time and value fields. The branch on lastRecords.size then fills the change block.
        ivTopNoData.visibility = View.VISIBLE
        tvTopNoData.visibility = View.VISIBLE
        tvTopDate.visibility = View.GONE
        tvTopTime.visibility = View.GONE
        tvTopWeight.visibility = View.GONE
        activity?.let {
            Glide.with(it).load(R.mipmap.measuring).into(ivTopNoData)
        }
        tvTopNoData.text = getString(R.string.calculate_now)

        // For size 1, the change block is hidden. For size 2, it shows the first record's growth
        // and the second record's date. For every other size, including 0 or 3 and more, the
        // change block is hidden and no record text is written.
        when (lastRecords.size) {
            1 -> {
                // 只有1个
                tvNoData.visibility = View.VISIBLE
                clSetData.visibility = View.GONE

                // Record times are taken as epoch milliseconds and formatted in the default time
                // zone.
                val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
                val timeFormat = SimpleDateFormat("HH:mm")
                tvTopDate.text = dateFormat.format(Date(lastRecords[0].recordTime))
                tvTopTime.text = timeFormat.format(Date(lastRecords[0].recordTime))
                val after =
                    activity?.let {
                        analyseHomeDataBeforeSet(
                            it,
                            lastRecords[0].recordValue.toString(),
                            pageType,
                            cla
                        )
                    }
                tvTopWeight.text = Html.fromHtml(after, null, HtmlTagHandler("homeFont"))
            }

            2 -> {
                // 有两个
                tvNoData.visibility = View.GONE
                clSetData.visibility = View.VISIBLE

                val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
                val timeFormat = SimpleDateFormat("HH:mm")
                tvTopDate.text = dateFormat.format(Date(lastRecords[0].recordTime))
                tvTopTime.text = timeFormat.format(Date(lastRecords[0].recordTime))
                val after =
                    activity?.let {
                        analyseHomeDataBeforeSet(
                            it,
                            lastRecords[0].recordValue.toString(),
                            pageType,
                            cla
                        )
                    }
                tvTopWeight.text = Html.fromHtml(after, null, HtmlTagHandler("homeFont"))


                // Only a strictly positive growth gets the bigger icon. For example, -0.4 becomes
                // "0.4" with the smaller icon, and 0.0 also gets the smaller icon.
                if (lastRecords[0].growth > 0) {
                    ivSetDataBottom.setImageResource(R.mipmap.bigger)
                    tvSetDataTop.text =
                        analyseDataBeforeSet(lastRecords[0].growth.toString(), pageType, cla)
                } else {
                    ivSetDataBottom.setImageResource(R.mipmap.smaller)
                    tvSetDataTop.text = analyseDataBeforeSet(
                        lastRecords[0].growth.toString().replace("-", ""),
                        pageType,
                        cla
                    )
                }

                // The comparison date comes from the second record, while the date and time above
                // come from the first.
                val finalTime = dateFormat.format(
                    Date(
                        lastRecords[1].recordTime
                    )
                )
                tvSetDataBottom.text = getString(R.string.match) + finalTime
            }

            else -> {
                // Any other count leaves the date, time and value fields hidden and unfilled. Only
                // the change block is reset.
                tvNoData.visibility = View.VISIBLE
                clSetData.visibility = View.GONE
            }
        }
    }

    // 无数据
    public fun homeTopNoData() {
        // Resets the card to its placeholder state, hiding both the change block and the record
        // fields.
        tvNoData.visibility = View.VISIBLE
        clSetData.visibility = View.GONE
        ivTopNoData.visibility = View.VISIBLE
        tvTopNoData.visibility = View.VISIBLE
        tvTopDate.visibility = View.GONE
        tvTopTime.visibility = View.GONE
        tvTopWeight.visibility = View.GONE
        // Only the height page gets the height text. Weight and any other pageType get the weight
        // text.
        if (pageType == PAGE_STATE_HEIGHT) {
            tvTopNoData.text = getString(R.string.height_you_never_test_try_it)
        } else {
            tvTopNoData.text = getString(R.string.weight_you_never_test_try_it)
        }
        ivTopNoData.setImageResource(R.mipmap.no_data_bg)
    }

    // 只有当前最近一条数据
    public fun homeTopSetOneData(cla: String, first: HomeModel) {
        // Shows the record fields and hides both the placeholder and the change block, since one
        // record gives nothing to compare against.
        tvNoData.visibility = View.VISIBLE
        clSetData.visibility = View.GONE
        ivTopNoData.visibility = View.GONE
        tvTopNoData.visibility = View.GONE
        tvTopDate.visibility = View.VISIBLE
        tvTopTime.visibility = View.VISIBLE
        tvTopWeight.visibility = View.VISIBLE
        // recordTime is formatted as epoch milliseconds in the default time zone. The date and
        // time come from the same instant.
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
        val timeFormat = SimpleDateFormat("HH:mm")
        tvTopDate.text = dateFormat.format(Date(first.recordTime))
        tvTopTime.text = timeFormat.format(Date(first.recordTime))
        // The value text is built only while attached to an activity. Otherwise after is null when
        // passed to Html.fromHtml.
        val after = activity?.let {
            analyseHomeDataBeforeSet(
                it,
                first.recordValue.toString(),
                pageType,
                cla
            )
        }
        tvTopWeight.text = Html.fromHtml(after, null, HtmlTagHandler("homeFont"))
    }

    // 显示最新一条数据及与上一条数据相比的变化
    public fun homeTopSetData(cla: String, first: HomeModel, second: HomeModel) {
        // Shows the record fields and the change block together. first supplies the value and
        // growth, and second supplies the comparison date.
        tvNoData.visibility = View.GONE
        clSetData.visibility = View.VISIBLE
        ivTopNoData.visibility = View.GONE
        tvTopNoData.visibility = View.GONE
        tvTopDate.visibility = View.VISIBLE
        tvTopTime.visibility = View.VISIBLE
        tvTopWeight.visibility = View.VISIBLE
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
        val timeFormat = SimpleDateFormat("HH:mm")
        tvTopDate.text = dateFormat.format(Date(first.recordTime))
        tvTopTime.text = timeFormat.format(Date(first.recordTime))
        var after = activity?.let {
            analyseHomeDataBeforeSet(
                it,
                first.recordValue.toString(),
                pageType,
                cla
            )
        }
        tvTopWeight.text = Html.fromHtml(after, null, HtmlTagHandler("homeFont"))

        // Growth of zero or less shows the smaller icon and drops every "-" from the text. For
        // example, -1.5 becomes "1.5".
        if (first.growth > 0) {
            ivSetDataBottom.setImageResource(R.mipmap.bigger)
            tvSetDataTop.text = analyseDataBeforeSet(first.growth.toString(), pageType, cla)
        } else {
            ivSetDataBottom.setImageResource(R.mipmap.smaller)
            tvSetDataTop.text = analyseDataBeforeSet(
                first.growth.toString().replace("-", ""),
                pageType,
                cla
            )
        }

        // Only second.recordTime is read from the older record.
        var finalTime = dateFormat.format(Date(second.recordTime))
        tvSetDataBottom.text = getString(R.string.match) + finalTime
    }

    /**
     * Receives string events from the bus. Only the exact text "ifHomeThenRefresh" is handled.
     */
    @BusReceiver
    fun StringEvent(event: String) {
        when (event) {
            "ifHomeThenRefresh" -> {
                // isVisible is false while the fragment is hidden, detached or has no visible
                // view, so pages that are off screen skip the reload.
                if (isVisible) {
                    getData()
                }
            }

            else -> {}
        }
    }

    /**
     * Selects the given child and reads that child's stored weight and height. It reloads the data
     * and then launches the input screen for the page type, without waiting for the reload to
     * finish.
     */
    public fun clickIvWrite(childId: Int) {
        childIdNow = childId
        // These stay 0.0 if no entry in list matches childId, and that 0.0 is what the input
        // screen then receives.
        var weight = 0.0
        var height = 0.0
        // If two entries share the childId, the last one's values are the ones sent.
        list.let {
            for (index in it.indices) {
                if (list[index].childId == childIdNow) {
                    list[index].select = true
                    height = list[index].height
                    weight = list[index].weight
                } else {
                    list[index].select = false
                }
            }
        }
        childAdapter?.notifyDataSetChanged()
        getData()
        // Only the weight and height pages launch a screen. Any other pageType just selects the
        // child and reloads.
        when (pageType) {
            PAGE_STATE_WEIGHT -> {
                val intent =
                    Intent(
                        activity,
                        InputWeightByHandActivity::class.java
                    )
                intent.putExtra("childId", childIdNow)
                intent.putExtra("data", weight)
                start.launch(intent)
            }

            PAGE_STATE_HEIGHT -> {
                val intent = Intent(activity, InputHeightByHandActivity::class.java)
                intent.putExtra("childId", childIdNow)
                intent.putExtra("data", height)
                start.launch(intent)
            }

            else -> {}
        }
    }

    /**
     * Same selection and reload steps as clickIvWrite, then opens the foot input screen through
     * the same launcher, so a 1001 result from it also reloads.
     */
    public fun clickIvFootWrite(childId: Int) {
        childIdNow = childId
        // Every entry whose childId equals the given id is flagged, and all others are cleared.
        list.let {
            for (index in it.indices) {
                list[index].select =
                    list[index].childId == childIdNow
            }
        }
        // The reload starts before the input screen opens.
        childAdapter?.notifyDataSetChanged()
        getData()
        val intent =
            Intent(
                activity,
                InputFootByHandActivity::class.java
            )
        intent.putExtra("childId", childIdNow)
        // Unlike the weight and height screens, which receive a Double, this screen receives the
        // displayed foot value as a String, taken from whatever text the view holds at the moment
        // of the click.
        intent.putExtra("data", tvFootValue.text.toString())
        start.launch(intent)

    }

    /**
     * Values of pageType.
     */
    companion object {
        /**
         * initView, homeTopNoData and clickIvWrite compare pageType against these two constants.
         */
        public const val PAGE_STATE_WEIGHT = 1
        public const val PAGE_STATE_HEIGHT = 2
    }
}
