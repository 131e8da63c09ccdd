/*
 * Collects height and weight from two bottom-sheet pickers, combines them with profile values
 * passed in the launching intent, and submits a create-family request. On success it fetches the
 * default family, stores it as the app's user data, sets device-ownership flags from its device
 * list, binds the push alias and persists it, then opens the main screen and finishes. Both
 * network calls stop delivering results once the activity stops, and each failure hides the
 * loading dialog and shows the error message.
 */
package hhm.android.account

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.igexin.sdk.PushManager
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.account.databinding.ActivityLibraryThreeBinding
import hhm.android.library.utils.DataStoreUtils
import hhm.android.library.utils.DialogUtils
import hhm.android.library.utils.GetStringListener
import hhm.android.library.utils.OnMultiClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.http.model.CreateFamilyRequest

class CreateLibraryThreeActivity : SBBaseActivity(), CoroutineScope by MainScope() {

    /**
     * Assigned in onCreate before any listener is attached, so every click callback below can read
     * it.
     */
    lateinit var dataBinding: ActivityLibraryThreeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_library_three)
        initTitle()
        dataBinding.lifecycleOwner = this

        dataBinding.activityLibraryThreeSelectHeight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The picker writes its chosen text straight into the view, and that displayed
                // text is what the submit button later reads back.
                DialogUtils.showHeightPicBottomView(this@CreateLibraryThreeActivity, "CM", object : GetStringListener {
                    override fun getString(s: String) {
                        dataBinding.activityLibraryThreeSelectHeight.text = s
                    }
                })
            }
        })
        dataBinding.activityLibraryThreeSelectWeight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DialogUtils.showWeightPicBottomView(this@CreateLibraryThreeActivity, "KG", object : GetStringListener {
                    override fun getString(s: String) {
                        dataBinding.activityLibraryThreeSelectWeight.text = s
                    }
                })
            }
        })
        dataBinding.activityLibraryThreeBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                showLoadingDialog()
                // Height and weight are sent as the displayed text with the class_cm and class_kg
                // resource strings removed. userIdentity and nickName are force-unwrapped, so
                // launching without them throws here. Missing int and long extras default to 0,
                // and a missing avatar becomes an empty string.
                val createFamilyRequest = CreateFamilyRequest(intent.getIntExtra("identityType", 0),
                        intent.getStringExtra("userIdentity")!!,
                        intent.getStringExtra("nickName")!!,
                        intent.getLongExtra("birthday", 0L),
                        intent.getIntExtra("sex", 0),
                        dataBinding.activityLibraryThreeSelectHeight.text.toString().replace(getString(R.string.class_cm), ""),
                        dataBinding.activityLibraryThreeSelectWeight.text.toString().replace(getString(R.string.class_kg), ""),
                        intent.getStringExtra("avatar") ?: "",
                        "CM",
                        "KG")
                // The default family is requested only after creation succeeds, and both
                // subscriptions are bound to ActivityEvent.STOP, so results arriving after the
                // activity stops are not delivered.
                HttpHelper().createFamily(createFamilyRequest)?.compose(
                        RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.STOP)
                )?.subscribe({
                    HttpHelper().getDefaultFamily()?.compose(
                            RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.STOP)
                    )?.subscribe({
                        hideLoadingDialog()
                        SBApplication.userData = it
                        // Flags are reset first, so a family with a null device list leaves all
                        // three false. Device types 1, 2 and 3 set the weight, height and
                        // toothbrush flags, and any other type is ignored.
                        SBApplication.hasWeightMachine = false
                        SBApplication.hasHeightMachine = false
                        SBApplication.hasToothBrushMachine = false
                        if (it.deviceList != null) {
                            for (model in it.deviceList!!) {
                                if (model.deviceType == 1) {
                                    SBApplication.hasWeightMachine = true
                                } else if (model.deviceType == 2) {
                                    SBApplication.hasHeightMachine = true
                                } else if (model.deviceType == 3) {
                                    SBApplication.hasToothBrushMachine = true
                                }
                            }
                        }

                        PushManager.getInstance().bindAlias(
                                this@CreateLibraryThreeActivity,
                                SBApplication.userData.userAlias
                        )
                        // The alias is written to the DataStore in a coroutine on this activity's
                        // MainScope, and navigation does not wait for it to finish.
                        async {
                            DataStoreUtils.writeStringToDataStore(
                                    DataStoreUtils.ALIAS,
                                    SBApplication.userData.userAlias
                            )
                        }

                        ARouter.getInstance().build("/main/MainActivity").navigation()
                        // Result code 1024 is set before finish so the calling screen can tell
                        // that a family was created.
                        setResult(1024)
                        finish()
                    }, {
                        hideLoadingDialog()
                        showToast(it.message)
                    })
                }, {
                    hideLoadingDialog()
                    showToast(it.message)
                })
            }
        })
    }
}
