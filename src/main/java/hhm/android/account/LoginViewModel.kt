/*
 * Backs a login screen with three paths: password login, SMS-code login, and a WeChat code
 * exchange. Each call builds a request, sends it through HttpHelper and posts the result into its
 * own LiveData. Every failure's message goes into the shared errorString. SMS login doubles as the
 * WeChat binding step: it sends wxInfoId only when loginType is WX_LOGIN, so that type must be set
 * first. As on the reset screen, the resend countdown runs until it reaches zero or finish()
 * disposes it.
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
import siau.android.base.SBApplication
import siau.android.base.SystemUtil
import siau.android.http.model.GetDefaultFamilyResponse
import siau.android.http.model.LoginResponse
import siau.android.http.model.MobileRequest
import siau.android.http.model.PasswordLoginRequest
import siau.android.http.model.SmsLoginRequest
import siau.android.http.model.WXLoginRequest
import siau.android.http.model.WXLoginResponse

class LoginViewModel : ViewModel() {
    var canGetCode = false
    var showPassword = false
    private var countDownDisposable: Disposable? = null
    /**
     * Sent only with an SMS login made while loginType is WX_LOGIN. Nothing in this class assigns
     * it.
     */
    var wxInfoId: Int? = null
    var errorString = MutableLiveData<String>()
    val PASSWORD_LOGIN = 1
    val VERI_CODE_LOGIN = 2
    val WX_LOGIN = 3
    /**
     * Starts as VERI_CODE_LOGIN (2). smsLogin reads it to decide whether wxInfoId is attached.
     */
    var loginType = MutableLiveData(VERI_CODE_LOGIN)
    var hasGetCode = MutableLiveData(false)
    var canLogin = MutableLiveData(false)
    var countDownNumber = MutableLiveData(60)
    var loginLiveData = MutableLiveData<LoginResponse>()
    var dataLiveData = MutableLiveData<GetDefaultFamilyResponse>()
    var wxLoginLiveData = MutableLiveData<WXLoginResponse>()
    /**
     * The countdown ticker is not bound to the lifecycle observable. Only the captcha request
     * stops at ActivityEvent.STOP.
     */
    fun startCountDown(o: Observable<ActivityEvent>,phone: String) {
        // Counts down from 59 once a second, then resets to 60 and stops
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Tick index 0 shows 59 at once, and index 59 gives 0, which resets the
                    // display to 60 and clears hasGetCode.
                    val i: Int = (60 - 1 - it).toInt()
                    if (i == 0) {
                        countDownNumber.value = 60
                        hasGetCode.value = false
                        countDownDisposable?.dispose()
                    } else {
                        countDownNumber.value = i
                    }
                }
        val request = MobileRequest(phone)
        HttpHelper().getCaptcha(request)
                ?.compose(RxLifecycle.bindUntilEvent(o, ActivityEvent.STOP))
                ?.subscribe({
                }, {
                    errorString.value = it.message
                })
    }

    fun passwordLogin(o: Observable<ActivityEvent>,mobile: String, password: String) {
        // smsLogin builds these same device details the same way, together with the coordinates
        // cached on SBApplication.
        val systemName = SystemUtil.getAndroidSystem()
        val systemModel = SystemUtil.getSystemModel()
        val systemVersion = SystemUtil.getSystemVersion()
        val longitude = SBApplication.longitude
        val latitude = SBApplication.latitude
        val request = PasswordLoginRequest(mobile, password, systemName, "", systemModel, systemVersion, longitude, latitude)
        HttpHelper().passwordLogin(request)
                ?.compose(RxLifecycle.bindUntilEvent(o, ActivityEvent.STOP))
                ?.subscribe({
                    // Both login paths publish into this one LiveData, so the value alone does not
                    // show which path succeeded.
                    loginLiveData.value = it
                }, {
                    errorString.value = it.message
                })
    }

    fun smsLogin(o: Observable<ActivityEvent>,mobile: String, code: String) {
        val systemName = SystemUtil.getAndroidSystem()
        val systemModel = SystemUtil.getSystemModel()
        val systemVersion = SystemUtil.getSystemVersion()
        val longitude = SBApplication.longitude
        val latitude = SBApplication.latitude
        val request = SmsLoginRequest(mobile, code, systemName, "", systemModel, systemVersion, longitude, latitude)
        // Example: with loginType 3 the request carries wxInfoId, even while it is still null.
        // With 1 or 2 the field keeps whatever the constructor gave it.
        if (loginType.value == WX_LOGIN) {
            request.wxInfoId = wxInfoId
        }
        HttpHelper().smsLogin(request)
                ?.compose(RxLifecycle.bindUntilEvent(o, ActivityEvent.STOP))
                ?.subscribe({
                    loginLiveData.value = it
                }, {
                    errorString.value = it.message
                })
    }

    fun getDefaultFamily(o: Observable<ActivityEvent>){
        // Its failures share errorString with the login calls, so an observer cannot tell from
        // that value which request failed.
        HttpHelper().getDefaultFamily()
                ?.compose(RxLifecycle.bindUntilEvent(o, ActivityEvent.STOP))
                ?.subscribe({
                    dataLiveData.value = it
                }, {
                    errorString.value = it.message
                })
    }
    /**
     * Must be called to stop a countdown that is still running, because the ticker is otherwise
     * disposed only when it reaches zero.
     */
    fun finish() {
        countDownDisposable?.dispose()
    }

    /**
     * Exchanges a WeChat authorization code through getWXInfo and posts the response to
     * wxLoginLiveData. It takes no lifecycle observable, so it is not cancelled when the activity
     * stops.
     */
    @Throws(Exception::class)
    fun wxLoginData(code: String) {
        val wxLoginRequest = WXLoginRequest(code)
        HttpHelper().getWXInfo(wxLoginRequest)
                ?.subscribe(
                        {
                            wxLoginLiveData.value = it
                        },
                        {
                            errorString.value = it.message
                        }
                )

    }
}
