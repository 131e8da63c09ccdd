/*
 * Collects a child's name, birthday, sex and avatar for a new family, stores them as LiveData in
 * CreateLibraryTwoViewModel and, once canNext is true, hands them to CreateLibraryThreeActivity as
 * intent extras. Each input handler writes one LiveData value and then calls viewModel.canClick();
 * the observers below redraw the views from those values. An avatar, whether taken with the camera
 * or picked from the gallery, is uploaded through SBApplication.uploadManager with a token from
 * getQiNiuInfo, and the resulting URL is kept in babyIcon. A skip path instead creates a family
 * with default values, reloads the default family into SBApplication and opens the main screen.
 * Result code 1024 travels back up so each screen in the flow closes.
 */
package hhm.android.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.igexin.sdk.PushManager
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.account.databinding.ActivityLibraryTwoBinding
import hhm.android.library.utils.DataStoreUtils
import hhm.android.library.utils.DialogUtils
import hhm.android.library.utils.GetDateListener
import hhm.android.library.utils.GlideUtils
import hhm.android.library.utils.OnMultiClickListener
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import siau.android.base.HttpHelper
import siau.android.base.IntentIntActivityResultContract
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.TakePhotoActivityResultContract
import siau.android.base.TakePhotoPopWindowUtils
import siau.android.http.model.CreateFamilyRequest
import siau.android.library.FileUtil

/**
 * Acts as its own CoroutineScope through mainScope, so the async block in the skip path runs on
 * the main dispatcher.
 */
class CreateLibraryTwoActivity : SBBaseActivity(), CoroutineScope {

    /**
     * Assigned in onCreate before any observer or listener reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CreateLibraryTwoViewModel
    lateinit var dataBinding: ActivityLibraryTwoBinding
    private val mainScope = MainScope()

    /**
     * Delegates to mainScope, so coroutines started from this activity use the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        // The binding must exist before the observers and listeners below reach its views.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_library_two)
        initTitle()
        viewModel = ViewModelProvider(this).get(CreateLibraryTwoViewModel::class.java)
        dataBinding.viewModel = viewModel
        // Setting the lifecycle owner lets LiveData expressions in the layout update as the
        // ViewModel changes.
        dataBinding.lifecycleOwner = this

        // Registered during onCreate because AndroidX only accepts registrations before the
        // activity is started. A result of 1024 from step three means the flow is done, so this
        // screen passes 1024 on and finishes. A null or any other result leaves it open.
        val intLauncher =
            registerForActivityResult(IntentIntActivityResultContract()) { result ->
                result?.let {
                    if (it == 1024) {
                        setResult(1024)
                        finish()
                    }
                }
            }

        // The string arrives already formatted by the date picker with the "yyyy/MM/dd" pattern
        // and is shown as is.
        viewModel.babyBirthday.observe(this) {
            dataBinding.activityLibraryTwoSelectBirthday.text = it
        }

        // babyIcon holds the uploaded image URL. R.mipmap.take_picture is passed for both fallback
        // images, so it shows while the value is empty or fails to load.
        viewModel.babyIcon.observe(this) {
            GlideUtils.loadCircleImageNoCache(
                this,
                it,
                dataBinding.activityLibraryTwoIcon,
                R.mipmap.take_picture,
                R.mipmap.take_picture
            )
        }

        // Neither icon is highlighted when the value matches neither constant, for example before
        // the user picks a sex.
        viewModel.babySex.observe(this) {
            if (it == viewModel.sexBoy) {
                dataBinding.activityLibraryTwoBoyIv.setImageResource(R.mipmap.sex_boy_select)
                dataBinding.activityLibraryTwoGirlIv.setImageResource(R.mipmap.sex_girl)
            } else if (it == viewModel.sexGirl) {
                dataBinding.activityLibraryTwoBoyIv.setImageResource(R.mipmap.sex_boy)
                dataBinding.activityLibraryTwoGirlIv.setImageResource(R.mipmap.sex_girl_select)
            } else {
                dataBinding.activityLibraryTwoBoyIv.setImageResource(R.mipmap.sex_boy)
                dataBinding.activityLibraryTwoGirlIv.setImageResource(R.mipmap.sex_girl)
            }
        }

        // This only recolours the button. The click handler checks canNext again, so a tap on the
        // grey button does nothing.
        viewModel.canNext.observe(this) {
            if (it) {
                dataBinding.activityLibraryTwoBtn.background =
                    ContextCompat.getDrawable(this, R.drawable.rectangle_circle_maincolor)
            } else {
                dataBinding.activityLibraryTwoBtn.background =
                    ContextCompat.getDrawable(this, R.drawable.rectangle_circle_grey_e6)
            }
        }

        dataBinding.activityLibraryTwoEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Reads the EditText directly rather than s and re-runs canClick on every keystroke,
            // including deletions.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.babyName.value = dataBinding.activityLibraryTwoEt.text.toString()
                viewModel.canClick()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The picker's format "yyyy/MM/dd" must match the pattern used to parse babyBirthday in
        // the Next handler, or that parse fails.
        dataBinding.activityLibraryTwoSelectBirthday.setOnClickListener {
            DialogUtils.showDatePicBottomView(
                this,
                object : GetDateListener {
                    override fun getDate(date: Date, string: String) {
                        viewModel.babyBirthday.value = string
                        viewModel.canClick()
                    }
                },
                "yyyy/MM/dd",
                1,
                2,
                4
            )
        }

        dataBinding.activityLibraryTwoBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Only a true canNext proceeds; null and false are both ignored.
                if (viewModel.canNext.value == true) {
                    val identityType: Int = intent.getIntExtra("identityType", 0)
                    val userIdentity: String? = intent.getStringExtra("userIdentity")
                    // This local intent shadows the activity's intent, so the incoming extras are
                    // read into identityType and userIdentity before this line.
                    val intent = Intent(
                        this@CreateLibraryTwoActivity,
                        CreateLibraryThreeActivity::class.java
                    )
                    intent.putExtra("nickName", viewModel.babyName.value)
                    val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
                    // Parses with the same pattern and the default time zone, so "2020/03/15"
                    // becomes the epoch milliseconds of local midnight on that day, which is sent
                    // as a Long.
                    val birthDate = simpleDateFormat.parse(viewModel.babyBirthday.value)
                    intent.putExtra("birthday", birthDate.time)
                    intent.putExtra("sex", viewModel.babySex.value)
                    intent.putExtra("avatar", viewModel.babyIcon.value)
                    intent.putExtra("identityType", identityType)
                    // Forwarded unchanged, so it may be null if the caller never supplied it.
                    intent.putExtra("userIdentity", userIdentity)
                    // Launched through intLauncher so that a 1024 result from step three closes
                    // this screen as well.
                    intLauncher.launch(intent)
                }
            }
        })


        // The camera writes into the shared static TakePhotoPopWindowUtils.mTempPhotoPath. The
        // upload starts only on RESULT_OK with a non-empty path.
        val takePhotoLauncher =
            registerForActivityResult(TakePhotoActivityResultContract()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(TakePhotoPopWindowUtils.mTempPhotoPath)) {

                        this@CreateLibraryTwoActivity.showLoadingDialog()
                        val qiNiuInfo = HttpHelper().getQiNiuInfo()
                        if (qiNiuInfo != null) {
                            // The token response supplies authToken for the put and domain for the
                            // final URL. The object key is "android" plus the current millis plus
                            // ".jpg", so a time of 123 gives "android123.jpg". The completion
                            // callback clears the shared temp path whatever the outcome, so a
                            // later camera result cannot resend the old file.
                            qiNiuInfo.subscribe(
                                { tokenResponse ->
                                    SBApplication.uploadManager.put(
                                        TakePhotoPopWindowUtils.mTempPhotoPath,
                                        "android${Date().time}.jpg",
                                        tokenResponse.authToken,
                                        { key, info, response ->
                                            TakePhotoPopWindowUtils.mTempPhotoPath = ""
                                            if (info.isOK) {
                                                this@CreateLibraryTwoActivity.hideLoadingDialog()
                                                // The URL is plain concatenation with no separator
                                                // added: domain "d/" with key "android123.jpg" gives
                                                // "d/android123.jpg".
                                                viewModel.babyIcon.value = tokenResponse.domain + key
                                                viewModel.canClick()
                                            } else {
                                                // On a failed upload the icon keeps its previous
                                                // value and no message is shown.
                                                this@CreateLibraryTwoActivity.hideLoadingDialog()
                                            }
                                        },
                                        null
                                    )
                                },
                                { throwable ->
                                    this@CreateLibraryTwoActivity.hideLoadingDialog()
                                    this@CreateLibraryTwoActivity.showToast(throwable.message)
                                }
                            )
                        }
                    }
                }
            }

        // Uses the same contract as the camera but checks no result code; it proceeds only when
        // the returned intent carries a data Uri.
        val selectPicLauncher =
            registerForActivityResult(TakePhotoActivityResultContract()) { result ->
                result.intent?.let {
                    it.data?.let { uri ->
                        this@CreateLibraryTwoActivity.showLoadingDialog()
                        // Resolves the content Uri to a file path for the uploader. If that fails
                        // and the path is empty, the dialog is closed at once and nothing is
                        // uploaded.
                        val iconPath = FileUtil.getFilePathByUri(this@CreateLibraryTwoActivity, uri)
                        if (!TextUtils.isEmpty(iconPath)) {
                            val qiNiuInfo = HttpHelper().getQiNiuInfo()
                            if (qiNiuInfo != null) {
                                qiNiuInfo.subscribe(
                                    { tokenResponse ->
                                        SBApplication.uploadManager.put(
                                            iconPath,
                                            "android${Date().time}.jpg",
                                            tokenResponse.authToken,
                                            { key, info, response ->
                                                this@CreateLibraryTwoActivity.hideLoadingDialog()
                                                if (info.isOK) {
                                                    viewModel.babyIcon.value =
                                                        tokenResponse.domain + key
                                                    viewModel.canClick()
                                                }
                                            },
                                            null
                                        )
                                    },
                                    { throwable ->
                                        this@CreateLibraryTwoActivity.hideLoadingDialog()
                                        this@CreateLibraryTwoActivity.showToast(throwable.message)
                                    }
                                )
                            }
                        } else {
                            this@CreateLibraryTwoActivity.hideLoadingDialog()
                        }
                    }
                }
            }


        // Shows the photo chooser anchored to the root layout. The user's choice decides which of
        // the two launchers fires.
        dataBinding.activityLibraryTwoIcon.setOnClickListener {
            TakePhotoPopWindowUtils.takePhoto(
                this,
                dataBinding.activityLibraryTwoCl,
                takePhotoLauncher,
                selectPicLauncher
            )
        }

        dataBinding.activityLibraryTwoBoyLl.setOnClickListener {
            // Selecting a sex overwrites the previous choice. The babySex observer then swaps the
            // highlighted icon.
            viewModel.babySex.value = viewModel.sexBoy
            viewModel.canClick()
        }

        dataBinding.activityLibraryTwoGirlLl.setOnClickListener {
            viewModel.babySex.value = viewModel.sexGirl
            viewModel.canClick()
        }

        dataBinding.activityLibraryTwoJump.setOnClickListener {
            //只创建家庭
            // Disabled until the family request fails, so a second tap can't create a second
            // family.
            dataBinding.activityLibraryTwoJump.isEnabled = false
            // Reads the same extras that the Next path forwards, because this path creates the
            // family directly instead of going through step three.
            val identityType = intent.getIntExtra("identityType", 0)
            val userIdentity = intent.getStringExtra("userIdentity")
            // Only identityType and userIdentity come from the caller. Every other field is an
            // empty string, a zero or the fixed "CM" and "KG".
            val createFamilyRequest = CreateFamilyRequest(
                identityType,
                userIdentity!!,
                "",
                0,
                0,
                "",
                "",
                "",
                "CM",
                "KG"
            )
            // Both requests are bound until ActivityEvent.STOP, so their callbacks are dropped if
            // the activity stops first. The familyId returned is not used; getDefaultFamily is
            // then called to reload the user data.
            HttpHelper().createFamily(createFamilyRequest)
                ?.compose(
                    RxLifecycle.bindUntilEvent(
                        this@CreateLibraryTwoActivity.lifecycle(),
                        ActivityEvent.STOP
                    )
                )
                ?.subscribe({ familyId ->
                    HttpHelper().getDefaultFamily()?.compose(
                        RxLifecycle.bindUntilEvent(
                            this@CreateLibraryTwoActivity.lifecycle(),
                            ActivityEvent.STOP
                        )
                    )
                        ?.subscribe({ userResponse ->
                            this@CreateLibraryTwoActivity.hideLoadingDialog()
                            // The device flags are reset to false before the scan, so flags from
                            // earlier user data do not survive.
                            SBApplication.userData = userResponse
                            SBApplication.hasWeightMachine = false
                            SBApplication.hasHeightMachine = false
                            SBApplication.hasToothBrushMachine = false

                            // deviceType 1, 2 and 3 set the weight, height and toothbrush flags.
                            // Other types are ignored, and a null list leaves all three false.
                            userResponse.deviceList?.let { it ->
                                it.forEach {
                                    if (it.deviceType == 1) {
                                        SBApplication.hasWeightMachine = true
                                    } else if (it.deviceType == 2) {
                                        SBApplication.hasHeightMachine = true
                                    } else if (it.deviceType == 3) {
                                        SBApplication.hasToothBrushMachine = true
                                    }
                                }
                            }
                            // Binds the push alias from the freshly loaded user data.
                            PushManager.getInstance()
                                .bindAlias(this, SBApplication.userData.userAlias)
                            // The alias is written to DataStore in a coroutine that nobody awaits,
                            // so navigation below does not wait for the write.
                            async {
                                DataStoreUtils.writeStringToDataStore(
                                    DataStoreUtils.ALIAS,
                                    SBApplication.userData.userAlias
                                )
                            }


                            // Opens the main screen by route, then returns 1024 so the screen that
                            // started this one also closes.
                            ARouter.getInstance().build("/main/MainActivity").navigation()
                            setResult(1024)
                            finish()
                        }, { throwable ->
                            this@CreateLibraryTwoActivity.hideLoadingDialog()
                            // A failure here leaves the skip button disabled, unlike a failure in
                            // family creation.
                            this@CreateLibraryTwoActivity.showToast(throwable.message)
                        })

                }, { throwable ->
                    dataBinding.activityLibraryTwoJump.isEnabled = true
                    this@CreateLibraryTwoActivity.hideLoadingDialog()
                    this@CreateLibraryTwoActivity.showToast(throwable.message)
                })
        }
    }
}
