/*
 * Shows a paged list of machine models of the type given by the "machineType" extra, and lets the
 * user pick one to bind. getData requests page pageNo, and its success callback uses pageNo to
 * either replace or append the adapter's rows. Refresh resets pageNo to 1 and load-more raises it.
 * Tapping a row opens the weight or height bind screen for that model, and a 1024 result from that
 * screen is passed back to the caller before this one closes.
 */
package hhm.android.machine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.library.utils.SpacesItemDecoration
import hhm.android.machine.height.BindHeightOneActivity
import hhm.android.machine.weight.BindWeightOneActivity
import java.io.Serializable
import siau.android.base.HttpHelper
import siau.android.base.IntentIntActivityResultContract
import siau.android.base.SBBaseActivity
import siau.android.http.model.GetListType2Model
import siau.android.http.model.GetListType2Request

class MachineListActivity : SBBaseActivity() {

    lateinit var srl: SmartRefreshLayout
    lateinit var recycler: RecyclerView

    //机子类型(1 ： 称重设备, 2:测量设备)
    var machineType = -1
    /**
     * Page to request next, starting at 1; getData's callbacks read it to choose between replacing
     * and appending rows.
     */
    var pageNo = 1
    var pageSize = 10
    private val list = arrayListOf<GetListType2Model>()
    private lateinit var adapter: MachineListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_machine_list)
        initTitleWithLine(getString(R.string.choose_machine))
        initView()
        getData()
    }

    private fun initView() {
        srl = findViewById(R.id.activity_machine_list_srl)
        recycler = findViewById(R.id.activity_machine_list_recycler)

        // With no extra this stays -1, so the request is sent with -1 and a tap opens no bind
        // screen.
        machineType = intent.getIntExtra("machineType", -1)

        // Registered during onCreate because the activity result API needs registration before the
        // activity starts; both bind branches below share this launcher.
        val intResult = registerForActivityResult(IntentIntActivityResultContract()) {
            if (it == 1024) {
                //返回结果为1024时结束该界面
                setResult(1024)
                finish()
            }
        }

        srl.setOnRefreshListener {
            pageNo = 1
            // Load-more may have been switched off after the last page, so a refresh turns it back
            // on.
            srl.setEnableLoadMore(true)
            getData()
        }

        srl.setOnLoadMoreListener {
            // Raised before the request; the error callback in getData lowers it again.
            ++pageNo
            getData()
        }

        recycler.layoutManager = LinearLayoutManager(this)

        //设置下间隔
        recycler.addItemDecoration(SpacesItemDecoration(16))

        adapter = MachineListAdapter(this, machineType, list, object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // The adapter sets the row's tag to its model before calling this listener, which
                // is where the item comes from.
                if (machineType == 1) {
                    //称重设备
                    val item = v?.tag as GetListType2Model
                    val intent = Intent(this@MachineListActivity, BindWeightOneActivity::class.java)
                    intent.putExtra("data", item as Serializable)
                    intResult.launch(intent)

                }
                else if (machineType == 2) {
                    //身高仪
                    val item = v?.tag as GetListType2Model
                    val intent = Intent(this@MachineListActivity, BindHeightOneActivity::class.java)
                    intent.putExtra("data", item as Serializable)
                    intResult.launch(intent)
                }
            }
        })
        recycler.adapter = adapter
    }

    //获取机种接口
    private fun getData() {
        val request = GetListType2Request(machineType, pageNo, pageSize)
        HttpHelper().getListType2(request)?.subscribe({
            if (pageNo == 1) {
                srl.finishRefresh()
                adapter.setData(it.list)
            } else {
                srl.finishLoadMore()
                adapter.addData(it.list)
            }
            // For example, with pageTotal 3, loading the third page makes pageNo equal 3, so
            // load-more is turned off.
            if (pageNo == it.pageTotal) {
                srl.setEnableLoadMore(false)
            }

        }, {
            // Either a refresh or a load-more may be pending, so both are finished. A failed later
            // page is asked for again by the next load-more.
            if (pageNo > 1) --pageNo
            srl.finishRefresh()
            srl.finishLoadMore()
            showToast(it.message)
        })
    }
}
