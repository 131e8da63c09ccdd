/*
 * Shows the current user's family members in a three-column grid and lets the user manage that
 * family from one screen. initData fetches the member list and hands it to FriendListAdapter. The
 * three listeners passed to the adapter select a member, delete a member, or hand the creator role
 * to a member. The bottom button opens the invite screen for the creator and quits the family for
 * anyone else. On a quit, the shared state in SBApplication is rewritten before the screen closes
 * or the app restarts at account setup. All requests are bound to the activity's DESTROY event,
 * and onNewIntent can switch the button back to inviting.
 */
package hhm.android.my

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.library.bus.Bus
import hhm.android.library.utils.GridSpacingItemDecoration
import hhm.android.library.utils.OnMultiClickListener
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.getSureDialog
import siau.android.http.model.DeleteFamilyMemberRequest
import siau.android.http.model.FamilyIdModel
import siau.android.http.model.FriendModel
import siau.android.http.model.UserIdModel

/**
 * Opened through ARouter by this path, and again through onNewIntent when an intent with type
 * "becomeCreator" is delivered to it.
 */
@Route(path = "/my/FriendListActivity")
class FriendListActivity : SBBaseActivity() {
    lateinit var recycler: RecyclerView
    lateinit var btn: TextView
    lateinit var adapter: FriendListAdapter
    /**
     * Read once when the activity object is built, from the shared user data, where 1 marks the
     * creator. onCreate uses it to choose the button's role. It is set to false after a handover
     * and read again in onNewIntent.
     */
    private var isCreator = SBApplication.userData.isCreator == 1
    /**
     * Starts empty and is given to the adapter at construction. Later results from initData reach
     * the adapter through setData, not through direct writes here.
     */
    val list = ArrayList<FriendModel>()

    @SuppressLint("CheckResult", "InflateParams", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_friend_list)
        initTitleWithLine(getString(R.string.friend_list))
        recycler = findViewById(R.id.activity_friend_list_recycler)
        btn = findViewById(R.id.activity_friend_list_btn)
        // The grid and its spacing decoration both use a span count of 3, so change them together
        // or the spacing will not line up with the columns.
        recycler.layoutManager = GridLayoutManager(this, 3)
        recycler.addItemDecoration(GridSpacingItemDecoration(3, dp2px(12f), true))
        // The adapter takes the three listeners by position: selecting a member, deleting a
        // member, and handing over the creator role.
        adapter = FriendListAdapter(this, list,
            object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    // For this listener the adapter must put the item's position in the view tag.
                    // The cast throws if the tag is null or not an Int.
                    val pos = v?.tag as Int
                    // Selection is single: every item is cleared before the tapped one is marked.
                    // For example, tapping position 2 while 0 is selected leaves only 2 selected.
                    adapter.list.forEach {
                        it.select = false
                    }
                    adapter.list[pos].select = true
                    // Redraws every cell, since the old selection may sit anywhere in the grid.
                    adapter.notifyDataSetChanged()
                }
            },
            object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    // Nothing is sent until the user confirms in the dialog, and only the passed
                    // click listener starts the delete.
                    getSureDialog(
                        this@FriendListActivity,
                        object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // v is the view captured from the outer click, not the dialog's
                                // view. For this listener its tag must hold the whole FriendModel,
                                // unlike the Int position used for selection.
                                val model = v?.tag as FriendModel
                                showLoadingFragment(R.id.activity_friend_list_fl)
                                // The server request takes both the member's familyId and
                                // userFamilyId from the model.
                                val request =
                                    DeleteFamilyMemberRequest(model.familyId, model.userFamilyId)
                                // The request is disposed when the activity closes, so a result
                                // that arrives after that is dropped.
                                HttpHelper().deleteFamilyMember(request)
                                    ?.compose(
                                        RxLifecycle.bindUntilEvent(
                                            this@FriendListActivity.lifecycle(),
                                            ActivityEvent.DESTROY
                                        )
                                    )
                                    ?.subscribe(
                                        {
                                            // The loading fragment shown above stays up until the
                                            // reload finishes, because initData removes it on both
                                            // success and error.
                                            initData()
                                        },
                                        {
                                            // On failure the list is left as it was, and the error
                                            // message is shown.
                                            removeLoadingFragment()
                                            showToast(it.message)
                                        }
                                    )
                            }
                        },
                        null, "",
                        getString(R.string.sure_delete_this_guy),
                        false
                    )
                }
            },
            object : OnMultiClickListener() {
                @SuppressLint("CheckResult")
                override fun onMultiClick(v: View?) {
                    // Handing over the creator role also asks for confirmation first.
                    getSureDialog(
                        this@FriendListActivity,
                        object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val model = v?.tag as FriendModel
                                showLoadingFragment(R.id.activity_friend_list_fl)
                                // The role goes to the member tapped, identified only by userId.
                                HttpHelper().makeOverFamily(UserIdModel(model.userId))
                                    ?.compose(
                                        RxLifecycle.bindUntilEvent(
                                            this@FriendListActivity.lifecycle(),
                                            ActivityEvent.DESTROY
                                        )
                                    )
                                    ?.subscribe(
                                        {
                                            // The shared flag is updated so other screens see that
                                            // this user is no longer creator. The button then
                                            // stops inviting and becomes a quit button.
                                            SBApplication.userData.isCreator = 0
                                            btn.text = getString(R.string.quit)
                                            // This quit handler skips the family count check used
                                            // by the button set up in onCreate. It always takes
                                            // the path that keeps the user signed in and closes
                                            // this screen.
                                            btn.setOnClickListener(object : OnMultiClickListener() {
                                                override fun onMultiClick(v: View?) {
                                                    getSureDialog(
                                                        this@FriendListActivity,
                                                        object : View.OnClickListener {
                                                            override fun onClick(view: View?) {
                                                                showLoadingFragment(R.id.activity_friend_list_fl)
                                                                val familyModel =
                                                                    FamilyIdModel(SBApplication.userData.familyId)
                                                                // The current family id is read when the user
                                                                // confirms, from the shared user data.
                                                                HttpHelper().quitFamily(familyModel)
                                                                    ?.compose(
                                                                        RxLifecycle.bindUntilEvent(
                                                                            this@FriendListActivity.lifecycle(),
                                                                            ActivityEvent.DESTROY
                                                                        )
                                                                    )
                                                                    ?.subscribe(
                                                                        {
                                                                            removeLoadingFragment()
                                                                            // The reply replaces the shared user data
                                                                            // completely. The three device flags are cleared and
                                                                            // then rebuilt from its deviceList: type 1 sets
                                                                            // weight, 2 sets height and 3 sets toothbrush. For
                                                                            // example, types 1 and 3 leave height false. A null
                                                                            // list or unknown types leave all three flags false.
                                                                            SBApplication.userData =
                                                                                it
                                                                            SBApplication.hasWeightMachine =
                                                                                false
                                                                            SBApplication.hasHeightMachine =
                                                                                false
                                                                            SBApplication.hasToothBrushMachine =
                                                                                false
                                                                            it.deviceList?.forEach {
                                                                                if (it.deviceType == 1) {
                                                                                    SBApplication.hasWeightMachine =
                                                                                        true
                                                                                } else if (it.deviceType == 2) {
                                                                                    SBApplication.hasHeightMachine =
                                                                                        true
                                                                                } else if (it.deviceType == 3) {
                                                                                    SBApplication.hasToothBrushMachine =
                                                                                        true
                                                                                }
                                                                            }
                                                                            // Other screens listening on the bus learn of the
                                                                            // quit through this string before this screen
                                                                            // closes.
                                                                            Bus.getDefault()
                                                                                .post("quitFamily")
                                                                            finish()
                                                                        },
                                                                        {
                                                                            removeLoadingFragment()
                                                                            showToast(it.message)
                                                                        }
                                                                    )
                                                            }
                                                        },
                                                        null, null,
                                                        getString(R.string.sure_quit_friend_list),
                                                        false
                                                    )
                                                }
                                            }
                                            )
                                            // Clears the local creator flag and the selection on
                                            // the member who now holds the role, then redraws the
                                            // grid. The loading fragment is removed last.
                                            isCreator = false
                                            model.select = false
                                            adapter.notifyDataSetChanged()
                                            removeLoadingFragment()
                                        },
                                        {
                                            // A failed handover leaves the button and flags
                                            // unchanged.
                                            removeLoadingFragment()
                                            showToast(it.message)
                                        }
                                    )
                            }
                        },
                        null, "",
                        getString(R.string.sure_give_other_identity),
                        false
                    )
                }
            }
        )
        // The adapter is attached before any data arrives. The grid stays empty until initData
        // returns.
        recycler.adapter = adapter

        // The button's role is fixed here from isCreator. Only a successful handover or
        // onNewIntent changes it later.
        if (isCreator) {
            btn.text = getString(R.string.invite)
            btn.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    startActivity(
                        Intent(
                            this@FriendListActivity,
                            InviteFriendActivity::class.java
                        )
                    )
                }
            })
        } else {
            btn.text = getString(R.string.quit)
            btn.setOnClickListener(object : OnMultiClickListener() {
                @SuppressLint("CheckResult")
                override fun onMultiClick(v: View?) {
                    // With more than one family the user is left in another one. With one or
                    // fewer, quitting leaves the user with no family, which takes the reset path
                    // below. The reply is dropped once the screen closes.
                    HttpHelper().familyCount()
                        ?.compose(
                            RxLifecycle.bindUntilEvent(
                                this@FriendListActivity.lifecycle(),
                                ActivityEvent.DESTROY
                            )
                        )
                        ?.subscribe(
                            {
                                // The count decides which quit path runs. With 2 or more families
                                // the user stays signed in with the data the server returns. With
                                // 1 or 0 the else branch resets the account and restarts at setup.
                                if (it.familyCount > 1) {
                                    // Asks for confirmation before quitting. This branch leaves
                                    // the user in another family.
                                    getSureDialog(this@FriendListActivity,
                                        object : View.OnClickListener {
                                            override fun onClick(view: View?) {
                                                showLoadingFragment(R.id.activity_friend_list_fl)
                                                val familyModel =
                                                    FamilyIdModel(SBApplication.userData.familyId)
                                                HttpHelper().quitFamily(familyModel)
                                                    ?.compose(
                                                        RxLifecycle.bindUntilEvent(
                                                            this@FriendListActivity.lifecycle(),
                                                            ActivityEvent.DESTROY
                                                        )
                                                    )
                                                    ?.subscribe(
                                                        {
                                                            removeLoadingFragment()
                                                            // Same rebuild as after a handover: the new user
                                                            // data replaces the old, and the device flags come
                                                            // from its deviceList.
                                                            SBApplication.userData = it
                                                            SBApplication.hasWeightMachine = false
                                                            SBApplication.hasHeightMachine = false
                                                            SBApplication.hasToothBrushMachine =
                                                                false
                                                            it.deviceList?.forEach {
                                                                if (it.deviceType == 1) {
                                                                    SBApplication.hasWeightMachine =
                                                                        true
                                                                } else if (it.deviceType == 2) {
                                                                    SBApplication.hasHeightMachine =
                                                                        true
                                                                } else if (it.deviceType == 3) {
                                                                    SBApplication.hasToothBrushMachine =
                                                                        true
                                                                }
                                                            }
                                                            // Listeners elsewhere refresh through the
                                                            // "quitFamily" event before this screen finishes.
                                                            Bus.getDefault().post("quitFamily")
                                                            finish()
                                                        },
                                                        {
                                                            removeLoadingFragment()
                                                            showToast(it.message)
                                                        }
                                                    )
                                            }
                                        },
                                        null, null,
                                        getString(R.string.sure_quit_friend_list),
                                        false
                                    )
                                } else {
                                    // Uses a separate warning message, because this branch leaves
                                    // the user without a family.
                                    getSureDialog(this@FriendListActivity,
                                        object : View.OnClickListener {
                                            override fun onClick(view: View?) {
                                                showLoadingFragment(R.id.activity_friend_list_fl)
                                                val familyModel =
                                                    FamilyIdModel(SBApplication.userData.familyId)
                                                HttpHelper().quitFamily(familyModel)
                                                    ?.compose(
                                                        RxLifecycle.bindUntilEvent(
                                                            this@FriendListActivity.lifecycle(),
                                                            ActivityEvent.DESTROY
                                                        )
                                                    )
                                                    ?.subscribe(
                                                        {
                                                            // With no family left, the Bluetooth data, the child
                                                            // id, the user status and the device and UI flags in
                                                            // SBApplication are all reset before moving on.
                                                            removeLoadingFragment()
                                                            SBApplication.clearBlueToothData()
                                                            SBApplication.communityChildId = -1
                                                            SBApplication.userData.userStatus = 2
                                                            SBApplication.hasWeightMachine = false
                                                            SBApplication.hasHeightMachine = false
                                                            SBApplication.hasToothBrushMachine =
                                                                false
                                                            SBApplication.refreshMainActivityUI =
                                                                false
                                                            SBApplication.becomeCreator = false
                                                            // NEW_TASK together with CLEAR_TASK removes every
                                                            // existing activity, this one included, so no
                                                            // finish() call is needed here.
                                                            ARouter.getInstance()
                                                                .build(
                                                                    "/account/CreateLibraryOneActivity"
                                                                )
                                                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                                                .navigation()
                                                        },
                                                        {
                                                            // On failure the user stays in the family and on
                                                            // this screen.
                                                            removeLoadingFragment()
                                                            showToast(it.message)
                                                        }
                                                    )
                                            }
                                        },
                                        null, null,
                                        getString(R.string.u_only_have_one_family_sure_quit),
                                        false
                                    )
                                }
                            },
                            {
                                // No loading fragment is shown for the count request, so the error
                                // handler only shows the message.
                                showToast(it.message)
                            }
                        )
                }
            })
        }
        // Shown before the first load. initData removes it whichever way the request ends.
        showLoadingFragment(R.id.activity_friend_list_fl)
        initData()
    }

    /**
     * Fetches the member list and passes the result to adapter.setData. It removes the loading
     * fragment on both outcomes, so callers show it first. It runs here on creation and again
     * after each successful delete.
     */
    @SuppressLint("CheckResult")
    fun initData() {
        HttpHelper().friendList()
            ?.compose(
                RxLifecycle.bindUntilEvent(
                    this@FriendListActivity.lifecycle(),
                    ActivityEvent.DESTROY
                )
            )
            ?.subscribe(
                {
                    removeLoadingFragment()
                    // The adapter receives the server's list as a whole on each load.
                    adapter.setData(it)
                },
                {
                    removeLoadingFragment()
                    // On error the grid keeps whatever it showed before.
                    showToast(it.message)
                }
            )
    }

    /**
     * Only an intent whose "type" extra equals "becomeCreator" changes anything here. isCreator is
     * read again from the shared user data, the button is set back to opening the invite screen,
     * and the member list is not reloaded.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if ("becomeCreator" == intent?.getStringExtra("type")) {
            isCreator = SBApplication.userData.isCreator == 1
            btn.text = getString(R.string.invite)
            btn.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    startActivity(
                        Intent(
                            this@FriendListActivity,
                            InviteFriendActivity::class.java
                        )
                    )
                }
            })
        }
    }
}
