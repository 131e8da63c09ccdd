/*
 * Binds a new phone number for the account. Edits in either field update validity flags in
 * ChangePhoneViewModel, the get-code link starts a captcha request with a countdown, and the
 * button submits the phone and code. LiveData observers feed results back: the countdown value
 * relabels the link, canBtn recolors the button, and errorString clears the loading overlay and
 * shows a toast. A successful change returns result code 1024 and closes the screen.
 */
package hhm.android.my

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import hhm.android.library.utils.BackListener
import hhm.android.library.utils.MatchUtils
import hhm.android.library.utils.OnMultiClickListener
import siau.android.base.SBBaseActivity

class ChangePhoneActivity : SBBaseActivity(), TextWatcher {
    lateinit var viewModel: ChangePhoneViewModel
    lateinit var etPhone: EditText
    lateinit var etCode: EditText
    lateinit var getCode: TextView
    lateinit var btn: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_change_phone)
        initTitleWithLine(getString(R.string.bind_new_phone))
        viewModel = ViewModelProvider(this).get(ChangePhoneViewModel::class.java)
        etPhone = findViewById(R.id.activity_change_phone_account_et)
        etCode = findViewById(R.id.activity_change_phone_code_et)
        getCode = findViewById(R.id.activity_change_phone_get_verify_code)
        btn = findViewById(R.id.activity_change_phone_btn)

        etPhone.addTextChangedListener(this)
        etCode.addTextChangedListener(this)
        getCode.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // canGetCode is refreshed on every text change, so a tap only proceeds once
                // MatchUtils.isMobile accepts the phone field.
                if (viewModel.canGetCode) {
                    // hasGetCode stays true until the countdown ends, so taps while it runs start
                    // no second request or timer.
                    if (!viewModel.hasGetCode.value!!) {
                        viewModel.hasGetCode.value = true
                        viewModel.startCountDown(lifecycle(), etPhone.text.toString())
                    }
                } else {
                    showToast(getString(R.string.please_input_true_phone))
                }
            }
        })
        btn.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // The button stays clickable while grey, so the same rule as onTextChanged is
                // checked again here.
                if( viewModel.canBtn.value == true) {
                    showLoadingFragment(R.id.activity_change_phone_fl)
                    viewModel.changePhone(
                        etPhone.text.toString(),
                        etCode.text.toString(),
                        object : BackListener {
                            override fun callBack() {
                                removeLoadingFragment()
                                setResult(1024)
                                finish()
                            }
                        })
                }
            }
        })

        viewModel.countDownNumber.observe(this, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // 60 is the idle value, both initially and after a reset, and restores the plain
                // label; any other value is seconds left, e.g. 42 is placed between the two re-get
                // strings.
                if (integer == 60) {
                    getCode.text = getString(R.string.get_verify_code)
                } else {
                    removeLoadingFragment()
                    getCode.text =
                        getString(R.string.re_get_verify_code_1) + integer + getString(R.string.re_get_verify_code_2)
                }
            }
        })
        viewModel.canBtn.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                if (b) {
                    btn.background =
                        ContextCompat.getDrawable(this@ChangePhoneActivity, R.drawable.rectangle_circle_maincolor)
                } else {
                    btn.background =
                        ContextCompat.getDrawable(this@ChangePhoneActivity, R.drawable.rectangle_circle_grey_e6)
                }

            }

        })
        viewModel.errorString.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {
                // Failed captcha and failed change requests both end here, so the overlay shown by
                // the button is cleared on error too.
                removeLoadingFragment()
                showToast(s)
            }
        })
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs for edits in both fields; e.g. a valid phone with a 5-character code keeps canBtn
        // false, and the sixth character makes it true.
        viewModel.canGetCode = MatchUtils.isMobile(etPhone.text.toString())
        viewModel.canBtn.value =
            (MatchUtils.isMobile(etPhone.text.toString()) && etCode.length() >= 6)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * The countdown is not bound to the activity lifecycle, so it is disposed when the screen
     * closes.
     */
    override fun finish() {
        super.finish()
        viewModel.finish()
    }
}
