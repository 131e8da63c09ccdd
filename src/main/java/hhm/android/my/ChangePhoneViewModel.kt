/*
 * Holds the phone-change screen's state as LiveData and sends its two requests through HttpHelper.
 * startCountDown runs a one-second countdown alongside the captcha request, and the countdown ends
 * either at zero or through finish. Errors from either request are posted to errorString for the
 * screen to show.
 */
package hhm.android.my

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.library.utils.BackListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit
import siau.android.base.HttpHelper
import siau.android.http.model.ChangePhoneRequest
import siau.android.http.model.MobileRequest

class ChangePhoneViewModel : ViewModel() {
    var errorString = MutableLiveData<String>()
    var hasGetCode = MutableLiveData<Boolean>(false)
    var countDownNumber = MutableLiveData<Int>(60)
    var canGetCode = false
    var canBtn = MutableLiveData<Boolean>(false)
    private var countDownDisposable: Disposable? = null

    fun startCountDown(o: Observable<ActivityEvent>, phone: String) {
        // interval emits 0 at once, so the label first shows 59; the tick carrying 59 gives 0,
        // which resets the value to 60 and clears hasGetCode so a new code can be requested.
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()) //在主线程中操作
            .subscribe { aLong ->
                val nowNumber = 59 - aLong.toInt()
                if (nowNumber == 0) {
                    countDownNumber.value = 60
                    hasGetCode.value = false
                    countDownDisposable?.dispose()
                } else {
                    countDownNumber.value = nowNumber
                }
            }
        HttpHelper().getCaptcha(MobileRequest(phone))
            ?.compose(RxLifecycle.bindUntilEvent(o, ActivityEvent.STOP))
            ?.subscribe({

            }, {
                errorString.value = it.message
            })
    }

    fun finish() {
        countDownDisposable?.dispose()
    }

    fun changePhone(phone: String, code: String, back: BackListener) {
        HttpHelper().changePhone(ChangePhoneRequest(phone, code))?.subscribe(Consumer {
            back.callBack()
        }, Consumer {
            errorString.value = it.message
        })
    }
}
