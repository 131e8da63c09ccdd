/*
 * Lets the user change their password. Each of the three password fields has an eye icon that
 * switches it between masked and plain text. The save button sends the old and new password to the
 * server, but only when both new-password entries match. A successful reply, or a "passwordChange"
 * string arriving through the bus receiver, closes the screen with result code 1024. Every
 * listener reads `dataBinding`, so `onCreate` must assign it before any of them can fire.
 */
package hhm.android.my

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.databinding.DataBindingUtil

import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent

import hhm.android.library.bus.annotation.BusReceiver
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.my.databinding.ActivityChangePasswordBinding

import siau.android.base.HttpHelper
import siau.android.base.SBBaseActivity
import siau.android.http.model.ChangePasswordModel

class ChangePasswordActivity : SBBaseActivity() {
    /**
     * Each visibility flag starts false, which matches a masked field. The click handler flips the
     * flag before testing it, so the first tap reveals the text.
     */
    private var showPassword1 = false
    private var showPassword2 = false
    private var showOldPassword = false
    /**
     * Assigned in `onCreate`; reading it before then throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var dataBinding: ActivityChangePasswordBinding

    /**
     * Ignores every string except "passwordChange". It sets the same code, 1024, as a successful
     * save, so the caller gets the same result either way.
     */
    @BusReceiver
    fun StringEvent(event: String) {
        if (event == "passwordChange") {
            setResult(1024)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_change_password)
        initTitleWithLine(getString(R.string.change_password))
        // Setting the binding as lifecycle owner lets bound layout expressions follow this
        // activity's lifecycle.
        dataBinding.lifecycleOwner = this

        dataBinding.activityChangePasswordPassword1Iv.setOnClickListener {
            showPassword1 = !showPassword1
            if (showPassword1) {
                dataBinding.activityChangePasswordPassword1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                dataBinding.activityChangePasswordPassword1Iv.setImageResource(R.mipmap.can_see)
            } else {
                dataBinding.activityChangePasswordPassword1.transformationMethod = PasswordTransformationMethod.getInstance()
                dataBinding.activityChangePasswordPassword1Iv.setImageResource(R.mipmap.can_not_see)
            }
            // Changing the transformation method can move the cursor, so it is put back after the
            // last character. For example, seven typed characters give selection 7.
            dataBinding.activityChangePasswordPassword1.setSelection(dataBinding.activityChangePasswordPassword1.text.length)
        }

        // Same toggle as the first new-password field, using its own flag and views.
        dataBinding.activityChangePasswordPassword2Iv.setOnClickListener {
            showPassword2 = !showPassword2
            if (showPassword2) {
                dataBinding.activityChangePasswordPassword2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                dataBinding.activityChangePasswordPassword2Iv.setImageResource(R.mipmap.can_see)
            } else {
                dataBinding.activityChangePasswordPassword2.transformationMethod = PasswordTransformationMethod.getInstance()
                dataBinding.activityChangePasswordPassword2Iv.setImageResource(R.mipmap.can_not_see)
            }
            dataBinding.activityChangePasswordPassword2.setSelection(dataBinding.activityChangePasswordPassword2.text.length)
        }

        // Same toggle again, for the old-password field.
        dataBinding.activityChangePasswordOldPasswordIv.setOnClickListener {
            showOldPassword = !showOldPassword
            if (showOldPassword) {
                dataBinding.activityChangePasswordOldPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                dataBinding.activityChangePasswordOldPasswordIv.setImageResource(R.mipmap.can_see)
            } else {
                dataBinding.activityChangePasswordOldPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                dataBinding.activityChangePasswordOldPasswordIv.setImageResource(R.mipmap.can_not_see)
            }
            dataBinding.activityChangePasswordOldPassword.setSelection(dataBinding.activityChangePasswordOldPassword.text.length)
        }

        dataBinding.activityChangePasswordSave.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // This is an exact, case-sensitive string comparison, so two empty entries also
                // count as matching. The old password is not checked here and is sent as typed.
                if (dataBinding.activityChangePasswordPassword1.text.toString() == dataBinding.activityChangePasswordPassword2.text.toString()) {
                    // The loading overlay goes into the layout's frame container. Both subscribe
                    // callbacks remove it.
                    showLoadingFragment(R.id.activity_change_password_fl)
                    // The request is bound to this screen until it closes, so if it closes before
                    // the reply arrives, neither callback runs and the result code is never set.
                    HttpHelper().changePassword(ChangePasswordModel(dataBinding.activityChangePasswordOldPassword.text.toString(), dataBinding.activityChangePasswordPassword1.text.toString()))?.compose(RxLifecycle.bindUntilEvent<Any, ActivityEvent>(lifecycle(), ActivityEvent.DESTROY))?.subscribe({
                        removeLoadingFragment()
                        setResult(1024)
                        finish()
                    }, {
                        removeLoadingFragment()
                        showToast(it.message)
                    })
                } else {
                    // A mismatch sends no request and shows no loading overlay.
                    showToast(getString(R.string.two_password_is_not_same))
                }
            }
        })

        dataBinding.activityChangePasswordForget.setOnClickListener(object :OnMultiClickListener(){
            override fun onMultiClick(v: View?) {
                // Opens the forgot-password screen by its route string. This screen is not
                // finished, so it stays underneath.
                ARouter.getInstance().build("/account/ForgetPasswordActivity").navigation()
            }
        })
    }
}
