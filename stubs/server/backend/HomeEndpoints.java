// A replacement for the app's HTTP backend, for this machine: the Main screen and its Home tab
// (a child's latest records and chart, foot length and shoe size, the babies, the families and
// switching between them, the advert, bound devices, toothbrush calendar and brush-head time) and
// the endpoints that record weight, height and foot length.
package backend;

import backend.ReplacementServer.Call;
import backend.ReplacementServer.Endpoint;
import siau.android.http.model.AdvertIdModel;
import siau.android.http.model.AdvertisementModel;
import siau.android.http.model.BluetoothCodeModel;
import siau.android.http.model.ChartModel;
import siau.android.http.model.ChildIdModel;
import siau.android.http.model.FamilyIdModel;
import siau.android.http.model.FamilyListResponse;
import siau.android.http.model.FamilyModel;
import siau.android.http.model.FootRecordResponse;
import siau.android.http.model.GetBrushListModel;
import siau.android.http.model.GetBrushListRequest;
import siau.android.http.model.GetBrushListResponse;
import siau.android.http.model.GetRemainingTimeResponse;
import siau.android.http.model.HomeModel;
import siau.android.http.model.HomeRequest;
import siau.android.http.model.HomeResponse;
import siau.android.http.model.RecordHeightDataRequest;
import siau.android.http.model.RecordWeightDataRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static backend.ReplacementServer.fail;

final class HomeEndpoints {
    /** A brush head lasts this many days from its first brushing. */
    static final int HEAD_LIFE_DAYS = 90;
    static final long DAY_MS = 86_400_000;

    private final Store s;

    HomeEndpoints(Store store) {
        s = store;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("getChildHomeData", this::getChildHomeData);
        routes.put("getFootRecord", this::getFootRecord);
        routes.put("recordWeight", this::recordWeight);
        routes.put("recordHeight", this::recordHeight);
        routes.put("recordFootSize", this::recordFootSize);
        routes.put("myBabyList", c -> new ArrayList<>(s.families.getOrDefault(c.user().defaultFamilyId, Store.NO_FAMILY).children));
        routes.put("getFamilyList", this::getFamilyList);
        routes.put("changeFamily", this::changeFamily);
        routes.put("checkAd", this::checkAd);
        routes.put("hideAd", this::hideAd);
        routes.put("getBindDeviceList", c -> new ArrayList<>(s.families.getOrDefault(c.user().defaultFamilyId, Store.NO_FAMILY).devices));
        routes.put("getBrushList", this::getBrushList);
        routes.put("getRemainingTime", this::getRemainingTime);
    }

    /**
     * deviceType 1 weight, 2 height, in the family's unit: lastRecords the newest two (or one),
     * newest first, each with growth = its value minus the one before it (0 for the first ever);
     * recordList one chart point a day (that day's newest), oldest first.
     */
    private Object getChildHomeData(Call c) throws Exception {
        HomeRequest q = c.arg(HomeRequest.class);
        Store.Family f = familyOf(c, q.getChildId());
        if (q.getDeviceType() != Store.WEIGHT && q.getDeviceType() != Store.HEIGHT) throw fail("数据类型错误");
        String unit = q.getDeviceType() == Store.WEIGHT ? f.weightUnit : f.heightUnit;
        List<Store.Record> rs = s.records(q.getChildId(), q.getDeviceType());
        ArrayList<HomeModel> last = new ArrayList<>();
        for (int i = 0; i < Math.min(2, rs.size()); i++) {
            double value = Store.linear(unit, rs.get(i).value());
            double before = i + 1 < rs.size() ? Store.linear(unit, rs.get(i + 1).value()) : value;
            last.add(new HomeModel(Store.shown(unit, value - before), Store.shown(unit, value), rs.get(i).recordTime()));
        }
        TreeMap<String, Double> days = new TreeMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Store.Record r : rs) days.putIfAbsent(day.format(new Date(r.recordTime())), Store.shown(unit, Store.linear(unit, r.value())));
        ArrayList<ChartModel> chart = new ArrayList<>();
        days.forEach((date, value) -> chart.add(new ChartModel(value, date)));
        return new HomeResponse(last, chart);
    }

    /** The newest foot record: its time, length (cm) and shoe size in the family's shoesType; zeros when none. */
    private Object getFootRecord(Call c) throws Exception {
        int childId = c.arg(ChildIdModel.class).getChildId();
        Store.Family f = familyOf(c, childId);
        List<Store.Record> rs = s.records(childId, Store.FOOT);
        if (rs.isEmpty()) return new FootRecordResponse(0, 0, 0);
        double cm = rs.get(0).value();
        return new FootRecordResponse(rs.get(0).recordTime(), Store.round(cm, 1), Store.shoeSize(f.shoesType, cm));
    }

    /** value in weightUnit KG, JIN or LB; kept in kg. */
    private Object recordWeight(Call c) throws Exception {
        RecordWeightDataRequest q = c.arg(RecordWeightDataRequest.class);
        double v = positive(q.getValue());
        double kg = switch (String.valueOf(q.getWeightUnit())) {
            case "KG" -> v;
            case "JIN" -> v / 2;
            case "LB" -> v / 2.2046;
            default -> throw fail("单位错误");
        };
        return record(c, q.getChildId(), Store.WEIGHT, kg, q.getTimestamp(), q.getRecordType());
    }

    /**
     * value in heightUnit CM, or FT as feet.inches the way the app reads them ("5.11" 5 ft 11 in,
     * "5.01" 5 ft 1 in, a lone "5.1" 5 ft 10 in); kept in cm.
     */
    private Object recordHeight(Call c) throws Exception {
        RecordHeightDataRequest q = c.arg(RecordHeightDataRequest.class);
        double cm;
        if ("CM".equals(q.getHeightUnit())) {
            cm = positive(q.getValue());
        } else if ("FT".equals(q.getHeightUnit())) {
            positive(q.getValue());
            String[] parts = q.getValue().trim().split("\\.");
            int inches = parts.length < 2 ? 0 : parts[1].equals("1") ? 10 : Integer.parseInt(parts[1]);
            if (parts.length > 2 || inches > 11) throw fail("数据格式错误");
            cm = Integer.parseInt(parts[0]) * 30.48 + inches * 2.54;
        } else {
            throw fail("单位错误");
        }
        return record(c, q.getChildId(), Store.HEIGHT, cm, q.getTimestamp(), q.getRecordType());
    }

    /** The foot's length in cm (heightUnit CM). */
    private Object recordFootSize(Call c) throws Exception {
        RecordHeightDataRequest q = c.arg(RecordHeightDataRequest.class);
        if (!"CM".equals(q.getHeightUnit())) throw fail("单位错误");
        return record(c, q.getChildId(), Store.FOOT, positive(q.getValue()), q.getTimestamp(), q.getRecordType());
    }

    private Object record(Call c, int childId, int kind, double value, long time, int recordType) throws Exception {
        familyOf(c, childId);
        if (time <= 0) throw fail("记录时间错误");
        if (recordType != 1 && recordType != 2) throw fail("记录类型错误");
        s.addRecord(childId, kind, value, time, recordType);
        return null;
    }

    /** The families the user is in (named after their creator), their default one, and whether they created one. */
    private Object getFamilyList(Call c) throws Exception {
        Store.Account a = c.user();
        ArrayList<FamilyModel> list = new ArrayList<>();
        boolean own = false;
        for (Store.Family f : s.families.values()) {
            if (!f.members.containsKey(a.id)) continue;
            own |= f.creatorId == a.id;
            Store.Account creator = s.accounts.get(f.creatorId);
            list.add(new FamilyModel(f.id, (creator == null ? "" : creator.nickName) + "的家庭"));
        }
        return new FamilyListResponse(own ? 1 : 0, a.defaultFamilyId, list);
    }

    /** Makes one of the user's families their default one; answers as getDefaultFamily. */
    private Object changeFamily(Call c) throws Exception {
        int id = c.arg(FamilyIdModel.class).getFamilyId();
        Store.Account a = c.user();
        Store.Family f = s.families.get(id);
        if (f == null || !f.members.containsKey(a.id)) throw fail("您不在该家庭中");
        a.defaultFamilyId = id;
        return AccountEndpoints.defaultFamily(s, a, c.host());
    }

    /** The store's advert unless the user hid it; else one with every field empty (imageUrl "" shows none). */
    private Object checkAd(Call c) throws Exception {
        Store.Account a = c.user();
        AdvertisementModel ad = s.advert;
        if (ad == null || s.hiddenAdverts.getOrDefault(a.id, Set.of()).contains(ad.getAdvertId())) {
            return new AdvertisementModel("", "", "", 0, 0);
        }
        return ad;
    }

    /** The app sends it on any click on the advert: checkAd no longer offers it to this user. */
    private Object hideAd(Call c) throws Exception {
        String id = c.arg(AdvertIdModel.class).getAdvertId();
        Store.Account a = c.user();
        if (s.advert == null || !s.advert.getAdvertId().equals(id)) throw fail("广告不存在");
        s.hiddenAdverts.computeIfAbsent(a.id, k -> new HashSet<>()).add(id);
        return null;
    }

    /**
     * A toothbrush of the current family in currentMonth (yyyy-MM, yyyy-M or yyyy/MM; a day after it
     * is ignored): startTime the date (yyyy-MM-dd) of its first brushing ever, "" when none; list one
     * entry per day brushed that month, oldest first, starStatus 1 brushed before noon, 2 from noon, 3 both.
     */
    private Object getBrushList(Call c) throws Exception {
        GetBrushListRequest q = c.arg(GetBrushListRequest.class);
        String code = brush(c, q.getBluetoothCode());
        String[] ym = String.valueOf(q.getCurrentMonth()).trim().split("[-/]");
        int year, month;
        try {
            year = Integer.parseInt(ym[0]);
            month = Integer.parseInt(ym[1]);
        } catch (RuntimeException e) {
            throw fail("月份格式错误");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        TreeMap<String, Integer> stars = new TreeMap<>();
        long first = Long.MAX_VALUE;
        Calendar cal = Calendar.getInstance();
        for (Store.Brushing b : s.brushings) {
            if (!b.bluetoothCode().equals(code)) continue;
            first = Math.min(first, b.time());
            cal.setTimeInMillis(b.time());
            if (cal.get(Calendar.YEAR) != year || cal.get(Calendar.MONTH) + 1 != month) continue;
            stars.merge(day.format(cal.getTime()), cal.get(Calendar.HOUR_OF_DAY) < 12 ? 1 : 2, (x, y) -> x | y);
        }
        ArrayList<GetBrushListModel> list = new ArrayList<>();
        stars.forEach((date, star) -> list.add(new GetBrushListModel(date, star)));
        return new GetBrushListResponse(first == Long.MAX_VALUE ? "" : day.format(new Date(first)), list);
    }

    /**
     * Days left on the brush head: HEAD_LIFE_DAYS from its first brushing (all of them when unused);
     * promptStatus 1 when none are left.
     */
    private Object getRemainingTime(Call c) throws Exception {
        String code = brush(c, c.arg(BluetoothCodeModel.class).getBluetoothCode());
        long first = s.brushings.stream().filter(b -> b.bluetoothCode().equals(code))
                .mapToLong(Store.Brushing::time).min().orElse(-1);
        int left = first < 0 ? HEAD_LIFE_DAYS
                : (int) Math.max(0, HEAD_LIFE_DAYS - (System.currentTimeMillis() - first) / DAY_MS);
        return new GetRemainingTimeResponse(left, left == 0 ? 1 : 0);
    }

    /** The child's family, which must be one of the user's. */
    private Store.Family familyOf(Call c, int childId) throws Exception {
        Store.Account a = c.user();
        Store.Family f = s.familyOfChild(childId);
        if (f == null || !f.members.containsKey(a.id)) throw fail("宝宝不存在");
        return f;
    }

    /** A bluetoothCode of a toothbrush (deviceType 3) bound to the user's current family. */
    private String brush(Call c, String code) throws Exception {
        Store.Family f = s.families.getOrDefault(c.user().defaultFamilyId, Store.NO_FAMILY);
        if (f.devices.stream().noneMatch(d -> d.getDeviceType() == 3 && d.getBluetoothCode().equals(code))) {
            throw fail("设备不存在");
        }
        return code;
    }

    private static double positive(String text) throws Exception {
        try {
            double v = Double.parseDouble(text.trim());
            if (v > 0 && v < 1000) return v;
        } catch (RuntimeException e) {
            // falls through to the failure below
        }
        throw fail("数据格式错误");
    }
}
