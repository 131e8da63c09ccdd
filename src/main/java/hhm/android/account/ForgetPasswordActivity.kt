/*
 * Drives a password-reset screen where the user enters a phone number, requests a verification
 * code, then submits that code with a new password. The activity binds a ForgetPasswordViewModel,
 * passes it the text of three inputs, and reacts to its LiveData: canClickBtn recolors the submit
 * button, countDownNumber relabels the code button, and errorString and passwordChange dismiss the
 * loading overlay. Every text edit recomputes canGetCode and canClickBtn, and both click handlers
 * read those flags. A successful change closes the screen and posts "passwordChange" on the Bus.
 */
package hhm.android.account

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import hhm.android.account.databinding.ActivityForgetPasswordBinding
import hhm.android.library.bus.Bus
import hhm.android.library.utils.MatchUtils
import siau.android.base.SBBaseActivity

@Route(path = "/account/ForgetPasswordActivity")
class ForgetPasswordActivity : SBBaseActivity(), TextWatcher {

    lateinit var dataBinding: ActivityForgetPasswordBinding
    lateinit var viewModel: ForgetPasswordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleWhiteAndTextBlank()

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_forget_password)
        initTitle()

        viewModel = ViewModelProvider(this).get(ForgetPasswordViewModel::class.java)
        dataBinding.viewModel = viewModel
        dataBinding.lifecycleOwner = this

        // Only the button background follows this flag here; the submit click handler checks
        // canClickBtn.value again, so a grey button still receives clicks but does nothing.
        viewModel.canClickBtn.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                if (it!!) {
                    dataBinding.activityForgetPasswordBtn.background = ContextCompat.getDrawable(this@ForgetPasswordActivity,
                            R.drawable.rectangle_circle_maincolor)
                } else {
                    dataBinding.activityForgetPasswordBtn.background = ContextCompat.getDrawable(this@ForgetPasswordActivity,
                            R.drawable.rectangle_circle_grey_e6)
                }
            }
        })

        viewModel.errorString.observe(this, object : Observer<String> {
            override fun onChanged(it: String?) {
                removeLoadingFragment()
                showToast(it)
            }
        })

        // A value of 60 is treated as the idle state and shows the plain get-code label; any other
        // value, e.g. 59, shows re_get_verify_code_1 + 59 + re_get_verify_code_2 and also clears
        // the loading overlay.
        viewModel.countDownNumber.observe(this, object : Observer<Int> {
            override fun onChanged(it: Int?) {
                if (it != null && it == 60) {
                    dataBinding.activityForgetPasswordGetCode.text = getString(R.string.get_verify_code)
                } else {
                    removeLoadingFragment()
                    dataBinding.activityForgetPasswordGetCode.text = getString(R.string.re_get_verify_code_1) +
                            it + getString(R.string.re_get_verify_code_2)
                }
            }
        })


        // A false value only dismisses the overlay; a true value toasts, closes the screen through
        // the overridden finish, then notifies Bus listeners.
        viewModel.passwordChange.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                removeLoadingFragment()
                if (it!!) {
                    showToast(getString(R.string.password_change_success_and_relogin))
                    finish()
                    Bus.getDefault().post("passwordChange")
                }
            }
        })

        //监听输入框
        dataBinding.activityForgetPasswordAccountEt.addTextChangedListener(this)
        dataBinding.activityForgetPasswordCodeEt.addTextChangedListener(this)
        dataBinding.activityForgetPasswordPasswordEt.addTextChangedListener(this)

        //点击是否显示密码
        dataBinding.activityForgetPasswordPasswordCanSee.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The visibility flag is kept on the view model and flipped before the branch, so
                // the branch applies the new state.
                viewModel.showPassword = !viewModel.showPassword
                if (viewModel.showPassword) {
                    dataBinding.activityForgetPasswordPasswordEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    dataBinding.activityForgetPasswordPasswordCanSee.setImageResource(R.mipmap.can_see)
                } else {
                    dataBinding.activityForgetPasswordPasswordEt.transformationMethod = PasswordTransformationMethod.getInstance()
                    dataBinding.activityForgetPasswordPasswordCanSee.setImageResource(R.mipmap.can_not_see)
                }
                //每次隐藏或显示都把光标移动到最后
                dataBinding.activityForgetPasswordPasswordEt.setSelection(dataBinding.activityForgetPasswordPasswordEt.text.length)
            }
        })

        //获取验证码的点击
        dataBinding.activityForgetPasswordGetCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // canGetCode is set by onTextChanged from the phone field; hasGetCode is set to
                // true before the countdown starts, so repeated taps do not start a second one.
                if (viewModel.canGetCode) {
                    if (!viewModel.hasGetCode.value!!) {
                        viewModel.hasGetCode.value = true
                        viewModel.startCountDown(
                                lifecycle(),
                                dataBinding.activityForgetPasswordAccountEt.text.toString()
                        )
                    }
                } else {
                    showToast(getString(R.string.please_input_true_phone))
                }
            }
        })

        dataBinding.activityForgetPasswordBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The loading overlay shown here is removed by the errorString or passwordChange
                // observers.
                if (viewModel.canClickBtn.value!!) {
                    showLoadingFragment(R.id.activity_forget_password_fl)
                    viewModel.changePassword(
                            lifecycle(),
                            dataBinding.activityForgetPasswordAccountEt.text.toString(),
                            dataBinding.activityForgetPasswordCodeEt.text.toString(),
                            dataBinding.activityForgetPasswordPasswordEt.text.toString()
                    )
                }
            }
        })
    }

    /**
     * The view model is told to finish before the activity closes, on every path that calls
     * finish, including after a successful change.
     */
    override fun finish() {
        viewModel.finish()
        super.finish()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * All three inputs share this callback, so editing any field re-evaluates both flags from the
     * current text of all fields. Example: with a valid mobile number, the code "12345" gives
     * false (five characters); the code "123456" with the password "abcdef" gives true.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //获取验证码使能条件
        viewModel.canGetCode = MatchUtils.isMobile(dataBinding.activityForgetPasswordAccountEt.text.toString())

        //是否可以按下下一步的按钮的判断
        viewModel.canClickBtn.value = viewModel.canGetCode
                && dataBinding.activityForgetPasswordCodeEt.text.length == 6
                && dataBinding.activityForgetPasswordPasswordEt.text.length >= 6
    }
}
