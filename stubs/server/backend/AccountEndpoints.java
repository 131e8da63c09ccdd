// A replacement for the app's HTTP backend, for this machine: the start-up and log-in endpoints
// (SMS codes, SMS / password / WeChat log-in, token refresh, forgotten password, default family,
// update check, push cid and install source).
package backend;

import backend.ReplacementServer.Call;
import backend.ReplacementServer.Endpoint;
import siau.android.http.model.CidRequest;
import siau.android.http.model.ForgetPasswordRequest;
import siau.android.http.model.GetDefaultFamilyResponse;
import siau.android.http.model.LoginResponse;
import siau.android.http.model.MobileRequest;
import siau.android.http.model.PasswordLoginRequest;
import siau.android.http.model.SmsLoginRequest;
import siau.android.http.model.SourceTypeModel;
import siau.android.http.model.UpdateModel;
import siau.android.http.model.UpdateRequest;
import siau.android.http.model.WXLoginRequest;
import siau.android.http.model.WXLoginResponse;

import java.util.ArrayList;
import java.util.Map;

import static backend.ReplacementServer.fail;

final class AccountEndpoints {
    /** captchaType of getCaptcha: 0 log-in (and change phone), 4 forgotten password */
    static final int CODE_LOGIN = 0, CODE_FORGET = 4;
    static final long CODE_LIFETIME_MS = 5 * 60_000;
    /** The picture of the invite's share, a served file. */
    static final String INVITE_PICTURE = "invite.png";

    private final Store s;

    AccountEndpoints(Store store) {
        s = store;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("getCaptcha", this::getCaptcha);
        routes.put("smsLogin", this::smsLogin);
        routes.put("passwordLogin", this::passwordLogin);
        routes.put("refreshToken", c -> login(c.user()));
        routes.put("getWXInfo", this::getWXInfo);
        routes.put("forgetPassword", this::forgetPassword);
        routes.put("getDefaultFamily", c -> defaultFamily(s, c.user(), c.host()));
        routes.put("getUpdateInfo", this::getUpdateInfo);
        routes.put("updateCid", c -> {
            c.user().cid = nonNull(c.arg(CidRequest.class).getMobileCid());
            return null;
        });
        routes.put("downloadResource", c -> {
            s.installSources.merge(nonNull(c.arg(SourceTypeModel.class).getSourceType()), 1, Integer::sum);
            return null;
        });
    }

    /** Sends a 6-digit code; the SMS gateway is outside, so the code goes to stdout. */
    private Object getCaptcha(Call c) throws Exception {
        MobileRequest q = c.arg(MobileRequest.class);
        String mobile = mobile(q.getMobile());
        if (q.getCaptchaType() != CODE_LOGIN && q.getCaptchaType() != CODE_FORGET) throw fail("验证码类型错误");
        if (q.getCaptchaType() == CODE_FORGET && s.account(mobile) == null) throw fail("该手机号未注册");
        String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
        s.codes.put(mobile + "#" + q.getCaptchaType(), new Store.Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        System.out.println("SMS code for " + mobile + ": " + code);
        return null;
    }

    /** Creates the account on first log-in; with wxInfoId it also binds that WeChat identity to the phone. */
    private Object smsLogin(Call c) throws Exception {
        SmsLoginRequest q = c.arg(SmsLoginRequest.class);
        String mobile = mobile(q.getMobile());
        Integer wx = q.getWxInfoId();
        if (wx != null && !s.wxInfoIds.containsValue(wx)) throw fail("微信授权已失效，请重新使用微信登录");
        takeCode(mobile, CODE_LOGIN, q.getCaptcha());
        Store.Account a = s.account(mobile);
        if (wx != null) {
            Store.Account holder = s.accountByWx(wx);
            if (holder != null && holder != a) throw fail("该微信已绑定其他手机号");
            if (a != null && a.wxInfoId != 0 && a.wxInfoId != wx) throw fail("该手机号已绑定其他微信");
        }
        if (a == null) a = s.createAccount(mobile);
        if (wx != null) a.wxInfoId = wx;
        return login(a);
    }

    private Object passwordLogin(Call c) throws Exception {
        PasswordLoginRequest q = c.arg(PasswordLoginRequest.class);
        Store.Account a = s.account(mobile(q.getMobile()));
        if (a == null) throw fail("该手机号未注册，请使用验证码登录");
        if (!a.hasPassword()) throw fail("该账号未设置密码，请使用验证码登录");
        if (!a.passwordMatches(q.getPassword())) throw fail("密码错误");
        return login(a);
    }

    /**
     * WeChat's own sign-in is not rebuilt: the code WeChat hands the app is taken as the WeChat
     * identity. A bound identity logs in; a new one gets token "" and userStatus 0, and the app then
     * binds a phone through smsLogin with the wxInfoId.
     */
    private Object getWXInfo(Call c) throws Exception {
        String identity = c.arg(WXLoginRequest.class).getCode();
        if (identity == null || identity.isBlank()) throw fail("微信授权失败");
        int wxInfoId = s.wxInfoIds.computeIfAbsent(identity, k -> s.nextId());
        Store.Account a = s.accountByWx(wxInfoId);
        if (a == null) return new WXLoginResponse("", wxInfoId, 0);
        LoginResponse l = login(a);
        return new WXLoginResponse(l.getToken(), wxInfoId, l.getUserStatus());
    }

    private Object forgetPassword(Call c) throws Exception {
        ForgetPasswordRequest q = c.arg(ForgetPasswordRequest.class);
        String mobile = mobile(q.getMobile());
        Store.Account a = s.account(mobile);
        if (a == null) throw fail("该手机号未注册");
        if (q.getNewPassword() == null || q.getNewPassword().length() < 6) throw fail("密码至少6位");
        takeCode(mobile, CODE_FORGET, q.getCaptcha());
        a.setPassword(q.getNewPassword());
        return null;
    }

    /**
     * updateType 0 (none) unless the app's version is older than the newest one; the link is the
     * APK this server serves, if it holds one (Store.release), else apkLink.
     */
    private Object getUpdateInfo(Call c) throws Exception {
        UpdateRequest q = c.arg(UpdateRequest.class);
        int type = compareVersions(q.getVersion(), s.latestVersion) < 0 ? s.updateType : 0;
        int source = q.getSourceType() == null ? 1 : q.getSourceType();
        String link = s.apkLink.isEmpty() && s.files.containsKey(s.apkKey())
                ? "http://" + c.host() + FamilyEndpoints.FILES + s.apkKey() : s.apkLink;
        return new UpdateModel(source, type, s.latestVersion, s.versionContent, link);
    }

    private LoginResponse login(Store.Account a) {
        return new LoginResponse(s.issueToken(a), s.userStatus(a));
    }

    /** The user's default family as the app reads it; also the answer of changeFamily, quitFamily and scanAddFamily. */
    static GetDefaultFamilyResponse defaultFamily(Store s, Store.Account a, String host) {
        Store.Family f = s.families.getOrDefault(a.defaultFamilyId, Store.NO_FAMILY);
        Store.Member m = f.members.getOrDefault(a.id, Store.NO_MEMBER);
        String inviteUrl = f.id == 0 ? "" : "http://" + host + "/invite?userId=" + a.id + "&familyId=" + f.id;
        // the invite's share texts and its picture, which this server serves; footGuide 0: the shoe-size guide
        // comes once, with addDevice's answer.
        s.files.putIfAbsent(INVITE_PICTURE, CommunityEndpoints.PICTURE);
        return new GetDefaultFamilyResponse(f.id, f.creatorId == a.id ? 1 : 0, m.identityType,
                a.wxInfoId != 0 ? 1 : 0, a.hasPassword() ? 1 : 0, m.userIdentity, a.avatar, a.mobile, a.nickName,
                inviteUrl, s.userStatus(a), s.unread(a.id), new ArrayList<>(f.devices), new ArrayList<>(f.children),
                "user" + a.id, a.nickName + "邀请你加入家庭", "一起记录宝宝的成长",
                "http://" + host + FamilyEndpoints.FILES + INVITE_PICTURE, 0, 0, f.shoesType, f.weightUnit, f.heightUnit);
    }

    void takeCode(String mobile, int type, String code) throws Exception {
        Store.Code sent = s.codes.get(mobile + "#" + type);
        if (sent == null || sent.expiresAt() < System.currentTimeMillis() || !sent.code().equals(code)) {
            throw fail("验证码错误或已过期");
        }
        s.codes.remove(mobile + "#" + type);
    }

    static String mobile(String mobile) throws Exception {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return mobile;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /** Compares dotted versions numerically ("1.1.3" < "1.2.0"); a missing or odd version counts as oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
