/*
 * Wraps the app's HTTP endpoints as RxJava Observables, one method per endpoint. Each method
 * builds a fresh InterfaceAPI bound to the companion's baseUrl and returns that call's Observable
 * unchanged. Request arguments are typed Any and pass straight through, so their shape is checked
 * only by InterfaceAPI and the server. Because baseUrl is read again on every call, the server
 * used is the one the system property names when a method runs, not when HttpHelper was created.
 * The companion's isX checks compare that same value against fixed addresses so callers can tell
 * which server is in use, and HttpHelper itself holds no state, so instances are interchangeable.
 */
package siau.android.base

import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

import siau.android.http.model.AddDeviceResponse
import siau.android.http.model.AdvertisementModel
import siau.android.http.model.ChildIdModel
import siau.android.http.model.ChildModel
import siau.android.http.model.DeviceModel
import siau.android.http.model.FamilyCountModel
import siau.android.http.model.FamilyListResponse
import siau.android.http.model.FlutterUrlModel
import siau.android.http.model.FootRecordResponse
import siau.android.http.model.FriendModel
import siau.android.http.model.GetAnalyseDateResponse
import siau.android.http.model.GetBrushListResponse
import siau.android.http.model.GetDefaultFamilyResponse
import siau.android.http.model.GetListType2Response
import siau.android.http.model.GetListTypeResponse
import siau.android.http.model.GetQiNiuInfoResponse
import siau.android.http.model.GetRemainingTimeResponse
import siau.android.http.model.GrowTrendResponse
import siau.android.http.model.HomeResponse
import siau.android.http.model.IsExistModel
import siau.android.http.model.ListHistoryModel
import siau.android.http.model.LoginResponse
import siau.android.http.model.MessageListResponse
import siau.android.http.model.ShoeSizeListModel
import siau.android.http.model.SystemMessageListResponse
import siau.android.http.model.UpdateModel
import siau.android.http.model.UserInfoModel
import siau.android.http.model.WXLoginResponse

/**
 * description  接口帮助类
 */

class HttpHelper {

    /**
     * Results typed Any leave parsing to the caller, and nothing here checks the response shape;
     * the same holds for every other method returning Observable<Any>.
     */
    fun getCaptcha(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).getCaptcha(any)

    }

    /**
     * smsLogin, passwordLogin and refreshToken all yield LoginResponse, so one handler can process
     * the result of any of the three.
     */
    fun smsLogin(any: Any): Observable<LoginResponse> {
        return InterfaceAPI(baseUrl).smsLogin(any)
    }

    fun passwordLogin(any: Any): Observable<LoginResponse> {
        return InterfaceAPI(baseUrl).passwordLogin(any)
    }

    //新建家庭
    fun createFamily(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).createFamily(any)
    }

    fun refreshToken(any: Any): Observable<LoginResponse> {
        return InterfaceAPI(baseUrl).refreshToken(any)
    }

    /**
     * No argument is forwarded to InterfaceAPI for this call; the same holds for the other
     * parameterless methods such as myBabyList, friendList and getFamilyList.
     */
    fun getDefaultFamily(): Observable<GetDefaultFamilyResponse> {
        return InterfaceAPI(baseUrl).getDefaultFamily()
    }

    fun getChildHomeData(any: Any): Observable<HomeResponse> {
        return InterfaceAPI(baseUrl).getChildHomeData(any)
    }

    fun getFootRecord(any: Any): Observable<FootRecordResponse> {
        return InterfaceAPI(baseUrl).getFootRecord(any)
    }

    fun addChild(any: Any): Observable<ChildIdModel> {
        return InterfaceAPI(baseUrl).addChild(any)
    }

    fun growTrend(any: Any): Observable<GrowTrendResponse> {
        return InterfaceAPI(baseUrl).growTrend(any)
    }

    /**
     * The result is a java.util.ArrayList rather than a read-only Kotlin List, so subscribers
     * receive a list they can modify.
     */
    fun listHistory(any: Any): Observable<ArrayList<ListHistoryModel>> {
        return InterfaceAPI(baseUrl).listHistory(any)
    }

    fun myBabyList(): Observable<ArrayList<ChildModel>> {
        return InterfaceAPI(baseUrl).myBabyList()
    }

    fun friendList(): Observable<ArrayList<FriendModel>> {
        return InterfaceAPI(baseUrl).friendList()
    }

    fun deleteHistory(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).deleteHistory(any)
    }

    fun getFamilyList(): Observable<FamilyListResponse> {
        return InterfaceAPI(baseUrl).getFamilyList()
    }

    /**
     * changeFamily, quitFamily and scanAddFamily share GetDefaultFamilyResponse with
     * getDefaultFamily, so a single handler can process all four results.
     */
    fun changeFamily(any: Any): Observable<GetDefaultFamilyResponse> {
        return InterfaceAPI(baseUrl).changeFamily(any)
    }

    fun recordWeight(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).recordWeight(any)
    }

    fun recordHeight(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).recordHeight(any)
    }

    fun recordFootSize(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).recordFootSize(any)
    }

    fun quitFamily(any: Any): Observable<GetDefaultFamilyResponse> {
        return InterfaceAPI(baseUrl).quitFamily(any)
    }

    fun deleteFamilyMember(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).deleteFamilyMember(any)
    }

    fun deleteChild(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).deleteChild(any)

    }

    /**
     * getChildInfo returns the same ChildModel type that myBabyList returns in a list, so a single
     * item and a list entry can be handled by the same code.
     */
    fun getChildInfo(any: Any): Observable<ChildModel> {
        return InterfaceAPI(baseUrl).getChildInfo(any)
    }

    fun editChild(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).editChild(any)
    }

    fun changeIdentity(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).changeIdentity(any)
    }

    fun scanAddFamily(any: Any): Observable<GetDefaultFamilyResponse> {
        return InterfaceAPI(baseUrl).scanAddFamily(any)
    }

    fun forgetPassword(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).forgetPassword(any)
    }

    fun getUserInfo(): Observable<UserInfoModel> {
        return InterfaceAPI(baseUrl).getUserInfo()
    }

    fun editUserInfo(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).editUserInfo(any)
    }

    fun setPassword(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).setPassword(any)
    }

    fun changePassword(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).changePassword(any)
    }

    fun getWXInfo(any: Any): Observable<WXLoginResponse> {
        return InterfaceAPI(baseUrl).getWXInfo(any)
    }

    /**
     * unBindWx forwards nothing, unlike bindWx, which passes its argument through.
     */
    fun unBindWx(): Observable<Any> {
        return InterfaceAPI(baseUrl).unBindWx()
    }

    fun bindWx(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).bindWx(any)
    }

    fun getMessageList(any: Any): Observable<MessageListResponse> {
        return InterfaceAPI(baseUrl).getMessageList(any)
    }

    fun readMark(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).readMark(any)
    }

    fun hideNotify(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).hideNotify(any)
    }

    fun getSystemMessageList(any: Any): Observable<SystemMessageListResponse> {
        return InterfaceAPI(baseUrl).getSystemMessageList(any)
    }

    fun getBindDeviceList(): Observable<ArrayList<DeviceModel>> {
        return InterfaceAPI(baseUrl).getBindDeviceList()
    }

    fun getListType(any: Any): Observable<GetListTypeResponse> {
        return InterfaceAPI(baseUrl).getListType(any)
    }

    fun getListType2(any: Any): Observable<GetListType2Response> {
        return InterfaceAPI(baseUrl).getListType2(any)
    }

    fun getQiNiuInfo(): Observable<GetQiNiuInfoResponse> {
        return InterfaceAPI(baseUrl).getQiNiuInfo()
    }

    fun changePhone(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).changePhone(any)
    }

    fun clickPushMessage(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).clickPushMessage(any)
    }

    fun downloadResource(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).downloadResource(any)
    }

    fun getUpdateInfo(any: Any): Observable<UpdateModel> {
        return InterfaceAPI(baseUrl).getUpdateInfo(any)
    }

    /**
     * getAnalyseDates yields bare Long values with no wrapper model, whereas getAnalyseDate yields
     * a GetAnalyseDateResponse.
     */
    fun getAnalyseDates(any: Any): Observable<ArrayList<Long>> {
        return InterfaceAPI(baseUrl).getAnalyseDates(any)
    }

    fun getAnalyseDate(any: Any): Observable<GetAnalyseDateResponse> {
        return InterfaceAPI(baseUrl).getAnalyseDate(any)
    }

    fun addDevice(any: Any): Observable<AddDeviceResponse> { //绑定设备
        return InterfaceAPI(baseUrl).addDevice(any)
    }

    fun unbindDevice(any: Any): Observable<Any> { //解绑设备
        return InterfaceAPI(baseUrl).unbindDevice(any)
    }

    fun checkCanBindBluetooth(any: Any): Observable<IsExistModel> {
        return InterfaceAPI(baseUrl).checkCanBindBluetooth(any)
    }

    fun shoeSizeList(): Observable<ArrayList<ShoeSizeListModel>> {
        return InterfaceAPI(baseUrl).shoeSizeList()
    }

    fun swapShoeSizeType(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).swapShoeSizeType(any)
    }

    fun makeOverFamily(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).makeOverFamily(any)
    }

    fun familyCount(): Observable<FamilyCountModel> {
        return InterfaceAPI(baseUrl).familyCount()
    }

    fun swapUnit(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).swapUnit(any)
    }

    fun checkAd(): Observable<AdvertisementModel> {
        return InterfaceAPI(baseUrl).checkAd()
    }

    fun hideAd(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).hideAd(any)
    }

    fun communityActivityDetail(any: Any): Observable<FlutterUrlModel> {
        return InterfaceAPI(baseUrl).communityActivityDetail(any)
    }

    fun getRemainingTime(any: Any): Observable<GetRemainingTimeResponse> {
        return InterfaceAPI(baseUrl).getRemainingTime(any)
    }

    fun getBrushList(any: Any): Observable<GetBrushListResponse> {
        return InterfaceAPI(baseUrl).getBrushList(any)
    }

    fun updateDeviceInfo(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).updateDeviceInfo(any)
    }

    fun updateCid(any: Any): Observable<Any> {
        return InterfaceAPI(baseUrl).updateCid(any)
    }

    /**
     * Each wrapper calls the InterfaceAPI method of the same name, so adding an endpoint means
     * adding that method to InterfaceAPI and a one-line wrapper here in the same pattern.
     */
    fun unRegister(): Observable<Any> {
        return InterfaceAPI(baseUrl).unRegister()
    }


    /**
     * Server addresses are compile-time constants, and the isX checks compare baseUrl to them by
     * exact string equality, so a property value that differs only by a missing trailing slash
     * matches none of them.
     */
    companion object {
        private const val localZ = "http://192.168.0.41:8881/"
        private const val innerTest = "http://192.168.0.17:8881/"
        private const val outerTest = "http://203.0.113.18:18881/"
        private const val online = "https://api.app.example/"
        private const val prepare = "https://pretest.app.example/"
        /**
         * baseUrl is the only switch between servers: online, unless the system property
         * app.baseUrl names another server (the replacement server on this machine).
         */
        val baseUrl: String get() = System.getProperty("app.baseUrl") ?: online
        /**
         * True whenever app.baseUrl is unset, because baseUrl then falls back to online. Example:
         * with no property set, isOnLine returns true and the other three checks return false.
         */
        fun isOnLine(): Boolean {
            return baseUrl == online
        }

        /**
         * An app.baseUrl value equal to none of the constants makes all four checks return false,
         * so callers cannot assume that one of them is true.
         */
        fun isInnerTest(): Boolean {
            return baseUrl == innerTest
        }

        fun isOuterTest(): Boolean {
            return baseUrl == outerTest
        }

        fun isPrepare(): Boolean {
            return baseUrl == prepare
        }
    }
}
