// A replacement for the app's HTTP backend, for this machine: the settings and account endpoints
// (display units, password, phone number, WeChat binding, deleting the account).
package backend;

import backend.ReplacementServer.Call;
import backend.ReplacementServer.Endpoint;
import siau.android.http.model.ChangePasswordModel;
import siau.android.http.model.ChangePhoneRequest;
import siau.android.http.model.ChildModel;
import siau.android.http.model.NewPasswordModel;
import siau.android.http.model.SwapUnitRequest;
import siau.android.http.model.WXLoginRequest;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static backend.ReplacementServer.fail;

final class SettingsEndpoints {
    private final Store s;
    private final AccountEndpoints account;

    SettingsEndpoints(Store store, AccountEndpoints account) {
        s = store;
        this.account = account;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("swapUnit", this::swapUnit);
        routes.put("setPassword", this::setPassword);
        routes.put("changePassword", this::changePassword);
        routes.put("changePhone", this::changePhone);
        routes.put("bindWx", this::bindWx);
        routes.put("unBindWx", c -> {
            c.user().wxInfoId = 0;
            return null;
        });
        routes.put("unRegister", this::unRegister);
    }

    /**
     * unitType 1 weight (KG, JIN, LB), 2 height (CM, FT): the unit of the caller's default family,
     * which its babies' weight and height are then given in.
     */
    private Object swapUnit(Call c) throws Exception {
        SwapUnitRequest q = c.arg(SwapUnitRequest.class);
        Store.Family f = s.families.get(c.user().defaultFamilyId);
        if (f == null) throw fail("请先创建或加入家庭");
        boolean weight = q.getUnitType() == 1;
        if (!weight && q.getUnitType() != 2) throw fail("单位类型错误");
        String unit = q.getUnit();
        if (!(weight ? Set.of("KG", "JIN", "LB") : Set.of("CM", "FT")).contains(unit)) throw fail("单位错误");
        for (ChildModel child : f.children) {
            if (weight) {
                child.setWeight(convert(child.getWeightUnit(), unit, child.getWeight()));
                child.setWeightUnit(unit);
            } else {
                child.setHeight(convert(child.getHeightUnit(), unit, child.getHeight()));
                child.setHeightUnit(unit);
            }
        }
        if (weight) f.weightUnit = unit;
        else f.heightUnit = unit;
        return null;
    }

    /** A shown value (Store.shown) in one unit as the shown value in another; none (≤ 0) stays. */
    private static double convert(String from, String to, double shown) {
        if (shown <= 0) return shown;
        double base = switch (from) {
            case "JIN" -> shown / 2;
            case "LB" -> shown / 2.2046;
            case "FT" -> Math.floor(shown) * 30.48 + Math.round((shown - Math.floor(shown)) * 100) * 2.54;
            default -> shown;
        };
        return Store.shown(to, Store.linear(to, base));
    }

    private Object setPassword(Call c) throws Exception {
        Store.Account a = c.user();
        if (a.hasPassword()) throw fail("已设置过密码");
        a.setPassword(newPassword(c.arg(NewPasswordModel.class).getNewPassword()));
        return null;
    }

    private Object changePassword(Call c) throws Exception {
        ChangePasswordModel q = c.arg(ChangePasswordModel.class);
        Store.Account a = c.user();
        if (!a.passwordMatches(q.getOldPassword())) throw fail("原密码错误");
        a.setPassword(newPassword(q.getNewPassword()));
        return null;
    }

    private static String newPassword(String password) throws Exception {
        if (password == null || password.length() < 6) throw fail("密码至少6位");
        return password;
    }

    /** The new phone proves itself with the code getCaptcha (type 0) sent to it. */
    private Object changePhone(Call c) throws Exception {
        ChangePhoneRequest q = c.arg(ChangePhoneRequest.class);
        Store.Account a = c.user();
        String mobile = AccountEndpoints.mobile(q.getMobile());
        Store.Account holder = s.account(mobile);
        if (holder == a) throw fail("新手机号与当前手机号相同");
        if (holder != null) throw fail("该手机号已注册");
        account.takeCode(mobile, AccountEndpoints.CODE_LOGIN, q.getCaptcha());
        a.mobile = mobile;
        return null;
    }

    /** As with getWXInfo, the code WeChat hands the app stands for the WeChat identity. */
    private Object bindWx(Call c) throws Exception {
        String identity = c.arg(WXLoginRequest.class).getCode();
        Store.Account a = c.user();
        if (identity == null || identity.isBlank()) throw fail("微信授权失败");
        int wxInfoId = s.wxInfoIds.computeIfAbsent(identity, k -> s.nextId());
        Store.Account holder = s.accountByWx(wxInfoId);
        if (holder != null && holder != a) throw fail("该微信已绑定其他账号");
        a.wxInfoId = wxInfoId;
        return null;
    }

    /**
     * Deletes the account and its token; the families it created go with their babies and records
     * (their other members are left without a default family), and it leaves the others.
     */
    private Object unRegister(Call c) throws Exception {
        Store.Account a = c.user();
        Set<Integer> created = s.families.values().stream().filter(f -> f.creatorId == a.id).map(f -> f.id)
                .collect(Collectors.toSet());
        Set<Integer> children = created.stream().flatMap(id -> s.families.get(id).children.stream())
                .map(ChildModel::getChildId).collect(Collectors.toSet());
        s.records.removeIf(r -> children.contains(r.childId()));
        created.forEach(s.families::remove);
        s.families.values().forEach(f -> f.members.remove(a.id));
        s.accounts.values().stream().filter(o -> created.contains(o.defaultFamilyId)).forEach(o -> o.defaultFamilyId = 0);
        s.tokens.remove(a.token);
        s.accounts.remove(a.id);
        return null;
    }
}
