/*
 * Shows a child's profile and either creates a new child record or edits an existing one,
 * depending on the intent's "type" extra. In create mode every picker only changes the in-memory
 * childData and calls checkCanClick, and the bottom button sends the whole record to addChild. In
 * any other mode the screen first loads the child through initData, and every picker edit is sent
 * at once to editChild by updateData, which then reloads the record. The avatar is changed in
 * three steps: take a photo or pick an image, fetch an upload token from getQiNiuInfo, then upload
 * through the Qiniu upload manager and store domain plus key as the avatar. Every edit is allowed
 * only when SBApplication.userData.isCreator is 1; other users get a toast.
 */
package hhm.android.my

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.databinding.DataBindingUtil

import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler

import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent

import hhm.android.library.LogUtils
import hhm.android.library.utils.DialogUtils
import hhm.android.library.utils.GetDateListener
import hhm.android.library.utils.GetStringListener
import hhm.android.library.utils.GlideUtils
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.my.databinding.ActivityBabyProfileBinding

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONObject

import siau.android.base.BottomSingleGenderSelectSheet
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.TakePhotoActivityResultContract
import siau.android.base.TakePhotoActivityResultContractResultBean
import siau.android.base.TakePhotoPopWindowUtils
import siau.android.base.analyseDataBeforeSet
import siau.android.base.enum_.HeightClass
import siau.android.base.enum_.WeightClass
import siau.android.base.getStringDialog
import siau.android.http.model.ChildIdModel
import siau.android.http.model.ChildModel
import siau.android.http.model.GetQiNiuInfoResponse
import siau.android.library.FileUtil

//宝宝信息页面
@Route(path = "/my/BabyProfileActivity")
class BabyProfileActivity : SBBaseActivity() {
    /**
     * Assigned by setContentView in onCreate; every view read or write in this class goes through
     * it, so nothing may touch it before that call.
     */
    lateinit var dataBinding: ActivityBabyProfileBinding

    /**
     * Only ever compared with TYPE_CREATE, so any other value from the intent, not just
     * TYPE_CHANGE, puts the screen into edit mode.
     */
    var pageType = TYPE_CREATE
    /**
     * In create mode it is built in onCreate. In edit mode it is first assigned in initData's
     * success callback, and each later reload replaces the object. The click handlers read it.
     */
    lateinit var childData: ChildModel

    // 性别选择弹窗
    var bottomSingleSexSelectSheet: BottomSingleGenderSelectSheet? = null

    // 是否可以注册了
    var canClick = false

    /**
     * Localized unit label chosen from the user's weight unit; it stays "" when the unit matches
     * none of the WeightClass messages, and it is passed as the suffix to analyseDataBeforeSet.
     */
    var weightCla = ""
    /**
     * Same as weightCla but for height; only CM and FT are mapped.
     */
    var heightCla = ""


    /**
     * The lint suppression covers the SimpleDateFormat pattern used inside this method's
     * callbacks.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        // The layout must be inflated before initTitleWithLine and before any dataBinding access
        // below.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_baby_profile)
        initTitleWithLine(getString(R.string.baby_profile))
        dataBinding.lifecycleOwner = this
        // Maps the stored unit setting to a display label, e.g. a weightUnit equal to
        // WeightClass.JIN.msg gives the class_jin string.
        when (SBApplication.userData.weightUnit) {
            WeightClass.KG.msg -> weightCla = getString(R.string.class_kg)
            WeightClass.JIN.msg -> weightCla = getString(R.string.class_jin)
            WeightClass.LB.msg -> weightCla = getString(R.string.class_bang)
        }
        when (SBApplication.userData.heightUnit) {
            HeightClass.CM.msg -> heightCla = getString(R.string.class_cm)
            HeightClass.FT.msg -> heightCla = getString(R.string.class_ft)
        }

        // Missing extra defaults to TYPE_CREATE, so a bare launch opens the create form.
        pageType = intent.getIntExtra("type", TYPE_CREATE)
        if (pageType == TYPE_CREATE) {
            // The submit button is shown only when creating; in edit mode each change is saved as
            // soon as it is picked.
            dataBinding.activityBabyProfileBtn.visibility = View.VISIBLE
            // Placeholder record tied to the user's familyId. The pickers fill it in, and the
            // submit button sends it as it is to addChild.
            childData =
                ChildModel(-1, "", "", false, SBApplication.userData.familyId, 0, 0, -1.0, -1.0, "CM", "KG")
            // In create mode the sheet is built at once with 1 as its initial value; in edit mode
            // it is built later in initData from the loaded child's sex.
            bottomSingleSexSelectSheet =
                BottomSingleGenderSelectSheet(this, 1, object : GetStringListener {
                    override fun getString(string: String) {
                        dataBinding.activityBabyProfileSexTv.text = string
                        // Decided by comparing the shown text: only the boy string gives 1, and
                        // every other string, the girl label included, gives 2.
                        if (string == getString(R.string.boy)) {
                            childData.sex = 1
                        } else {
                            childData.sex = 2
                        }
                        // The same branch follows every field change: create mode only rechecks
                        // the submit state, edit mode saves the whole record right away.
                        when (pageType) {
                            TYPE_CREATE -> checkCanClick()
                            else -> updateData()
                        }

                    }
                })
        } else {
            // Defaults to -1 when absent; initData is its only reader and sends it to
            // getChildInfo.
            childId = intent.getIntExtra("childId", -1)
            dataBinding.activityBabyProfileBtn.visibility = View.GONE
            // Starts loading the record; until it succeeds, childData and the sex sheet are not
            // set up.
            initData()
        }


        // 设置昵称
        dataBinding.activityBabyProfileName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SBApplication.userData.isCreator == 1) {
                    // The dialog is prefilled with the label's current text, so cancelling or
                    // confirming unchanged keeps the same name.
                    getStringDialog(this@BabyProfileActivity,
                        getString(R.string.input_nike_name),
                        dataBinding.activityBabyProfileNameTv.text.toString(),
                        object : GetStringListener {
                            override fun getString(string: String) {
                                dataBinding.activityBabyProfileNameTv.text = string
                                childData.nickName = string
                                when (pageType) {
                                    TYPE_CREATE -> checkCanClick()
                                    else -> updateData()
                                }

                            }
                        })
                } else {
                    showToast(getString(R.string.u_can_not_change_baby_info))
                }
            }

        })

        // 设置性别
        dataBinding.activityBabyProfileSex.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SBApplication.userData.isCreator == 1) {
                    // Safe call because in edit mode the sheet stays null until initData's load
                    // succeeds, and the tap then does nothing.
                    bottomSingleSexSelectSheet?.show()
                } else {
                    showToast(getString(R.string.u_can_not_change_baby_info))

                }

            }

        })

        // 设置出生日期
        dataBinding.activityBabyProfileBirthday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SBApplication.userData.isCreator == 1) {
                    // The picked Date is stored as epoch milliseconds; initData turns it back into
                    // text with the same yyyy/MM/dd pattern.
                    DialogUtils.showDatePicBottomView(this@BabyProfileActivity, object : GetDateListener {
                        override fun getDate(date: Date, dateStr: String) {
                            dataBinding.activityBabyProfileBirthdayTv.text = dateStr
                            childData.birthday = date.time
                            // The birthday counts for checkCanClick, which rejects a value of 0.
                            when (pageType) {
                                TYPE_CREATE -> checkCanClick()
                                else -> updateData()
                            }
                        }
                    }, "yyyy/MM/dd", 1, 2, 4)
                } else {
                    showToast(getString(R.string.u_can_not_change_baby_info))

                }
            }

        })

        // 设置 身高
        dataBinding.activityBabyProfileBirthdayHeight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SBApplication.userData.isCreator == 1) {
                    // The picker gets the user's unit and the current stored height so it can open
                    // on that value.
                    DialogUtils.showHeightPicBottomView(this@BabyProfileActivity,
                        SBApplication.userData.heightUnit,
                        childData.height,
                        object : GetStringListener {
                            override fun getString(string: String) {
                                dataBinding.activityBabyProfileBirthdayHeightTv.text =
                                    analyseDataBeforeSet(string, 2, heightCla)

                                // Only a literal "cm" is removed before parsing, e.g. "120.5cm"
                                // becomes 120.5; the stored number does not record which unit was
                                // used.
                                childData.height = string.replace("cm", "").toDouble()
                                when (pageType) {
                                    TYPE_CREATE -> checkCanClick()
                                    else -> updateData()
                                }

                            }

                        })
                } else {
                    showToast(getString(R.string.u_can_not_change_baby_info))

                }

            }

        })

        // 设置 体重
        dataBinding.activityBabyProfileBirthdayWeight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SBApplication.userData.isCreator == 1) {

                    // Mirrors the height picker, with the weight unit and the current stored
                    // weight.
                    DialogUtils.showWeightPicBottomView(this@BabyProfileActivity,
                        SBApplication.userData.weightUnit,
                        childData.weight,
                        object : GetStringListener {
                            override fun getString(string: String) {
                                dataBinding.activityBabyProfileBirthdayWeightTv.text =
                                    analyseDataBeforeSet(string, 1, weightCla)
                                // Only a literal "kg" is removed before parsing, e.g. "8.2kg"
                                // becomes 8.2.
                                childData.weight = string.replace("kg", "").toDouble()
                                when (pageType) {
                                    TYPE_CREATE -> checkCanClick()
                                    else -> updateData()
                                }


                            }

                        })
                } else {
                    showToast(getString(R.string.u_can_not_change_baby_info))

                }
            }

        })

        // 拍照回调
        val takePhotoResult = registerForActivityResult(TakePhotoActivityResultContract(),
            ActivityResultCallback<TakePhotoActivityResultContractResultBean> { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // The upload starts only if a temp photo path was recorded; otherwise an OK
                    // result is ignored.
                    if (!TextUtils.isEmpty(TakePhotoPopWindowUtils.mTempPhotoPath)) {
                        this@BabyProfileActivity.showLoadingFragment(R.id.activity_baby_profile_fl)
                        // The token request returns the authToken used for the upload and the
                        // domain later joined to the uploaded key.
                        val request = HttpHelper().getQiNiuInfo()
                        request?.subscribe(object : io.reactivex.rxjava3.functions.Consumer<GetQiNiuInfoResponse> {
                            override fun accept(t: GetQiNiuInfoResponse) {
                                // The object key is "android" plus the current millisecond time
                                // plus ".jpg", so each upload gets a new name. No upload options
                                // are passed.
                                SBApplication.uploadManager.put(TakePhotoPopWindowUtils.mTempPhotoPath,
                                    "android${System.currentTimeMillis()}.jpg",
                                    t.authToken,
                                    object : UpCompletionHandler {
                                        override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                                            // The shared temp path is cleared before the outcome
                                            // is checked, so neither a success nor a failure
                                            // leaves it for a later camera result.
                                            TakePhotoPopWindowUtils.mTempPhotoPath = ""
                                            if (info!!.isOK) {
                                                this@BabyProfileActivity.removeLoadingFragment()
                                                // The avatar URL is the domain string with the
                                                // returned key appended; no separator is added, so
                                                // the domain must end where the key can follow.
                                                childData.avatar = t.domain + key
                                                    GlideUtils.loadCircleImageNoCache(
                                                        this@BabyProfileActivity,
                                                        childData.avatar,
                                                        dataBinding.activityBabyProfileIv,
                                                        R.mipmap.take_picture,
                                                        R.mipmap.take_picture,
                                                    )
                                                // The avatar is not one of checkCanClick's required
                                                // fields, but create mode still rechecks. Edit mode
                                                // saves the new avatar at once.
                                                when (pageType) {
                                                    TYPE_CREATE -> checkCanClick()
                                                    else -> updateData()
                                                }


                                            } else {
                                                // A failed upload only logs and hides the loading
                                                // view; childData.avatar and the image stay as they
                                                // were.
                                                LogUtils.i("qiniu", "Upload Fail")
                                                this@BabyProfileActivity.removeLoadingFragment()
                                            }
                                        }
                                    }, null)
                            }

                        }, object : io.reactivex.rxjava3.functions.Consumer<Throwable> {
                            override fun accept(t: Throwable) {
                                // A token request error hides the loading view and shows the
                                // error's message.
                                removeLoadingFragment()
                                showToast(t.message)
                            }

                        })
                    }
                }

            })

        // 相册回调
        val selectPicResult = registerForActivityResult(TakePhotoActivityResultContract(),
            ActivityResultCallback<TakePhotoActivityResultContractResultBean>() { result ->

                val data = result.intent
                // The gallery callback reads the chosen image from the result intent's data URI
                // instead of the shared temp path.
                if (data != null) {
                    val uri = data.data
                    if (uri != null) {
                        this@BabyProfileActivity.showLoadingFragment(R.id.activity_baby_profile_fl)
                        // Turns the content URI into a file path for the upload manager.
                        val path: String = FileUtil.getFilePathByUri(this, uri)
                        // An empty path means the file could not be resolved; the loading view is
                        // removed and nothing is uploaded.
                        if (!TextUtils.isEmpty(path)) {
                            val request = HttpHelper().getQiNiuInfo()
                            request?.subscribe(object : io.reactivex.rxjava3.functions.Consumer<GetQiNiuInfoResponse> {
                                override fun accept(t: GetQiNiuInfoResponse) {
                                    SBApplication.uploadManager.put(path,
                                        "android${System.currentTimeMillis()}.jpg",
                                        t.authToken,
                                        object : UpCompletionHandler {
                                            override fun complete(
                                                key: String?,
                                                info: ResponseInfo?,
                                                response: JSONObject?
                                            ) {
                                                // Same success handling as the camera path, except
                                                // no temp path is cleared here.
                                                if (info!!.isOK) {
                                                    this@BabyProfileActivity.removeLoadingFragment()
                                                    childData.avatar = t.domain + key
                                                        GlideUtils.loadCircleImageNoCache(
                                                            this@BabyProfileActivity,
                                                            childData.avatar,
                                                            dataBinding.activityBabyProfileIv,
                                                            R.mipmap.take_picture,
                                                            R.mipmap.take_picture,
                                                        )
                                                    when (pageType) {
                                                        TYPE_CREATE -> checkCanClick()
                                                        else -> updateData()
                                                    }

                                                } else {
                                                    LogUtils.i("qiniu", "Upload Fail")
                                                    this@BabyProfileActivity.removeLoadingFragment()
                                                }
                                            }
                                        }, null)
                                }

                            }, object : io.reactivex.rxjava3.functions.Consumer<Throwable> {
                                override fun accept(t: Throwable) {
                                    removeLoadingFragment()
                                    showToast(t.message)
                                }

                            })
                        } else {
                            // Without this, the loading view shown above would stay on screen when
                            // no file path could be resolved.
                            this@BabyProfileActivity.removeLoadingFragment()
                        }

                    }

                }

            })

        // 设置头像
        dataBinding.activityBabyProfileIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (SBApplication.userData.isCreator == 1) {
                    // Both launchers are handed over; the pop window decides which one to launch.
                    TakePhotoPopWindowUtils.takePhoto(this@BabyProfileActivity,
                        dataBinding.activityBabyProfileBody,
                        takePhotoResult,
                        selectPicResult)
                } else {
                    showToast(getString(R.string.u_can_not_change_baby_info))

                }
            }

        })

        dataBinding.activityBabyProfileBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View) {
                // canClick, which only checkCanClick sets, is the real gate; the grey or
                // main-color background is only its visual sign.
                if (canClick) {
                    this@BabyProfileActivity.showLoadingDialog()
                    // Sends the in-memory record built by the pickers; its childId is replaced by
                    // the server's value on success.
                    val request = HttpHelper().addChild(childData)
                    // The request is bound until ActivityEvent.DESTROY: if the activity closes before
                    // the reply, the result is dropped and neither callback runs.
                    request?.compose(
                        RxLifecycle.bindUntilEvent(
                            lifecycle(), ActivityEvent.DESTROY
                        )
                    )?.subscribe(object :
                        io.reactivex.rxjava3.functions.Consumer<ChildIdModel> {
                        override fun accept(t: ChildIdModel?) {
                            this@BabyProfileActivity.hideLoadingDialog()
                            // The server's id overwrites the placeholder id before the record
                            // joins the global list.
                            childData.childId = t!!.childId
                            SBApplication.userData.children?.add(childData)
                            // Every child, the one just added included, is deselected first;
                            // setting select afterwards leaves the new child as the only selected
                            // one, so the order matters.
                            SBApplication.userData.children?.map {
                                it.select = false
                            }
                            childData.select = true
                            // Set explicitly because hasChange is never set in create mode, so the
                            // finish override would not report the new child.
                            this@BabyProfileActivity.setResult(1001)
                            this@BabyProfileActivity.finish()
                        }


                    }, object : io.reactivex.rxjava3.functions.Consumer<Throwable> {
                        override fun accept(t: Throwable) {
                            this@BabyProfileActivity.hideLoadingDialog()
                            this@BabyProfileActivity.showToast(t.message)
                        }

                    })
                }
            }
        })
    }

    /**
     * Sends the whole childData, not only the changed field, to editChild. On success it marks
     * hasChange and reloads through initData, which replaces childData and rebuilds the sex sheet.
     * On failure the local childData and the label keep the edited value.
     */
    internal fun updateData() {
        this@BabyProfileActivity.showLoadingFragment(R.id.activity_baby_profile_fl)
        val request = HttpHelper().editChild(childData)
        request?.compose(
            RxLifecycle.bindUntilEvent(
                lifecycle(), ActivityEvent.DESTROY
            )
        )
            ?.subscribe(object : io.reactivex.rxjava3.functions.Consumer<Any> {
                override fun accept(t: Any) {
                    // Remembered so that finish reports 1001 to the caller even if later edits
                    // fail.
                    hasChange = true
                    initData()
                    removeLoadingFragment()
                }


            }, object : io.reactivex.rxjava3.functions.Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    removeLoadingFragment()
                    showToast(t.message)
                }

            })
    }

    /**
     * Reports 1001 whenever at least one edit was saved, so the caller can refresh its child data;
     * otherwise the default result is left alone.
     */
    override fun finish() {
        if (hasChange) {
            setResult(1001)
        }
        super.finish()
    }

    /**
     * Read only by initData; it stays -1 when the intent carries no childId.
     */
    private var childId = -1

    // 是否有更改 有的话需要更新孩子数据
    private var hasChange = false
    /**
     * Fetches the child by childId, replaces childData with the reply and refills every label from
     * it. It is called once at start in edit mode and again after each successful updateData. The
     * request is bound to DESTROY like the others, so a reply after destroy is dropped.
     */
    private fun initData() {


        this@BabyProfileActivity.showLoadingFragment(R.id.activity_baby_profile_fl)
        val request = HttpHelper().getChildInfo(ChildIdModel(childId))
        request?.compose(
            RxLifecycle.bindUntilEvent(
                lifecycle(), ActivityEvent.DESTROY
            )
        )
            ?.subscribe(object : io.reactivex.rxjava3.functions.Consumer<ChildModel> {
                override fun accept(t: ChildModel) {
                    childData = t
                    dataBinding.activityBabyProfileNameTv.text = childData.nickName
                    dataBinding.activityBabyProfileSexTv.text =
                        if (childData.sex == 2) getString(R.string.girl) else getString(R.string.boy)

                    @SuppressLint("SimpleDateFormat")
                    val s = SimpleDateFormat("yyyy/MM/dd")
                    dataBinding.activityBabyProfileBirthdayTv.text = s.format(childData.birthday)


                    // The stored numbers are turned into text with Double.toString, e.g. 120.5
                    // gives "120.5", and then formatted the same way as the picker's output.
                    dataBinding.activityBabyProfileBirthdayHeightTv.text =
                        analyseDataBeforeSet(childData.height.toString(), 2, heightCla)
                    dataBinding.activityBabyProfileBirthdayWeightTv.text =
                        analyseDataBeforeSet(childData.weight.toString(), 1, weightCla)
                    // An empty avatar keeps the layout's default image instead of loading the
                    // placeholder.
                    if (!TextUtils.isEmpty(childData.avatar)) {
                        GlideUtils.loadCircleImageNoCache(
                            this@BabyProfileActivity,
                            childData.avatar,
                            dataBinding.activityBabyProfileIv,
                            R.mipmap.take_picture,
                            R.mipmap.take_picture,
                        )
                    }
                    // Rebuilt on each load so the sheet opens on the child's current sex; the
                    // listener holds the same mapping as the create-mode one.
                    bottomSingleSexSelectSheet = BottomSingleGenderSelectSheet(
                        this@BabyProfileActivity,
                        childData.sex,
                        object : GetStringListener {
                            override fun getString(string: String) {
                                dataBinding.activityBabyProfileSexTv.text = string
                                if (string == getString(R.string.boy)) {
                                    childData.sex = 1
                                } else {
                                    childData.sex = 2
                                }
                                when (pageType) {
                                    TYPE_CREATE -> checkCanClick()
                                    else -> updateData()
                                }

                            }
                        })
                    // The loading view is removed only after all fields are filled.
                    removeLoadingFragment()
                }


            }, object : io.reactivex.rxjava3.functions.Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    removeLoadingFragment()
                    showToast(t.message)

                }

            })

    }


    /**
     * The only required fields are a non-empty nickName, sex 1 or 2, and a non-zero birthday;
     * height, weight and avatar are not checked. For example, name "A", sex 2 and birthday 0
     * leaves canClick false and the button grey. It is called after every create-mode edit.
     */
    internal fun checkCanClick() {
        if (childData.nickName.isNotEmpty() && (childData.sex == 1 || childData.sex == 2) && childData.birthday != 0.toLong()) {
            canClick = true
            dataBinding.activityBabyProfileBtn.setBackgroundResource(R.drawable.rectangle_circle_maincolor)
        } else {
            canClick = false
            dataBinding.activityBabyProfileBtn.setBackgroundResource(R.drawable.rectangle_circle_grey)
        }
    }

    /**
     * The page type values compared against the intent's "type" extra: 0 is create, and any other
     * value is treated as edit.
     */
    companion object {

        val TYPE_CREATE = 0
        val TYPE_CHANGE = 1

    }

}
