/*
 * Lets the user set a new password by entering it twice. Each field has an eye icon that toggles
 * between masked and plain text. Saving sends the password only when both entries match, with a
 * loading fragment shown until the request ends. On success, the cached user data is updated and
 * the screen finishes with a result code. On failure, the error is shown and the screen stays
 * open.
 */
package hhm.android.my

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.databinding.DataBindingUtil
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.my.databinding.ActivitySetPasswordBinding
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.http.model.NewPasswordModel

class SetPasswordActivity : SBBaseActivity() {

    lateinit var dataBinding: ActivitySetPasswordBinding

    /**
     * Each flag starts false, so the first tap on that field's icon switches it to plain text.
     */
    private var showPassword1 = false
    private var showPassword2 = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_set_password)
        initTitleWithLine(getString(R.string.set_password))
        dataBinding.activitySetPasswordSave.setOnClickListener {
            // Only the raw texts are compared, so two empty fields count as matching.
            if (dataBinding.activitySetPasswordPassword1.text.toString() == dataBinding.activitySetPasswordPassword2.text.toString()) {
                showLoadingFragment(R.id.activity_set_password_fl)
                val newPasswordModel = NewPasswordModel(dataBinding.activitySetPasswordPassword1.text.toString())
                // The subscription is bound to the DESTROY event, so its callbacks are dropped if
                // the activity is destroyed while the request is running.
                HttpHelper().setPassword(newPasswordModel)
                    ?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                    ?.subscribe({
                        // The cached user data is marked as having a password (1) before the
                        // screen closes.
                        SBApplication.userData.hasPassword = 1
                        removeLoadingFragment()
                        // Result code 1001 tells the calling screen, through its activity result,
                        // that the password was saved.
                        setResult(1001)
                        finish()
                    }, {
                        // On error the loading fragment is removed and the error message is shown,
                        // so the user can correct the input and save again.
                        removeLoadingFragment()
                        showToast(it.message)
                    })

            } else {
                showToast(getString(R.string.two_password_is_not_same))
            }
        }
        dataBinding.activitySetPasswordPassword1Iv.setOnClickListener {
            showPassword1 = !showPassword1
            if (showPassword1) {
                dataBinding.activitySetPasswordPassword1.transformationMethod = HideReturnsTransformationMethod.getInstance()
                dataBinding.activitySetPasswordPassword1Iv.setImageResource(R.mipmap.can_see)
            } else {
                dataBinding.activitySetPasswordPassword1.transformationMethod = PasswordTransformationMethod.getInstance()
                dataBinding.activitySetPasswordPassword1Iv.setImageResource(R.mipmap.can_not_see)
            }
            // Swapping the transformation method moves the cursor, so it is put back at the end of
            // the text; after 6 typed characters it goes to position 6.
            dataBinding.activitySetPasswordPassword1.setSelection(dataBinding.activitySetPasswordPassword1.text.length)
        }
        dataBinding.activitySetPasswordPassword2Iv.setOnClickListener {
            // This is the same toggle as the first field, applied to the confirmation entry with
            // its own flag.
            showPassword2 = !showPassword2
            if (showPassword2) {
                dataBinding.activitySetPasswordPassword2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                dataBinding.activitySetPasswordPassword2Iv.setImageResource(R.mipmap.can_see)
            } else {
                dataBinding.activitySetPasswordPassword2.transformationMethod = PasswordTransformationMethod.getInstance()
                dataBinding.activitySetPasswordPassword2Iv.setImageResource(R.mipmap.can_not_see)
            }
            dataBinding.activitySetPasswordPassword2.setSelection(dataBinding.activitySetPasswordPassword2.text.length)
        }
    }
}
