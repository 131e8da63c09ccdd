/*
 * Shows the user's profile (avatar, nickname, gender, birthday, height, family identity, phone)
 * and lets the user edit it. onCreate builds the selection sheets, pickers and the two image
 * result launchers, then calls initData, which loads a UserInfoModel and fills the views. Gender,
 * birthday and height edits write into that shared model and send it whole through updateData. A
 * nickname goes through updateData(nickName), and an identity change goes through a separate
 * changeIdentity request. A new avatar is first uploaded through SBApplication.uploadManager, then
 * saved into the model and sent with editUserInfo. SBApplication.userData is kept in step for the
 * avatar, nickname and identity.
 */
package hhm.android.my

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import com.qiniu.android.storage.UpCompletionHandler
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.library.LogUtils
import hhm.android.library.utils.DialogUtils
import hhm.android.library.utils.GetDateListener
import hhm.android.library.utils.GetStringListener
import hhm.android.library.utils.GlideUtils
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.my.databinding.ActivityMyProfileBinding
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.properties.Delegates
import siau.android.base.BottomSingleGenderSelectSheet
import siau.android.base.BottomSingleIdentitySelectSheet
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.TakePhotoActivityResultContract
import siau.android.base.TakePhotoPopWindowUtils
import siau.android.base.analyseDataBeforeSet
import siau.android.base.enum_.HeightClass
import siau.android.base.enum_.WeightClass
import siau.android.base.getStringDialog
import siau.android.http.model.ChangeIdentityRequest
import siau.android.http.model.UserInfoModel
import siau.android.library.FileUtil

/**
 * Registers this screen under this path for ARouter navigation.
 */
@Route(path = "/my/MyProfileActivity")
class MyProfileActivity : SBBaseActivity() {
    /**
     * Assigned by setContentView in onCreate, so no view may be touched before that call.
     */
    lateinit var dataBinding: ActivityMyProfileBinding
    /**
     * Built in onCreate. Its listener sends the chosen identity with a changeIdentity request
     * rather than with editUserInfo.
     */
    lateinit var bottomSingleIdentitySelectSheet: BottomSingleIdentitySelectSheet
    /**
     * Built in onCreate. Its listener writes the chosen selectType into userInfoModel.sex.
     */
    lateinit var bottomSingleSexSelectSheet: BottomSingleGenderSelectSheet
    /**
     * Null until initData succeeds, and replaced whole by the server's model then. Each edit path
     * mutates this same object and sends all of it, so fields not being edited go back to the
     * server unchanged.
     */
    private var userInfoModel: UserInfoModel? = null
    /**
     * Stays "" when the cached weight unit matches none of the three WeightClass values.
     */
    var weightCla = ""
    /**
     * Unit label passed to analyseDataBeforeSet for the height text. It stays "" when the cached
     * unit is neither CM nor FT.
     */
    var heightCla = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_my_profile)
        initTitleWithLine(getString(R.string.my_profile))
        dataBinding.lifecycleOwner = this

        //判断重量单位
        val weightUnit = SBApplication.userData.weightUnit
        // Compares the cached unit string with each WeightClass msg in turn; the first match picks
        // the label.
        if (weightUnit == WeightClass.KG.msg) {
            weightCla = getString(R.string.class_kg)
        } else if (weightUnit == WeightClass.JIN.msg) {
            weightCla = getString(R.string.class_jin)
        } else if (weightUnit == WeightClass.LB.msg) {
            weightCla = getString(R.string.class_bang)
        }
        //判断身高单位
        val heightUnit = SBApplication.userData.heightUnit
        if (heightUnit == HeightClass.CM.msg) {
            heightCla = getString(R.string.class_cm)
        } else if (heightUnit == HeightClass.FT.msg) {
            heightCla = getString(R.string.class_ft)
        }

        // The sheet starts on SELECT_MOTHER with the identity text as it is now. That is before
        // initData runs, so it is the layout's text and not the loaded identity.
        bottomSingleIdentitySelectSheet =
            BottomSingleIdentitySelectSheet(this, BottomSingleIdentitySelectSheet.SELECT_MOTHER, dataBinding.activityMyProfileChangeIdentityTv.text.toString(),
                object : GetStringListener {
                    override fun getString(s: String) {
                        // Nothing is sent while the profile has not loaded.
                        val model = userInfoModel ?: return
                        showLoadingFragment(R.id.activity_my_profile_fl)
                        // Reading a Delegates.notNull property before it is assigned throws
                        // IllegalStateException. It gets a value only when selectType equals one
                        // of the three constants below.
                        var identityType: Int by Delegates.notNull()
                        var identityName = ""
                        val selectType = bottomSingleIdentitySelectSheet.selectType
                        if (selectType == BottomSingleIdentitySelectSheet.SELECT_MOTHER) {
                            identityType = BottomSingleIdentitySelectSheet.SELECT_MOTHER
                        } else if (selectType == BottomSingleIdentitySelectSheet.SELECT_FATHER) {
                            identityType = BottomSingleIdentitySelectSheet.SELECT_FATHER
                        } else if (selectType == BottomSingleIdentitySelectSheet.SELECT_OTHER) {
                            identityType = BottomSingleIdentitySelectSheet.SELECT_OTHER
                            // Only the "other" choice keeps the typed name. For mother or father,
                            // identityName stays "", and that "" is what gets stored as
                            // userIdentity on success. The request itself always carries s as the
                            // name.
                            identityName = s
                        }
                        val observable = HttpHelper().changeIdentity(ChangeIdentityRequest(model.familyId, identityType, s,1))
                        // The request is bound to ActivityEvent.DESTROY: it still answers when the
                        // user comes back to the screen, and ends unanswered only once it closes.
                        observable?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                            ?.subscribe({
                                removeLoadingFragment()
                                // Model and cached user data get the new identity only after the
                                // server accepts it. On failure neither changes.
                                userInfoModel?.identityType = identityType
                                SBApplication.userData.identityType = identityType
                                userInfoModel?.userIdentity = identityName
                                SBApplication.userData.userIdentity = identityName
                                dataBinding.activityMyProfileChangeIdentityTv.text =
                                    when (identityType) {
                                        1 -> getString(R.string.mother)
                                        2 -> getString(R.string.father)
                                        else -> identityName
                                    }
                            }, {
                                removeLoadingFragment()
                                showToast(it.message)
                            })
                    }
                })

        // This runs before initData, so userInfoModel is always null here and the sheet always
        // starts with 0.
        bottomSingleSexSelectSheet = BottomSingleGenderSelectSheet(this, userInfoModel?.sex ?: 0, object : GetStringListener {
            override fun getString(s: String) {
                // The label and the model change before the request. The model value is the
                // sheet's selectType, not the label string s.
                dataBinding.activityMyProfileSexTv.text = s
                userInfoModel?.sex = bottomSingleSexSelectSheet.selectType
                updateData()
            }

        })

        dataBinding.activityMyProfileBirthday.setOnClickListener {
            // The picker returns both the Date and its text in the "yyyy/MM/dd" pattern. The text
            // goes to the view and the epoch milliseconds go to birthday.
            DialogUtils.showDatePicBottomView(this, object : GetDateListener {
                override fun getDate(date: Date, string: String) {
                    dataBinding.activityMyProfileBirthdayTv.text = string
                    userInfoModel?.birthday = date.time
                    updateData()
                }

            }, "yyyy/MM/dd", 1, 2, 4)
        }

        dataBinding.activityMyProfileChangeIdentity.setOnClickListener {
            // Before the profile loads, initSelect is skipped, and the sheet opens with whatever
            // selection it already holds.
            if (userInfoModel != null && bottomSingleIdentitySelectSheet != null) {
                bottomSingleIdentitySelectSheet.initSelect(userInfoModel?.identityType!!)
            }
            bottomSingleIdentitySelectSheet.show()
        }
        dataBinding.activityMyProfileHeight.setOnClickListener {
            // The picker starts at 20.0 when there is no model or the stored height is NaN.
            // Otherwise it starts at the stored height.
            DialogUtils.showHeightPicBottomView(this, SBApplication.userData.heightUnit, if (userInfoModel == null || userInfoModel!!.height.isNaN()) 20.0 else userInfoModel!!.height,
                object : GetStringListener {
                    override fun getString(s: String) {
                        dataBinding.activityMyProfileHeightTv.text = analyseDataBeforeSet(s, 2, heightCla)
                        userInfoModel?.height = s.replace("cm","").toDouble()
                        updateData()
                    }
                })
        }
        dataBinding.activityMyProfileSex.setOnClickListener {
            bottomSingleSexSelectSheet.show()
        }
        dataBinding.activityMyProfileName.setOnClickListener {
            // The dialog starts empty. Its result goes to updateData(nickName), which changes the
            // label only after the server succeeds.
            getStringDialog(this, getString(R.string.input_nike_name), "", object : GetStringListener {
                override fun getString(s: String) {
                    updateData(s)
                }
            })
        }

        //拍照或者相册类
        val takePhotoResult = registerForActivityResult(TakePhotoActivityResultContract()){
            // Acts only on RESULT_OK with a non-empty temp photo path. A cancelled camera leaves
            // the screen as it was.
            if (Activity.RESULT_OK == it.resultCode){
                if (!TextUtils.isEmpty(TakePhotoPopWindowUtils.mTempPhotoPath)) {
                    showLoadingFragment(R.id.activity_my_profile_fl)
                        // First fetches the upload token and domain, then uploads the file. Only
                        // after a successful upload is the profile itself edited.
                        HttpHelper().getQiNiuInfo()?.subscribe({
                            val uploadManager = SBApplication.uploadManager
                            // The key is "android" plus the current epoch milliseconds plus
                            // ".jpg", for example "android1700000000000.jpg". A later upload
                            // therefore gets a new key.
                            uploadManager.put(TakePhotoPopWindowUtils.mTempPhotoPath, "android"+ Date().time+".jpg", it.authToken, UpCompletionHandler { key, info, res ->
                                TakePhotoPopWindowUtils.mTempPhotoPath = ""
                                if (info.isOK) {
                                    // The avatar URL is the domain string followed directly by the
                                    // key, with no separator added. userInfoModel is non-null here
                                    // because the icon click returns early when it is null.
                                    userInfoModel!!.userAvatar = it.domain+key
                                    val observable = HttpHelper().editUserInfo(userInfoModel!!)
                                    observable?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                                        ?.subscribe({
                                            // The avatar view is redrawn only after editUserInfo
                                            // succeeds, so a failed save keeps the old picture on
                                            // screen.
                                            GlideUtils.loadCircleImageNoCache(this@MyProfileActivity, userInfoModel!!.userAvatar, dataBinding.activityMyProfileIcon,
                                                R.mipmap.take_picture,R.mipmap.take_picture)
                                            SBApplication.userData.avatarUrl = userInfoModel!!.userAvatar
                                            removeLoadingFragment()
                                        }, {
                                            removeLoadingFragment()
                                            showToast(it.message)
                                        })
                                } else {
                                    LogUtils.i("qiniu", "Upload Fail")
                                    //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
                                    removeLoadingFragment()
                                }
                            }, null)
                        }, {
                            removeLoadingFragment()
                            showToast(it.message)
                        })
                }
            }
        }
        // Unlike the camera launcher, this one checks no result code. It proceeds whenever the
        // returned intent carries a data Uri.
        val selectPicResult = registerForActivityResult(TakePhotoActivityResultContract()){
            if (it.intent != null && it.intent!!.data != null) {
                showLoadingFragment(R.id.activity_my_profile_fl)
                //部分手机可以直接拿到Uri，部分手机为content，所以需要转一下
                val filePathByUri = FileUtil.getFilePathByUri(this, it.intent?.data!!)
                // An empty path ends the flow at once, removing the loading overlay with no upload
                // and no toast.
                if (!TextUtils.isEmpty(filePathByUri)) {
                        HttpHelper().getQiNiuInfo()?.subscribe({
                            val uploadManager = SBApplication.uploadManager
                                uploadManager.put(filePathByUri, "android"+ Date().time+".jpg", it.authToken, UpCompletionHandler { key, info, _ ->
                                    if (info.isOK) {
                                        // Same save path as the camera flow: the model gets the
                                        // domain plus key, the whole model is sent, and the icon
                                        // and cached avatarUrl follow on success.
                                        userInfoModel!!.userAvatar = it.domain+key
                                        val observable = HttpHelper().editUserInfo(userInfoModel!!)
                                        observable?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                                            ?.subscribe({
                                                GlideUtils.loadCircleImageNoCache(this@MyProfileActivity, userInfoModel!!.userAvatar, dataBinding.activityMyProfileIcon,
                                                    R.mipmap.take_picture, R.mipmap.take_picture)
                                                SBApplication.userData.avatarUrl = userInfoModel!!.userAvatar
                                                removeLoadingFragment()
                                            }, {
                                                removeLoadingFragment()
                                                showToast(it.message)
                                            })
                                    } else {
                                        LogUtils.i("qiniu", "Upload Fail")
                                        //如果失败，这里可以把info信息上报自己的服务器，便于后面分析上传错误原因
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
        dataBinding.activityMyProfileIconLl.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // The new avatar is saved into the profile, so none is taken before it has loaded.
                if (userInfoModel == null) return
                TakePhotoPopWindowUtils.takePhoto(this@MyProfileActivity, dataBinding.activityMyProfileContent,takePhotoResult,selectPicResult)
            }
        })
        // This runs after every sheet and listener is set up. userInfoModel stays null until the
        // request succeeds, and until then the edits send nothing.
        initData()
    }

    private fun initData() {
        // The overlay covers the form until the first load ends, whether it succeeds or fails.
        showLoadingFragment(R.id.activity_my_profile_fl)
        val observable = HttpHelper().getUserInfo()
        observable?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))?.subscribe({
            removeLoadingFragment()
            userInfoModel = it
            // Empty or null server values leave the layout's default text and the cached userData
            // fields untouched.
            if (!userInfoModel?.userAvatar.isNullOrEmpty()) {
                GlideUtils.loadCircleImageNoCache(this, userInfoModel?.userAvatar!!, dataBinding.activityMyProfileIcon, R.mipmap.take_picture, R.mipmap.take_picture)
                SBApplication.userData.avatarUrl = userInfoModel?.userAvatar!!
            }
            if (!userInfoModel?.nickName.isNullOrEmpty()) {
                dataBinding.activityMyProfileNameTv.text = userInfoModel?.nickName
                SBApplication.userData.nickName = userInfoModel?.nickName!!
            }
            // Sex 1 shows boy and 2 shows girl. Any other value keeps the layout text.
            when(userInfoModel?.sex) {
                1 -> dataBinding.activityMyProfileSexTv.text = getString(R.string.boy)
                2 -> dataBinding.activityMyProfileSexTv.text = getString(R.string.girl)
                else -> {

                }
            }
            // A birthday of 0 or less counts as unset. Otherwise its epoch milliseconds are
            // formatted as "yyyy/MM/dd", the same pattern the date picker uses.
            if (userInfoModel?.birthday != null && userInfoModel?.birthday!! > 0) {
                val sdf = SimpleDateFormat("yyyy/MM/dd")
                dataBinding.activityMyProfileBirthdayTv.text = sdf.format(userInfoModel?.birthday)
            }
            // The height text goes through analyseDataBeforeSet with the same arguments as the
            // height picker, so loaded and picked values render alike.
            dataBinding.activityMyProfileHeightTv.text = if (userInfoModel?.height == null) getString(R.string.please_select) else analyseDataBeforeSet(userInfoModel?.height.toString(),2, heightCla)
            // Identity 1 and 2 show fixed labels, and 3 shows the stored userIdentity name. Other
            // values leave the text unchanged.
            when(userInfoModel?.identityType) {
                1 -> dataBinding.activityMyProfileChangeIdentityTv.text = getString(R.string.mother)
                2 -> dataBinding.activityMyProfileChangeIdentityTv.text = getString(R.string.father)
                3 -> dataBinding.activityMyProfileChangeIdentityTv.text = userInfoModel?.userIdentity
                else -> {

                }
            }
            // Always set, even to null. The phone has no edit path on this screen.
            dataBinding.activityMyProfilePhone.text = userInfoModel?.mobile
        }, {
            removeLoadingFragment()
            showToast(it.message)
        })
    }

    /**
     * The whole model is sent, and callers have already written the new value into the model and
     * the view. A failed request only shows a toast and does not roll either back. Nothing is sent
     * while the profile has not loaded.
     */
    fun updateData() {
        // Binding to a local val gives a non-null model to send, and it stays the same object that
        // the callers mutated.
        val model = userInfoModel ?: return
        showLoadingFragment(R.id.activity_my_profile_fl)
        val observable = HttpHelper().editUserInfo(model)
        observable?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
            ?.subscribe({
                removeLoadingFragment()
            },{
                removeLoadingFragment()
                // The error message goes straight to a toast. The overlay is removed first in both
                // outcomes.
                showToast(it.message)
            })
    }
    /**
     * The model takes the new name before the request is sent. On success the view and the cached
     * user data follow. On failure the model falls back to the cached nickName, so model and cache
     * stay in step. Nothing is sent while the profile has not loaded.
     */
    fun updateData(nickName: String) {
        // The check comes before the name is written, so an unloaded profile sees no change.
        val model = userInfoModel ?: return
        // Writing through userInfoModel changes the same object held in model, so the request
        // carries the new name.
        userInfoModel?.nickName = nickName
        showLoadingFragment(R.id.activity_my_profile_fl)
        val observable = HttpHelper().editUserInfo(model)
        observable?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
            ?.subscribe({
                removeLoadingFragment()
                // The label changes only on success, so a rejected name never appears on screen.
                dataBinding.activityMyProfileNameTv.text = nickName
                SBApplication.userData.nickName = nickName
            },{
                // The rollback uses the cached nickName. If initData never cached one because the
                // loaded name was empty, this restores whatever value the cache held before.
                userInfoModel?.nickName = SBApplication.userData.nickName
                removeLoadingFragment()
                showToast(it.message)
            })
    }
}
