/*
 * Shows the user's children as a list: the cached SBApplication.userData.children are shown first,
 * then initData refreshes them from the server. Adding and editing open BabyProfileActivity
 * through the single `start` launcher, and deleting calls HttpHelper().deleteChild. A result of
 * "1001" or a successful delete runs initData again. initData writes the fetched list back into
 * SBApplication.userData.children and SBApplication.communityChildId, so this screen updates that
 * global state as well as its own list. The add button is shown only when userData.isCreator is 1,
 * or after onNewIntent receives type "becomeCreator".
 */
package hhm.android.my

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.library.utils.SpacesItemDecoration
import hhm.android.my.databinding.ActivityMyBabyListBinding
import siau.android.base.HttpHelper
import siau.android.base.IntentIntActivityResultContract
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.http.model.ChildIdModel
import siau.android.http.model.ChildModel

@Route(path = "/my/MyBabyListActivity")
class MyBabyListActivity : SBBaseActivity() {

    lateinit var dataBinding: ActivityMyBabyListBinding
    lateinit var adapter: MyBabyListAdapter
    /**
     * Replaced, not changed in place, on each successful fetch; the adapter gets the new list
     * through setData.
     */
    var list = arrayListOf<ChildModel>()

    /**
     * One launcher serves both the create and the edit flow; registerForActivityResult requires it
     * to be registered in onCreate, before the activity starts.
     */
    lateinit var start: ActivityResultLauncher<Intent>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_my_baby_list)
        initTitle(getString(R.string.my_baby))
        dataBinding.lifecycleOwner = this

        start = registerForActivityResult (IntentIntActivityResultContract()){
            // The contract's result is compared as text, so only a result whose string form is
            // "1001" reloads the list; any other result leaves it as it is.
            if("${it}" == "1001") {
                showLoadingFragment(R.id.activity_my_baby_list_fl)
                initData()
            }
        }

        // Only creators get an add handler; for everyone else the button is hidden until
        // onNewIntent shows it again.
        if(SBApplication.userData.isCreator == 1) {
            dataBinding.activityMyBabyListAdd.setOnClickListener(object :OnMultiClickListener(){
                override fun onMultiClick(v: View?) {
                    val intent = Intent(this@MyBabyListActivity, BabyProfileActivity::class.java)
                    intent.putExtra("type", BabyProfileActivity.TYPE_CREATE)
                    start.launch(intent)
                }

            })
        } else {
            dataBinding.activityMyBabyListAdd.visibility = View.GONE
        }

        dataBinding.activityMyBabyListRecycler.layoutManager = LinearLayoutManager(this)
        dataBinding.activityMyBabyListRecycler.addItemDecoration(
            SpacesItemDecoration(
                dp2px(10f)
            )
        )
        // The first listener opens the tapped child in edit mode and the second deletes it; both
        // cast the ChildModel that the adapter stored in the view's tag.
        adapter = MyBabyListAdapter(this, list, object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                val childModel = v?.tag as ChildModel
                val intent = Intent(this@MyBabyListActivity, BabyProfileActivity::class.java)
                intent.putExtra("type", BabyProfileActivity.TYPE_CHANGE)
                intent.putExtra("childId", childModel.childId)
                start.launch(intent)
            }
        }, object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                showLoadingFragment(R.id.activity_my_baby_list_fl)
                val childModel = v?.tag as ChildModel
                val body = ChildIdModel(childModel.childId)
                // Bound to DESTROY so the callbacks do not run after the activity is gone; on
                // success the loading view stays up until initData's reply handles it.
                HttpHelper().deleteChild(body)
                    ?.compose(RxLifecycle.bindUntilEvent<Any, ActivityEvent>(lifecycle(), ActivityEvent.DESTROY))
                    ?.subscribe({
                        initData()
                    }, {
                        removeLoadingFragment()
                        showToast(it.message)
                    })
            }
        })
        dataBinding.activityMyBabyListRecycler.adapter = adapter
        // The cached children fill the list at once so it is not blank while initData runs; the !!
        // throws if children was never set.
        val ls = SBApplication.userData.children!!
        if(ls.size == 0) {
            showLoadingFragment(R.id.activity_my_baby_list_fl)
            // With an empty cache, the no-data view is posted 100 ms later, after the loading view
            // just shown.
            Handler().postDelayed(Runnable {
                showNoDataView()
            }, 100)
        } else adapter.setData(SBApplication.userData.children!!)
        showLoadingFragment(R.id.activity_my_baby_list_fl)
        // The server is always asked for a fresh list, whether or not the cache had entries.
        initData()
    }

    /**
     * An empty response shows the no-data view without removing the loading view, and empties the
     * list, the cached userData children and the chosen child. A non-empty one replaces both the
     * list and the cached userData children.
     */
    fun initData() {
        HttpHelper().myBabyList()?.subscribe ({
            if(it.size == 0) {
                showNoDataView()
                list = it
                SBApplication.userData.children = it
                SBApplication.communityChildId = -1
                adapter.setData(list)
            } else {
                removeLoadingFragment()
                list = it
                SBApplication.userData.children = it
                // 社群选择
                var found = false
                // -1 is the value stored when the list is empty, so it never matches a child.
                // Example: communityChildId 7 with children 3 and 7 selects 7; with 5, nothing
                // matches.
                for(item in list) {
                    if(item.childId == SBApplication.communityChildId && item.childId != -1) {
                        item.select = true
                        SBApplication.communityChildId = item.childId
                        found = true
                    }
                }
                // When nothing matches, the first child is chosen, so communityChildId always
                // names a listed child after this branch.
                if(!found && list.size>0) {
                    list.get(0).select = true
                    SBApplication.communityChildId = list.get(0).childId
                }
                adapter.setData(list)
            }
        },{
            // On failure the list and the cache keep their previous contents.
            removeLoadingFragment()
            showToast(it.message)
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the "becomeCreator" type changes anything here: it shows the add button and
        // attaches the same create handler as onCreate.
        if("becomeCreator" == intent?.getStringExtra("type")) {
            dataBinding.activityMyBabyListAdd.visibility = View.VISIBLE
            dataBinding.activityMyBabyListAdd.setOnClickListener(object :OnMultiClickListener(){
                override fun onMultiClick(v: View?) {
                    val intent = Intent(this@MyBabyListActivity, BabyProfileActivity::class.java)
                    intent.putExtra("type", BabyProfileActivity.TYPE_CREATE)
                    start.launch(intent)
                }

            })
        }
    }
}
