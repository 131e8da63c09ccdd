/*
 * Collects a new child's nickname, gender, birthday and optional avatar, then submits them with
 * HttpHelper().addChild. Every input handler writes into the shared childData and then calls
 * checkCanClick, which decides whether the submit button does anything. An avatar from the camera
 * or gallery is uploaded through SBApplication.uploadManager with a token from getQiNiuInfo, and
 * the resulting URL is stored on childData. On success the child joins
 * SBApplication.userData.children as the only selected child, a MainPageChangeData is published,
 * and the screen finishes with result 1001.
 */
package hhm.android.my

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.databinding.DataBindingUtil

import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent

import hhm.android.library.LogUtils
import hhm.android.library.utils.DialogUtils
import hhm.android.library.utils.GetDateListener
import hhm.android.library.utils.GetStringListener
import hhm.android.library.utils.GlideUtils
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.my.databinding.ActivityBabyProfileBinding

import java.util.Date

import siau.android.base.BottomSingleGenderSelectSheet
import siau.android.base.HttpHelper
import siau.android.base.MainPageChangeData
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.TakePhotoActivityResultContract
import siau.android.base.TakePhotoPopWindowUtils
import siau.android.base.getStringDialog
import siau.android.http.model.ChildModel
import siau.android.library.FileUtil

@Route(path = "/my/AddBabyActivity")
class AddBabyActivity : SBBaseActivity() {
    /**
     * Created once in onCreate; its listener turns the picked label into childData.sex.
     */
    private var bottomSingleSexSelectSheet: BottomSingleGenderSelectSheet? = null
    lateinit var dataBinding: ActivityBabyProfileBinding
    /**
     * Read from the "type" extra: 1 means the "data" extra is a weight, any other value, including
     * the default -1, means a height; it is also forwarded as deviceType after saving.
     */
    var type = -1
    /**
     * True only while checkCanClick finds nickname, sex and birthday all set; the submit handler
     * ignores taps while it is false.
     */
    private var canClick = false

    /**
     * Assigned early in onCreate, before any listener that reads it can run.
     */
    private lateinit var childData: ChildModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_baby_profile)
        initTitleWithLine(getString(R.string.baby_profile))
        dataBinding.lifecycleOwner = this
        dataBinding.activityBabyProfileBtn.visibility = View.VISIBLE

        // Built with the current user's family id; the server-assigned childId replaces the
        // initial one only after addChild succeeds.
        childData = ChildModel(-1, "", "", false, SBApplication.userData.familyId, 0, 0, -1.0, -1.0, "CM", "KG")

        bottomSingleSexSelectSheet = BottomSingleGenderSelectSheet(this, 1, object : GetStringListener {
            override fun getString(string: String) {
                dataBinding.activityBabyProfileSexTv.text = string
                // Compared with the localized "boy" string, so any other label gives 2.
                if (string == getString(R.string.boy)) {
                    childData.sex = 1
                } else {
                    childData.sex = 2
                }
                checkCanClick()
            }
        })

        // Example: type 1 with data 12.5 sets weight to 12.5 and leaves height as constructed;
        // with both extras missing, 0.0 is written to height.
        type = intent.getIntExtra("type", -1)
        val data = intent.getDoubleExtra("data", 0.0)
        if (type == 1) {
            childData.weight = data
        } else {
            childData.height = data
        }

        dataBinding.activityBabyProfileName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog is prefilled with the name shown now; an empty answer is stored too,
                // and checkCanClick then disables the button.
                getStringDialog(this@AddBabyActivity, getString(R.string.input_nike_name), dataBinding.activityBabyProfileNameTv.text.toString(), object : GetStringListener {
                    override fun getString(strString: String) {
                        dataBinding.activityBabyProfileNameTv.text = strString
                        childData.nickName = strString
                        checkCanClick()
                    }
                })
            }
        })

        dataBinding.activityBabyProfileSex.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                bottomSingleSexSelectSheet?.show()
            }
        })

        dataBinding.activityBabyProfileBirthday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DialogUtils.showDatePicBottomView(this@AddBabyActivity, object : GetDateListener {
                    override fun getDate(date: Date, string: String) {
                        dataBinding.activityBabyProfileBirthdayTv.text = string
                        // Stored as epoch milliseconds; checkCanClick treats 0L as "no birthday
                        // chosen".
                        childData.birthday = date.time
                        checkCanClick()
                    }
                }, "yyyy/MM/dd", 1, 2, 4)
            }
        })
        // The height and weight rows are hidden here because that value comes from the intent
        // extras instead.
        dataBinding.activityBabyProfileHorizontalLine.visibility = View.GONE
        dataBinding.activityBabyProfileBirthdayHeight.visibility = View.GONE
        dataBinding.activityBabyProfileBirthdayWeight.visibility = View.GONE

        //拍照接口
        val takePhotoResult = registerForActivityResult(TakePhotoActivityResultContract()) { (resultCode, data) ->
            if (resultCode != Activity.RESULT_OK) {
                return@registerForActivityResult
            }
            // TakePhotoPopWindowUtils holds the path of the captured photo; an empty path means
            // there is nothing to upload.
            if (!TextUtils.isEmpty(TakePhotoPopWindowUtils.mTempPhotoPath)) {
                showLoadingFragment(R.id.activity_baby_profile_fl)
                HttpHelper().getQiNiuInfo()?.subscribe({
                    val upToken = it.authToken
                    // The key is "android", the current epoch milliseconds and ".jpg", so 123456
                    // ms gives "android123456.jpg".
                    val key = "android" + Date().time + ".jpg"
                    SBApplication.uploadManager.put(TakePhotoPopWindowUtils.mTempPhotoPath, key, upToken, { key, info, response ->
                        TakePhotoPopWindowUtils.mTempPhotoPath = ""
                        if (info.isOK()) {
                            removeLoadingFragment()
                            // Here `it` is still the token response, while `key` is the callback's
                            // own parameter; the URL is domain and key joined with no separator
                            // added.
                            childData.avatar = it.domain + key
                            GlideUtils.loadCircleImageNoCache(this@AddBabyActivity, childData.avatar, dataBinding.activityBabyProfileIv, R.mipmap.take_picture, R.mipmap.take_picture)
                            checkCanClick()
                        } else {
                            // On a failed upload the spinner is removed, and the old avatar stays
                            // on the model and the screen.
                            LogUtils.i("qiniu", "Upload Fail")
                            removeLoadingFragment()
                        }
                    }, null)
                }, {
                    // A failed token request shows its error message and uploads nothing.
                    removeLoadingFragment()
                    showToast(it.message)
                })
            }
        }

        //选择图片的API
        val selectPicResult = registerForActivityResult(TakePhotoActivityResultContract()) { (_, data) ->
            data?.also {
                // The result code is not checked here; work goes ahead only when the returned
                // intent carries a URI.
                if (it.data != null) {
                    showLoadingFragment(R.id.activity_baby_profile_fl)
                    // Turns the picked content URI into a file path for the uploader; when it
                    // comes back empty, the spinner is removed and nothing happens.
                    var path = FileUtil.getFilePathByUri(this, it.data)
                    if (!TextUtils.isEmpty(path)) {
                        HttpHelper().getQiNiuInfo()?.subscribe({
                            val upToken = it.authToken
                            val key = "android" + Date().time + ".jpg"
                            SBApplication.uploadManager.put(path, key, upToken, { key, info, response ->
                                if (info.isOK()) {
                                    removeLoadingFragment()
                                    childData.avatar = it.domain + key
                                    GlideUtils.loadCircleImageNoCache(this@AddBabyActivity, childData.avatar, dataBinding.activityBabyProfileIv, R.mipmap.take_picture, R.mipmap.take_picture)
                                    checkCanClick()
                                } else {
                                    LogUtils.i("qiniu", "Upload Fail")
                                    removeLoadingFragment()
                                }
                            }, null)
                        }, {
                            removeLoadingFragment()
                            showToast(it.message)
                        })
                    } else {
                        removeLoadingFragment()
                    }
                }
            }
        }

        dataBinding.activityBabyProfileIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Offers the camera or gallery and routes the choice to one of the two launchers
                // registered above.
                TakePhotoPopWindowUtils.takePhoto(this@AddBabyActivity, dataBinding.activityBabyProfileBody, takePhotoResult, selectPicResult)
            }
        })

        dataBinding.activityBabyProfileBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // Taps before the form is complete do nothing, so no request is sent.
                if (!canClick)
                    return
                showLoadingDialog()
                // The request is bound until DESTROY, so a response arriving after the activity
                // closes is dropped.
                HttpHelper().addChild(childData)?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))?.subscribe({
                    hideLoadingDialog()
                    // The server id is copied onto the local model before it is cached, so the
                    // shared list holds the real id.
                    childData.childId = it.childId
                    SBApplication.userData.children?.add(childData)
                    // Clearing every child, the new one included, and only then selecting the new
                    // one leaves exactly one child selected; swapping these steps would unselect
                    // it.
                    SBApplication.userData.children?.forEach { child ->
                        child.select = false
                    }
                    childData.select = true
                    var data = MainPageChangeData()
                    data.childId = it.childId
                    data.deviceType = type
                    // Assigning mainPageChange hands the new child id and the device type from the
                    // intent to whatever reads that shared value.
                    SBApplication.mainPageChange.value = data

                    // The caller receives result code 1001 to tell it a child was added.
                    setResult(1001)
                    finish()
                }, {
                    hideLoadingDialog()
                    showToast(it.message)
                })
            }

        })
    }

    /**
     * Enables the button only when the nickname is non-empty, sex is 1 or 2 and birthday is not
     * 0L, and sets its background to match.
     */
    fun checkCanClick() {
        // Example: nickname "Ann", sex 2 and birthday 0 fail the last check, so canClick is false
        // and the button turns grey.
        if (childData.nickName.length > 0 && (childData.sex == 1 || childData.sex == 2) && childData.birthday != 0L) {
            canClick = true
            dataBinding.activityBabyProfileBtn.setBackgroundResource(R.drawable.rectangle_circle_maincolor)
        } else {
            canClick = false
            dataBinding.activityBabyProfileBtn.setBackgroundResource(R.drawable.rectangle_circle_grey)
        }
    }
}
