/*
 * Drives a password reset screen: it starts a resend countdown while asking for a verification
 * code, then submits the new password together with that code. Results reach the screen only
 * through LiveData. Any request failure puts its message in errorString, and a successful reset
 * sets passwordChange to true. The countdown ticker is not tied to the activity lifecycle, so
 * finish() is the only way to stop it before it runs out.
 */
package hhm.android.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import siau.android.base.HttpHelper
import siau.android.http.model.ForgetPasswordRequest
import siau.android.http.model.MobileRequest

class ForgetPasswordViewModel : ViewModel() {
    var canGetCode = false
    var showPassword = false
    var canClickBtn = MutableLiveData(false)
    private var countDownDisposable: Disposable? = null
    var hasGetCode = MutableLiveData(false)
    var countDownNumber = MutableLiveData(60)
    var errorString = MutableLiveData<String>()
    var passwordChange = MutableLiveData(false)
    /**
     * The ticker and the code request start together and do not depend on each other, so the
     * countdown runs even if the request fails. Only the request is cancelled when the activity
     * stops.
     */
    fun startCountDown(o: Observable<ActivityEvent>,phone: String) {
        // Counts down from 59 once a second, then resets to 60 and stops
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // it is the tick index, starting at 0 immediately. Index 0 shows 59, and index
                    // 59, about 59 seconds later, gives 0.
                    val i: Int = (60 - 1 - it).toInt()
                    if (i == 0) {
                        countDownNumber.value = 60
                        hasGetCode.value = false
                        // Disposing inside its own callback ends the ticker, so nothing is written
                        // after the reset to 60.
                        countDownDisposable?.dispose()
                    } else {
                        countDownNumber.value = i
                    }
                }
        val request = MobileRequest(phone, 4)
        // The success handler is empty, so the screen hears back from this request only on
        // failure.
        HttpHelper().getCaptcha(request)
                ?.compose(RxLifecycle.bindUntilEvent(o, ActivityEvent.STOP))
                ?.subscribe({
                }, {
                    errorString.value = it.message
                })
    }

    fun changePassword(o: Observable<ActivityEvent>, phone: String, code: String,password: String) {
        val request = ForgetPasswordRequest(password, code,phone)
        HttpHelper().forgetPassword(request)
                ?.compose(RxLifecycle.bindUntilEvent(o, ActivityEvent.STOP))
                ?.subscribe({
                    // Only a flag is exposed; the response body is not kept.
                    passwordChange.value = true
                }, {
                    errorString.value = it.message
                })
    }

    fun finish() {
        countDownDisposable?.dispose()
    }
}
