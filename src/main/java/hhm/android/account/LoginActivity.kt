/*
 * Runs the login screen, which signs a user in by phone and SMS code, by phone and password, or
 * through WeChat. The activity reads its inputs through data binding and passes them to
 * LoginViewModel. It then reacts to the view model's LiveData streams: the switch between login
 * modes, error messages, the countdown, whether login is allowed, the raw login results and the
 * final user data. A successful login stores the user and device flags on SBApplication, binds a
 * push alias and routes to the main screen or to CreateLibraryOneActivity based on userStatus.
 * Work that touches stored preferences runs in coroutines on the activity's MainScope.
 */
package hhm.android.account

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.igexin.sdk.PushManager

import hhm.android.account.databinding.ActivityLoginBinding
import hhm.android.library.bus.annotation.BusReceiver
import hhm.android.library.utils.DataStoreUtils
import hhm.android.library.utils.MatchUtils
import hhm.android.library.utils.OnMultiClickListener

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first

import siau.android.base.HttpHelper
import siau.android.base.IntentIntActivityResultContract
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.http.model.UpdateRequest
import siau.android.library.KeyString

@Route(path = "/account/LoginActivity")
class LoginActivity : SBBaseActivity(), TextWatcher, CompoundButton.OnCheckedChangeListener,
    CoroutineScope by MainScope() {

    /**
     * Assigned in onCreate before any listener or observer is attached, so every callback below
     * can use it without a null check.
     */
    private lateinit var dataBinding: ActivityLoginBinding
    /**
     * Obtained from ViewModelProvider(this), so the same instance is returned to this activity
     * across configuration changes while its LiveData keeps its values.
     */
    private lateinit var loginModel: LoginViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        loginModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // The lifecycleOwner must be set so that binding expressions in the layout observe the
        // view model's LiveData and refresh when it changes.
        dataBinding.viewModel = loginModel
        dataBinding.lifecycleOwner = this

        // Callers that force a logout pass this extra so the screen explains why the user landed
        // here.
        if (intent.getBooleanExtra("showToast", false)) {
            showToast(getString(R.string.login_another_place))
        }

        // The environment label is shown only for the three test or pre-release hosts. In
        // production its visibility stays whatever the layout declares.
        if (HttpHelper.isPrepare()) {
            dataBinding.activityLoginAround.visibility = View.VISIBLE
            dataBinding.activityLoginAround.text = "(预发布环境)"
        } else if (HttpHelper.isInnerTest()) {
            dataBinding.activityLoginAround.visibility = View.VISIBLE
            dataBinding.activityLoginAround.text = "(测试17环境)"
        } else if (HttpHelper.isOuterTest()) {
            dataBinding.activityLoginAround.visibility = View.VISIBLE
            dataBinding.activityLoginAround.text = "(测试环境(内网穿透))"
        }

        // 清除原来的别名
        async {
            // Reads the stored alias once and then stops collecting. The alias is unbound from
            // push only if one exists, and the stored value is then reset so a later launch has
            // nothing to unbind.
            val previousAlias = DataStoreUtils.readStringFromDataStore(DataStoreUtils.ALIAS).first()
            if (!previousAlias.isNullOrEmpty()) {
                PushManager.getInstance()
                    .unBindAlias(this@LoginActivity, previousAlias, true)
            }
            DataStoreUtils.writeStringToDataStore(DataStoreUtils.ALIAS, "")
        }

        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the activity is started. The same launcher serves the forget-password and
        // CreateLibraryOneActivity screens.
        val resultLauncher = registerForActivityResult(IntentIntActivityResultContract()) {
            // A result of 1024 from a launched screen closes the login screen as well. Any other
            // result, or null, leaves it open.
            if (it != null && it == 1024) {
                finish()
            }
        }

        // 隐私协议
        dataBinding.activityLoginPrivacyAgreement.setOnClickListener(PrivacyAgreementClickListener())

        // 用户协议
        dataBinding.activityLoginUserAgreement.setOnClickListener(UserAgreementClickListener())

        // 登录类型
        loginModel.loginType.observe(this) {
            // Only PASSWORD_LOGIN shows the password row. VERI_CODE_LOGIN, WX_LOGIN and null all
            // show the code row. changeCanLogin runs again because the required field differs
            // between the two layouts.
            if (it != null && it == loginModel.PASSWORD_LOGIN) {
                dataBinding.activityLoginTopTitle.text = getString(R.string.password_login)
                dataBinding.activityLoginTopTitleTip.visibility = View.GONE
                dataBinding.activityLoginLoginType.text = getString(R.string.account_login)
                dataBinding.activityLoginCodeLl.visibility = View.GONE
                dataBinding.activityLoginPasswordLl.visibility = View.VISIBLE
                dataBinding.activityLoginForgetPassword.visibility = View.VISIBLE
                changeCanLogin()
            } else {
                dataBinding.activityLoginTopTitle.text = getString(R.string.account_login)
                dataBinding.activityLoginTopTitleTip.visibility = View.VISIBLE
                dataBinding.activityLoginLoginType.text = getString(R.string.password_login)
                dataBinding.activityLoginCodeLl.visibility = View.VISIBLE
                dataBinding.activityLoginPasswordLl.visibility = View.GONE
                dataBinding.activityLoginForgetPassword.visibility = View.GONE
                changeCanLogin()
            }
        }

        // toast errorString
        loginModel.errorString.observe(this) {
            // Any failed request ends here, so the loading dialog is dismissed before the message
            // is shown.
            hideLoadingDialog()
            showToast(it)
        }

        // 登录成功
        loginModel.dataLiveData.observe(this) {

            hideLoadingDialog()
            // The three device flags are cleared first so that a previous user's devices do not
            // carry over. A null device list leaves all three false, and device types other than
            // 1, 2 and 3 are ignored.
            SBApplication.userData = it
            // 获取拥有体脂秤
            SBApplication.hasWeightMachine = false
            // 获取拥有身高尺
            SBApplication.hasHeightMachine = false
            // 获取拥有智能牙刷
            SBApplication.hasToothBrushMachine = false
            val deviceList = it.deviceList
            if (deviceList != null) {
                for (model in deviceList) {
                    if (model.deviceType == 1) {
                        // 体脂秤
                        SBApplication.hasWeightMachine = true
                    } else if (model.deviceType == 2) {
                        // 身高尺
                        SBApplication.hasHeightMachine = true
                    } else if (model.deviceType == 3) {
                        // 智能牙刷
                        SBApplication.hasToothBrushMachine = true
                    }
                }
            }

            // 绑定别名
            PushManager.getInstance()
                .bindAlias(
                    this@LoginActivity,
                    SBApplication.userData.userAlias
                )

            async {
                syncAfterLogin()
            }

            // A WeChat result with userStatus 0 switches the mode to VERI_CODE_LOGIN. The check
            // just below then takes the else branch and routes by loginLiveData instead.
            if (loginModel.wxLoginLiveData.value != null && loginModel.wxLoginLiveData.value!!.userStatus == 0) {
                loginModel.loginType.value = loginModel.VERI_CODE_LOGIN
            }

            // Picks which login result's userStatus drives navigation. Status 1 opens the main
            // screen, 3 opens it with loginType "3", 2 opens CreateLibraryOneActivity for a
            // result, and any other value does nothing.
            if (loginModel.loginType.value != null && loginModel.loginType.value == loginModel.WX_LOGIN) {
                val loginStatus =
                    loginModel.wxLoginLiveData.value?.userStatus
                if (loginStatus != null) {
                    when (loginStatus) {
                        1 -> {
                            ARouter.getInstance().build("/main/MainActivity")
                                .navigation()
                            finish()
                        }
                        2 -> {
                            val intent =
                                Intent(this, CreateLibraryOneActivity::class.java)
                            resultLauncher.launch(intent)
                        }
                        3 -> {
                            ARouter.getInstance()
                                .build("/main/MainActivity")
                                .withString("loginType", "3")
                                .navigation()
                            finish()
                        }
                    }
                }
            } else {
                val loginStatus =
                    loginModel.loginLiveData.value?.userStatus
                if (loginStatus != null) {
                    when (loginStatus) {
                        1 -> {
                            ARouter.getInstance().build("/main/MainActivity")
                                .navigation()
                            finish()
                        }
                        2 -> {
                            val intent =
                                Intent(this, CreateLibraryOneActivity::class.java)
                            resultLauncher.launch(intent)
                        }
                        3 -> {
                            ARouter.getInstance()
                                .build("/main/MainActivity")
                                .withString("loginType", "3")
                                .navigation()
                            finish()
                        }
                    }
                }
            }
        }

        // 微信登录获取用户信息成功
        loginModel.wxLoginLiveData.observe(this) {

            // An empty token means the WeChat account still needs a phone number. The mode switch
            // and WeChat buttons are hidden, and wxInfoId is kept in the view model for the
            // phone-binding login that follows.
            if (TextUtils.isEmpty(it.token)) {    // 需要绑定手机号
                loginModel.loginType.value = loginModel.VERI_CODE_LOGIN

                dataBinding.activityLoginLoginType.visibility = View.GONE
                dataBinding.activityLoginWx.visibility = View.GONE
                dataBinding.activityLoginWxTv.visibility = View.GONE

                loginModel.loginType.value = loginModel.WX_LOGIN
                loginModel.wxInfoId = it.wxInfoId
            } else {    // 绑定过 显示默认的家庭
                // The token is saved to KeyString before the default family is requested or the
                // library screen is opened.
                KeyString.token = it.token

                async {
                    syncWxLogin(it)
                }

                loginModel.loginType.value = loginModel.WX_LOGIN

                // Statuses 1 and 3 both request the default family. Status 2 goes through
                // resultLauncher, so a 1024 result from that screen also closes this one.
                when (it.userStatus) {
                    1 -> {
                        showLoadingDialog()
                        loginModel.getDefaultFamily(lifecycle())
                    }
                    2 -> {
                        val intent =
                            Intent(this, CreateLibraryOneActivity::class.java)
                        resultLauncher.launch(intent)
                    }
                    3 -> {
                        showLoadingDialog()
                        loginModel.getDefaultFamily(lifecycle())
                    }
                }
            }

        }

        // 登录获取用户信息成功
        loginModel.loginLiveData.observe(this) {
            // Unlike the WeChat path, statuses 1 and 3 here request the default family without
            // showing a loading dialog first.
            KeyString.token = it.token

            async {
                syncLogin(it)
            }

            when (it.userStatus) {
                1 -> {
                    loginModel.getDefaultFamily(lifecycle())
                }
                2 -> {
                    val intent =
                        Intent(this, CreateLibraryOneActivity::class.java)
                    resultLauncher.launch(intent)
                }
                3 -> {
                    loginModel.getDefaultFamily(lifecycle())
                }
            }
        }

        // 是否可以登录
        loginModel.canLogin.observe(this) {
            // Comparing against true treats a null value as false, so the button is grey until
            // canLogin is explicitly true.
            if (true == it) {
                dataBinding.activityLoginBtn.background =
                    ContextCompat.getDrawable(this, R.drawable.rectangle_circle_maincolor)
            } else {
                dataBinding.activityLoginBtn.background =
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.rectangle_circle_grey_e6
                    )
            }
        }

        // 倒计时
        loginModel.countDownNumber.observe(this) {
            // The value 60 shows the initial "get code" label. Any other value, for example 45,
            // renders as the first retry string, then 45, then the second retry string, and also
            // dismisses the loading dialog.
            if (it == 60) {
                dataBinding.activityLoginGetVerifyCode.text =
                    getString(R.string.get_verify_code)
            } else {
                hideLoadingDialog()
                dataBinding.activityLoginGetVerifyCode.text =
                    getString(R.string.re_get_verify_code_1) + it + getString(R.string.re_get_verify_code_2)
            }
        }

        // 登录页面切换登录类型
        dataBinding.activityLoginLoginType.setOnClickListener {
            // Toggles between the code and password modes. Any value other than VERI_CODE_LOGIN,
            // including WX_LOGIN and null, switches to VERI_CODE_LOGIN.
            if (loginModel.loginType.value == null || loginModel.loginType.value != loginModel.VERI_CODE_LOGIN) {
                loginModel.loginType.value = loginModel.VERI_CODE_LOGIN
            } else {
                loginModel.loginType.value = loginModel.PASSWORD_LOGIN
            }
        }

        // 密码是否可见
        dataBinding.activityLoginPasswordCanSee.setOnClickListener {
            // The flag is flipped before it is tested, so the branch applies the new state: true
            // shows plain text and the can_see icon.
            loginModel.showPassword = !loginModel.showPassword
            if (loginModel.showPassword) {
                //显示密码
                dataBinding.activityLoginPasswordEt.transformationMethod =
                    HideReturnsTransformationMethod
                    .getInstance()
                dataBinding.activityLoginPasswordCanSee.setImageResource(R.mipmap.can_see)
            } else {
                //隐藏密码
                dataBinding.activityLoginPasswordEt.transformationMethod =
                    PasswordTransformationMethod
                    .getInstance()
                dataBinding.activityLoginPasswordCanSee.setImageResource(R.mipmap.can_not_see)
            }
            // 让光标始终保持在最后
            dataBinding.activityLoginPasswordEt.setSelection(dataBinding.activityLoginPasswordEt.text.length)
        }

        // 输入框监听
        dataBinding.activityLoginAccountEt.addTextChangedListener(this)
        // The activity is the watcher for all three fields and the listener for the agreement
        // checkbox, so every keystroke or tick re-runs changeCanLogin.
        dataBinding.activityLoginCodeEt.addTextChangedListener(this)
        dataBinding.activityLoginPasswordEt.addTextChangedListener(this)
        dataBinding.activityLoginCb.setOnCheckedChangeListener(this)

        // 忘记密码
        dataBinding.activityLoginForgetPassword.setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(view: View) {
                val intent =
                    Intent(this@LoginActivity, ForgetPasswordActivity::class.java)
                resultLauncher.launch(intent)
            }
        })

        // 获取验证码
        dataBinding.activityLoginGetVerifyCode.setOnClickListener {
            // canGetCode is refreshed by changeCanLogin from the phone-number check. hasGetCode is
            // set to true before the countdown starts, so further taps are ignored while it stays
            // true.
            if (loginModel.canGetCode) {
                if (loginModel.hasGetCode.value!!) {
                    return@setOnClickListener
                } else {
                    loginModel.hasGetCode.value = true
                    loginModel.startCountDown(
                        lifecycle(),
                        dataBinding.activityLoginAccountEt.text.toString()
                    )
                }
            } else {
                showToast(getString(R.string.please_input_true_phone))
            }
        }

        // 登录
        dataBinding.activityLoginBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View) {
                // Taps on a grey button do nothing. Only PASSWORD_LOGIN sends the password. Every
                // other mode, including WX_LOGIN during phone binding, sends the phone number and
                // SMS code through smsLogin.
                if (loginModel.canLogin.value == true) {
                    showLoadingDialog()
                    if (loginModel.loginType.value != null && loginModel.loginType.value == loginModel.PASSWORD_LOGIN) {
                        loginModel.passwordLogin(
                            lifecycle(),
                            dataBinding.activityLoginAccountEt.text.toString(),
                            dataBinding.activityLoginPasswordEt.text.toString()
                        )
                    } else {
                        loginModel.smsLogin(
                            lifecycle(),
                            dataBinding.activityLoginAccountEt.text.toString(),
                            dataBinding.activityLoginCodeEt.text.toString()
                        )
                    }
                }
            }
        })

        // 点击微信图片登录
        dataBinding.activityLoginWx.setOnClickListener(WxLoginClickListener())

        // 获取升级信息
        // A null request is skipped, and no update check runs.
        HttpHelper().getUpdateInfo(
            UpdateRequest(SBApplication.version)
        )?.subscribe(UpdateSuccessConsumer(this), UpdateErrorConsumer)
    }

    /**
     * Lets code holding this activity run the suspend writeVersion inside the activity's
     * MainScope.
     */
    fun writeVersionFunction(intVersion: Int) {
        async {
            writeVersion(intVersion)
        }
    }

    // 检测登录按钮状态和获取验证码按钮状态
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Only onTextChanged does work. The other two TextWatcher callbacks are required by the
     * interface and left empty.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        changeCanLogin()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        changeCanLogin()
    }

    private fun changeCanLogin() {
        // Login needs a valid mobile number, the agreement checkbox ticked and a mode-specific
        // field. For example, in PASSWORD_LOGIN a 5-character password gives false and a
        // 6-character one gives true. In VERI_CODE_LOGIN or WX_LOGIN the code must be exactly 6
        // characters, and a null mode always gives false.
        loginModel.canGetCode = MatchUtils.isMobile(dataBinding.activityLoginAccountEt.text.toString())
        loginModel.canLogin.value = (MatchUtils.isMobile(dataBinding.activityLoginAccountEt.text.toString()) &&
                dataBinding.activityLoginCb.isChecked &&
                ((loginModel.loginType.value != null && loginModel.loginType.value == loginModel.PASSWORD_LOGIN && dataBinding.activityLoginPasswordEt.length() >= 6) ||
                        (loginModel.loginType.value != null && (loginModel.loginType.value == loginModel.WX_LOGIN || loginModel.loginType.value == loginModel.VERI_CODE_LOGIN) && dataBinding.activityLoginCodeEt.length() == 6)))
    }

    /**
     * Every exit path, including the navigations after login and the 1024 result, also calls
     * loginModel.finish after the activity finishes.
     */
    override fun finish() {
        super.finish()
        loginModel.finish()
    }

    @BusReceiver
    @Throws(Exception::class)
    fun StringEvent(s: String) {
        // Only bus strings starting with the wxLogin prefix are handled. replace removes every
        // occurrence of that prefix, not only the leading one, before the rest is passed to
        // wxLoginData.
        if (s.startsWith("wxLogin???")) {
            loginModel.wxLoginData(
                s.replace(
                    "wxLogin???",
                    ""
                )
            )
        }
    }

}
