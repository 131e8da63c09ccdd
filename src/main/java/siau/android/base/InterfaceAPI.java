/*
 * Wraps a server interface object in calls that return Observables, and sends every request
 * through one fixed pipeline. A call that takes a payload turns it into JSON with Gson and runs
 * that string through ASEJava.aesEncrypt. It then passes the result, inside a SignRequest, to the
 * interface method of the same name. A call without a payload invokes its interface method
 * directly. Each reply stream is flat-mapped through a ResultFunc or ResultListFunc built for the
 * expected class, has errors routed to a ThrowableFunc, and is finally composed with the
 * transformer from RxHelper.INSTANCE.rxSchedulerHelper(). The only state is the interface object,
 * which is fixed when an instance is built.
 */
package siau.android.base;

import com.google.gson.Gson;

import hhm.android.http.ASEJava;
import hhm.android.http.ResultFunc;
import hhm.android.http.ResultListFunc;
import hhm.android.http.RxHelper;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;

import siau.android.http.InterfaceService;
import siau.android.http.SBRetrofitClient;
import siau.android.http.SignRequest;
import siau.android.http.model.AddDeviceResponse;
import siau.android.http.model.AdvertisementModel;
import siau.android.http.model.ChildIdModel;
import siau.android.http.model.ChildModel;
import siau.android.http.model.DeviceModel;
import siau.android.http.model.FamilyCountModel;
import siau.android.http.model.FamilyListResponse;
import siau.android.http.model.FlutterUrlModel;
import siau.android.http.model.FootRecordResponse;
import siau.android.http.model.FriendModel;
import siau.android.http.model.GetAnalyseDateResponse;
import siau.android.http.model.GetBrushListResponse;
import siau.android.http.model.GetDefaultFamilyResponse;
import siau.android.http.model.GetListType2Response;
import siau.android.http.model.GetListTypeResponse;
import siau.android.http.model.GetQiNiuInfoResponse;
import siau.android.http.model.GetRemainingTimeResponse;
import siau.android.http.model.GrowTrendResponse;
import siau.android.http.model.HomeResponse;
import siau.android.http.model.IsExistModel;
import siau.android.http.model.ListHistoryModel;
import siau.android.http.model.LoginResponse;
import siau.android.http.model.MessageListResponse;
import siau.android.http.model.ShoeSizeListModel;
import siau.android.http.model.SystemMessageListResponse;
import siau.android.http.model.UpdateModel;
import siau.android.http.model.UserInfoModel;
import siau.android.http.model.WXLoginResponse;

/**
 * Instances share nothing with each other: the base URL is bound once per instance through the
 * interface object built in the constructor, so reaching a second base URL needs a second
 * instance.
 */
public class InterfaceAPI {
    /**
     * Final and assigned only in the constructor, so every call on one instance goes through the
     * same interface object for the instance's whole lifetime.
     */
    private final InterfaceService interfaceService;

    /**
     * Builds an SBRetrofitClient for the given base URL and keeps only the interface object it
     * hands back; the client object itself is not stored in this class.
     */
    public InterfaceAPI(String baseURl) {
        interfaceService = (new SBRetrofitClient(baseURl)).getInterfaceService();
    }

    /**
     * Serialization and encryption run synchronously when this method is called, not when the
     * Observable is subscribed. An exception from ASEJava.aesEncrypt therefore leaves through the
     * declared throws clause and never reaches the stream's error path or the ThrowableFunc.
     */
    public Observable<Object> getCaptcha(Object jsonObject) throws Exception {
        // A new Gson is built on each call. A map holding key "page" mapped to 1 becomes the
        // string {"page":1}, and a null argument becomes the four-character string null, which is
        // still encrypted and sent.
        String jsonreuest = new Gson().toJson(jsonObject);

        // Operator order matters here. flatMap comes before onErrorResumeNext, so a failure raised
        // while ResultFunc converts the reply is also handed to ThrowableFunc. compose comes last,
        // so RxHelper's transformer wraps the whole chain, error fallback included. The explicit
        // ResultFunc<Object> is equivalent to the diamond form used in the other methods.
        return interfaceService.getCaptcha(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<Object>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits a LoginResponse that ResultFunc decodes from the reply; the payload takes the same
     * JSON-then-encrypt path as getCaptcha.
     */
    public Observable<LoginResponse> smsLogin(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.smsLogin(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(LoginResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Same request and result types as smsLogin, with only the interface method differing, so
     * subscribers to either call receive a LoginResponse.
     */
    public Observable<LoginResponse> passwordLogin(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.passwordLogin(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(LoginResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object, so subscribers get whatever ResultFunc yields for Object.class
     * rather than a dedicated model; a caller that only needs completion can ignore the value.
     */
    public Observable<Object> createFamily(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.createFamily(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Decodes into LoginResponse like both login calls, so its result can be consumed by the same
     * handling code as a fresh login.
     */
    public Observable<LoginResponse> refreshToken(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.refreshToken(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(LoginResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload, so no Gson or encryption step runs and nothing here can throw a checked
     * exception; the interface call's Observable feeds the pipeline as is.
     */
    public Observable<GetDefaultFamilyResponse> getDefaultFamily() {
        return interfaceService.getDefaultFamily()
                .flatMap(new ResultFunc<>(GetDefaultFamilyResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits a HomeResponse. The caller's object is read only during the synchronous toJson call,
     * so changes the caller makes to it afterwards do not reach this request.
     */
    public Observable<HomeResponse> getChildHomeData(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getChildHomeData(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(HomeResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits a FootRecordResponse per reply converted by ResultFunc; any conversion failure flows
     * on to ThrowableFunc rather than being thrown here.
     */
    public Observable<FootRecordResponse> getFootRecord(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getFootRecord(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(FootRecordResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Decodes into ChildIdModel, a different type from the ChildModel that getChildInfo and
     * myBabyList emit.
     */
    public Observable<ChildIdModel> addChild(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.addChild(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(ChildIdModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits a GrowTrendResponse; because encryption happens before the Observable exists, a
     * failure there surfaces as an exception from this method, not as an onError signal.
     */
    public Observable<GrowTrendResponse> growTrend(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.growTrend(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(GrowTrendResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Uses ResultListFunc with element class ListHistoryModel, so the stream emits an ArrayList of
     * that type instead of a single model. Both the list type and the element type are spelled out
     * as type arguments.
     */
    public Observable<ArrayList<ListHistoryModel>> listHistory(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.listHistory(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultListFunc<ArrayList<ListHistoryModel>, ListHistoryModel>(ListHistoryModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object; whether the operation worked is seen through onNext or the error
     * path, not through a model's fields.
     */
    public Observable<Object> deleteHistory(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.deleteHistory(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload. It emits a single FamilyListResponse wrapper rather than an ArrayList,
     * which is why ResultFunc is used instead of ResultListFunc.
     */
    public Observable<FamilyListResponse> getFamilyList() {
        return interfaceService.getFamilyList()
                .flatMap(new ResultFunc<>(FamilyListResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Decodes into GetDefaultFamilyResponse, the same type getDefaultFamily emits, so subscribers
     * to either call receive the same shape of data.
     */
    public Observable<GetDefaultFamilyResponse> changeFamily(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.changeFamily(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(GetDefaultFamilyResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object; the payload is serialized and encrypted eagerly, exactly as in
     * the other record calls below.
     */
    public Observable<Object> recordWeight(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.recordWeight(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Mirrors recordWeight in every step; only the interface method invoked differs.
     */
    public Observable<Object> recordHeight(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.recordHeight(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Same pipeline as the other record calls, with the result left as Object.
     */
    public Observable<Object> recordFootSize(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.recordFootSize(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload and emits an ArrayList of ChildModel, the element type that getChildInfo
     * emits one at a time.
     */
    public Observable<ArrayList<ChildModel>> myBabyList() {
        return interfaceService.myBabyList()
                .flatMap(new ResultListFunc<ArrayList<ChildModel>, ChildModel>(ChildModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload; ResultListFunc is given FriendModel.class, so the stream emits an
     * ArrayList of FriendModel.
     */
    public Observable<ArrayList<FriendModel>> friendList() {
        return interfaceService.friendList()
                .flatMap(new ResultListFunc<ArrayList<FriendModel>, FriendModel>(FriendModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Decodes into GetDefaultFamilyResponse, like changeFamily and scanAddFamily, so a single
     * consumer type covers all three results.
     */
    public Observable<GetDefaultFamilyResponse> quitFamily(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.quitFamily(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(GetDefaultFamilyResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object; the method returns only after the encrypted body is built, and
     * the request itself runs once the stream is subscribed.
     */
    public Observable<Object> deleteFamilyMember(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.deleteFamilyMember(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The same pipeline as deleteFamilyMember, calling a different interface method.
     */
    public Observable<Object> deleteChild(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.deleteChild(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits one ChildModel decoded by ResultFunc, the single-item counterpart of the list that
     * myBabyList produces.
     */
    public Observable<ChildModel> getChildInfo(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getChildInfo(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(ChildModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object; the payload's JSON comes from the whole object the caller
     * passes, with nothing filtered out here.
     */
    public Observable<Object> editChild(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.editChild(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Same Object-typed pipeline; any exception from ASEJava.aesEncrypt is thrown to the caller
     * before an Observable is returned.
     */
    public Observable<Object> changeIdentity(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.changeIdentity(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Decodes into GetDefaultFamilyResponse, sharing that result type with changeFamily and
     * quitFamily.
     */
    public Observable<GetDefaultFamilyResponse> scanAddFamily(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.scanAddFamily(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(GetDefaultFamilyResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object; the payload follows the same Gson and ASEJava path as the other
     * payload calls.
     */
    public Observable<Object> forgetPassword(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.forgetPassword(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload and emits a UserInfoModel; with no encryption step, the method has no
     * throws clause.
     */
    public Observable<UserInfoModel> getUserInfo() {
        return interfaceService.getUserInfo()
                .flatMap(new ResultFunc<>(UserInfoModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object; the caller's object is serialized in full before encryption.
     */
    public Observable<Object> editUserInfo(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.editUserInfo(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The same Object-typed pipeline, with a different interface method at its start.
     */
    public Observable<Object> setPassword(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.setPassword(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Identical steps to setPassword; only the interface method differs.
     */
    public Observable<Object> changePassword(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.changePassword(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits a WXLoginResponse decoded by ResultFunc, a separate type from the LoginResponse of the
     * other login calls.
     */
    public Observable<WXLoginResponse> getWXInfo(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getWXInfo(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(WXLoginResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload, so it has no throws clause; the Object-typed result only signals
     * completion or error.
     */
    public Observable<Object> unBindWx() {
        return interfaceService.unBindWx()
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes a payload, unlike unBindWx, so it goes through Gson and encryption and declares throws
     * Exception.
     */
    public Observable<Object> bindWx(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.bindWx(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits a MessageListResponse wrapper through ResultFunc, not through ResultListFunc.
     */
    public Observable<MessageListResponse> getMessageList(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getMessageList(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(MessageListResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object; the encrypted payload is built before the Observable is
     * returned.
     */
    public Observable<Object> readMark(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.readMark(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Same Object-typed pipeline as readMark, calling a different interface method.
     */
    public Observable<Object> hideNotify(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.hideNotify(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Decodes into SystemMessageListResponse, a wrapper type distinct from the MessageListResponse
     * of getMessageList.
     */
    public Observable<SystemMessageListResponse> getSystemMessageList(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getSystemMessageList(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(SystemMessageListResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload and emits an ArrayList of DeviceModel through ResultListFunc.
     */
    public Observable<ArrayList<DeviceModel>> getBindDeviceList() {
        return interfaceService.getBindDeviceList()
                .flatMap(new ResultListFunc<ArrayList<DeviceModel>, DeviceModel>(DeviceModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits a GetListTypeResponse; the payload's JSON is built by Gson's default reflection over
     * the object passed in.
     */
    public Observable<GetListTypeResponse> getListType(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getListType(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(GetListTypeResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Same pipeline as getListType, but decoded into GetListType2Response.
     */
    public Observable<GetListType2Response> getListType2(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getListType2(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(GetListType2Response.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload and emits a GetQiNiuInfoResponse; nothing in it is encrypted by this class.
     */
    public Observable<GetQiNiuInfoResponse> getQiNiuInfo() {
        return interfaceService.getQiNiuInfo()
                .flatMap(new ResultFunc<>(GetQiNiuInfoResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object; serialization and encryption run before the Observable exists.
     */
    public Observable<Object> changePhone(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.changePhone(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The same Object-typed pipeline, starting from a different interface method.
     */
    public Observable<Object> clickPushMessage(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.clickPushMessage(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Even though the method name mentions a resource, the result is decoded only as Object
     * through ResultFunc; no byte stream is handled here.
     */
    public Observable<Object> downloadResource(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.downloadResource(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits an UpdateModel decoded by ResultFunc from the reply.
     */
    public Observable<UpdateModel> getUpdateInfo(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getUpdateInfo(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(UpdateModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * ResultListFunc is given Long.class, so each emission is an ArrayList of Long values, not a
     * model object.
     */
    public Observable<ArrayList<Long>> getAnalyseDates(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getAnalyseDates(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultListFunc<ArrayList<Long>, Long>(Long.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The single-result counterpart of getAnalyseDates, decoded into GetAnalyseDateResponse.
     */
    public Observable<GetAnalyseDateResponse> getAnalyseDate(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getAnalyseDate(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(GetAnalyseDateResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits an AddDeviceResponse; an encryption failure is thrown from this method, while
     * conversion failures go to ThrowableFunc.
     */
    public Observable<AddDeviceResponse> addDevice(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.addDevice(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(AddDeviceResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object; the payload passes through the same JSON and encryption steps as
     * addDevice.
     */
    public Observable<Object> unbindDevice(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.unbindDevice(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits an IsExistModel decoded by ResultFunc.
     */
    public Observable<IsExistModel> checkCanBindBluetooth(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.checkCanBindBluetooth(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(IsExistModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload and emits an ArrayList of ShoeSizeListModel through ResultListFunc.
     */
    public Observable<ArrayList<ShoeSizeListModel>> shoeSizeList() {
        return interfaceService.shoeSizeList()
                .flatMap(new ResultListFunc<ArrayList<ShoeSizeListModel>, ShoeSizeListModel>(ShoeSizeListModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object; the caller's object is encoded and encrypted before the stream
     * is built.
     */
    public Observable<Object> swapShoeSizeType(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.swapShoeSizeType(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The same Object-typed pipeline, calling a different interface method.
     */
    public Observable<Object> makeOverFamily(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.makeOverFamily(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload and emits a FamilyCountModel; it has no throws clause because nothing is
     * encrypted.
     */
    public Observable<FamilyCountModel> familyCount() {
        return interfaceService.familyCount()
                .flatMap(new ResultFunc<>(FamilyCountModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object, following the same request steps as swapShoeSizeType.
     */
    public Observable<Object> swapUnit(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.swapUnit(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload and emits an AdvertisementModel through ResultFunc.
     */
    public Observable<AdvertisementModel> checkAd() {
        return interfaceService.checkAd()
                .flatMap(new ResultFunc<>(AdvertisementModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes a payload, unlike checkAd, so it declares throws Exception for the encryption step;
     * the result is typed Object.
     */
    public Observable<Object> hideAd(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.hideAd(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits a FlutterUrlModel decoded by ResultFunc.
     */
    public Observable<FlutterUrlModel> communityActivityDetail(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.communityActivityDetail(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(FlutterUrlModel.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits a GetRemainingTimeResponse; the payload is serialized eagerly on the calling thread.
     */
    public Observable<GetRemainingTimeResponse> getRemainingTime(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getRemainingTime(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(GetRemainingTimeResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Emits a GetBrushListResponse wrapper through ResultFunc, not an ArrayList.
     */
    public Observable<GetBrushListResponse> getBrushList(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.getBrushList(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(GetBrushListResponse.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The result is typed Object; the request body is the encrypted JSON of the caller's object.
     */
    public Observable<Object> updateDeviceInfo(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.updateDeviceInfo(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * The same Object-typed pipeline as updateDeviceInfo, calling a different interface method.
     */
    public Observable<Object> updateCid(Object jsonObject) throws Exception {
        String jsonreuest = new Gson().toJson(jsonObject);

        return interfaceService.updateCid(new SignRequest(ASEJava.aesEncrypt(jsonreuest)))
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

    /**
     * Takes no payload, so the request goes out without Gson or ASEJava. Its declared throws
     * Exception still obliges callers to catch it or declare it.
     */
    public Observable<Object> unRegister() throws Exception {
        return interfaceService.unRegister()
                .flatMap(new ResultFunc<>(Object.class))
                .onErrorResumeNext(new ThrowableFunc<>())
                .compose(RxHelper.INSTANCE.rxSchedulerHelper());
    }

}
