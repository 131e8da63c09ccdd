/*
 * Declares the backend calls for Retrofit to implement. Each method maps to one POST and returns
 * an RxJava Observable of the parsed ResultBean. Calling a method sends nothing: the request goes
 * out when the Observable is subscribed, and each further subscription sends it again. Every
 * endpoint answers with the same ResultBean type, so the return type says nothing about what a
 * given call's payload holds.
 */
package siau.android.http

import hhm.android.http.ResultBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend's endpoints: each one is a POST to its own name under the base URL. A call with an argument
 * sends the SignRequest (the request model as encrypted JSON) as its body; one without sends an empty body.
 */
interface InterfaceService {
    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL's last
     * directory. With a base ending in "/api/", "getCaptcha" becomes ".../api/getCaptcha", while
     * "/getCaptcha" would drop "api/". This needs the base URL to end with "/".
     */
    @POST("getCaptcha")
    fun getCaptcha(@Body request: SignRequest): Observable<ResultBean>

    @POST("smsLogin")
    fun smsLogin(@Body request: SignRequest): Observable<ResultBean>

    @POST("passwordLogin")
    fun passwordLogin(@Body request: SignRequest): Observable<ResultBean>

    @POST("createFamily")
    fun createFamily(@Body request: SignRequest): Observable<ResultBean>

    /**
     * Retrofit builds the URL from the annotation alone, so renaming the method leaves the path
     * unchanged, and editing the path string alone changes the URL.
     */
    @POST("refreshToken")
    fun refreshToken(@Body request: SignRequest): Observable<ResultBean>

    @POST("getDefaultFamily")
    fun getDefaultFamily(): Observable<ResultBean>

    @POST("getChildHomeData")
    fun getChildHomeData(@Body request: SignRequest): Observable<ResultBean>

    @POST("getFootRecord")
    fun getFootRecord(@Body request: SignRequest): Observable<ResultBean>

    @POST("addChild")
    fun addChild(@Body request: SignRequest): Observable<ResultBean>

    @POST("growTrend")
    fun growTrend(@Body request: SignRequest): Observable<ResultBean>

    @POST("listHistory")
    fun listHistory(@Body request: SignRequest): Observable<ResultBean>

    @POST("deleteHistory")
    fun deleteHistory(@Body request: SignRequest): Observable<ResultBean>

    @POST("getFamilyList")
    fun getFamilyList(): Observable<ResultBean>

    @POST("changeFamily")
    fun changeFamily(@Body request: SignRequest): Observable<ResultBean>

    @POST("recordWeight")
    fun recordWeight(@Body request: SignRequest): Observable<ResultBean>

    @POST("recordHeight")
    fun recordHeight(@Body request: SignRequest): Observable<ResultBean>

    @POST("recordFootSize")
    fun recordFootSize(@Body request: SignRequest): Observable<ResultBean>

    @POST("myBabyList")
    fun myBabyList(): Observable<ResultBean>

    @POST("friendList")
    fun friendList(): Observable<ResultBean>

    @POST("quitFamily")
    fun quitFamily(@Body request: SignRequest): Observable<ResultBean>

    @POST("deleteFamilyMember")
    fun deleteFamilyMember(@Body request: SignRequest): Observable<ResultBean>

    @POST("deleteChild")
    fun deleteChild(@Body request: SignRequest): Observable<ResultBean>

    @POST("getChildInfo")
    fun getChildInfo(@Body request: SignRequest): Observable<ResultBean>

    @POST("editChild")
    fun editChild(@Body request: SignRequest): Observable<ResultBean>

    @POST("changeIdentity")
    fun changeIdentity(@Body request: SignRequest): Observable<ResultBean>

    @POST("scanAddFamily")
    fun scanAddFamily(@Body request: SignRequest): Observable<ResultBean>

    @POST("forgetPassword")
    fun forgetPassword(@Body request: SignRequest): Observable<ResultBean>

    /**
     * As with every call here, a non-2xx HTTP status reaches the subscriber as an HttpException
     * through onError and not as a ResultBean.
     */
    @POST("getUserInfo")
    fun getUserInfo(): Observable<ResultBean>

    @POST("editUserInfo")
    fun editUserInfo(@Body request: SignRequest): Observable<ResultBean>

    @POST("setPassword")
    fun setPassword(@Body request: SignRequest): Observable<ResultBean>

    @POST("changePassword")
    fun changePassword(@Body request: SignRequest): Observable<ResultBean>

    @POST("getWXInfo")
    fun getWXInfo(@Body request: SignRequest): Observable<ResultBean>

    @POST("unBindWx")
    fun unBindWx(): Observable<ResultBean>

    @POST("bindWx")
    fun bindWx(@Body request: SignRequest): Observable<ResultBean>

    @POST("getMessageList")
    fun getMessageList(@Body request: SignRequest): Observable<ResultBean>

    @POST("readMark")
    fun readMark(@Body request: SignRequest): Observable<ResultBean>

    @POST("hideNotify")
    fun hideNotify(@Body request: SignRequest): Observable<ResultBean>

    @POST("getSystemMessageList")
    fun getSystemMessageList(@Body request: SignRequest): Observable<ResultBean>

    @POST("getBindDeviceList")
    fun getBindDeviceList(): Observable<ResultBean>

    /**
     * getListType and getListType2 take the same SignRequest type but post to different paths, so
     * the method a caller picks decides which handler answers.
     */
    @POST("getListType")
    fun getListType(@Body request: SignRequest): Observable<ResultBean>

    @POST("getListType2")
    fun getListType2(@Body request: SignRequest): Observable<ResultBean>

    @POST("getQiNiuInfo")
    fun getQiNiuInfo(): Observable<ResultBean>

    @POST("changePhone")
    fun changePhone(@Body request: SignRequest): Observable<ResultBean>

    @POST("clickPushMessage")
    fun clickPushMessage(@Body request: SignRequest): Observable<ResultBean>

    @POST("downloadResource")
    fun downloadResource(@Body request: SignRequest): Observable<ResultBean>

    @POST("getUpdateInfo")
    fun getUpdateInfo(@Body request: SignRequest): Observable<ResultBean>

    /**
     * getAnalyseDates and getAnalyseDate differ by one letter and post to different paths. Calling
     * the wrong one still compiles, because both take a SignRequest.
     */
    @POST("getAnalyseDates")
    fun getAnalyseDates(@Body request: SignRequest): Observable<ResultBean>

    @POST("getAnalyseDate")
    fun getAnalyseDate(@Body request: SignRequest): Observable<ResultBean>

    @POST("addDevice")
    fun addDevice(@Body request: SignRequest): Observable<ResultBean>

    @POST("unbindDevice")
    fun unbindDevice(@Body request: SignRequest): Observable<ResultBean>

    @POST("checkCanBindBluetooth")
    fun checkCanBindBluetooth(@Body request: SignRequest): Observable<ResultBean>

    @POST("shoeSizeList")
    fun shoeSizeList(): Observable<ResultBean>

    @POST("swapShoeSizeType")
    fun swapShoeSizeType(@Body request: SignRequest): Observable<ResultBean>

    @POST("makeOverFamily")
    fun makeOverFamily(@Body request: SignRequest): Observable<ResultBean>

    @POST("familyCount")
    fun familyCount(): Observable<ResultBean>

    @POST("swapUnit")
    fun swapUnit(@Body request: SignRequest): Observable<ResultBean>

    @POST("checkAd")
    fun checkAd(): Observable<ResultBean>

    @POST("hideAd")
    fun hideAd(@Body request: SignRequest): Observable<ResultBean>

    @POST("communityActivityDetail")
    fun communityActivityDetail(@Body request: SignRequest): Observable<ResultBean>

    @POST("getRemainingTime")
    fun getRemainingTime(@Body request: SignRequest): Observable<ResultBean>

    @POST("getBrushList")
    fun getBrushList(@Body request: SignRequest): Observable<ResultBean>

    @POST("updateDeviceInfo")
    fun updateDeviceInfo(@Body request: SignRequest): Observable<ResultBean>

    @POST("updateCid")
    fun updateCid(@Body request: SignRequest): Observable<ResultBean>

    /**
     * Retrofit implements each declared method through the proxy that create returns, so a new
     * endpoint needs only another annotated method like this one.
     */
    @POST("unRegister")
    fun unRegister(): Observable<ResultBean>
}
