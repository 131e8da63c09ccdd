// A replacement for the app's HTTP backend, for this machine: a child's records over time (the
// history by day with each day's average, deleting records, the trend over a span of dates, the
// days with an analysis and one day's analysis against a growth reference) and the family's
// shoe-size standard.
package backend;

import backend.ReplacementServer.Call;
import backend.ReplacementServer.Endpoint;
import siau.android.http.model.ChartModel;
import siau.android.http.model.ChildModel;
import siau.android.http.model.GetAnalyseDateRequest;
import siau.android.http.model.GetAnalyseDateResponse;
import siau.android.http.model.GetAnalyseDatesRequest;
import siau.android.http.model.GrowTrendResponse;
import siau.android.http.model.ListHistoryChildModel;
import siau.android.http.model.ListHistoryDeleteRequest;
import siau.android.http.model.ListHistoryModel;
import siau.android.http.model.ListHistoryRequest;
import siau.android.http.model.SeeTrendsRequest;
import siau.android.http.model.ShoeSizeListModel;
import siau.android.http.model.ShoesSizeTypeModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.ReplacementServer.fail;

final class RecordEndpoints {
    /** The shoe-size standards: type → name. */
    static final Map<Integer, String> SHOE_SIZE_TYPES = Map.of(1, "中国码", 2, "欧码");

    /**
     * Growth reference medians (after the WHO child growth standards), at ages 0, 1, 2, 3, 4, 5, 6,
     * 9, 12, 18, 24, 36, 48 and 60 months: weight (kg) and length/height (cm), boys and girls.
     */
    static final int[] AGES = {0, 1, 2, 3, 4, 5, 6, 9, 12, 18, 24, 36, 48, 60};
    static final double[] WEIGHT_BOYS = {3.3, 4.5, 5.6, 6.4, 7.0, 7.5, 7.9, 8.9, 9.6, 10.9, 12.2, 14.3, 16.3, 18.3};
    static final double[] WEIGHT_GIRLS = {3.2, 4.2, 5.1, 5.8, 6.4, 6.9, 7.3, 8.2, 8.9, 10.2, 11.5, 13.9, 16.1, 18.2};
    static final double[] HEIGHT_BOYS = {49.9, 54.7, 58.4, 61.4, 63.9, 65.9, 67.6, 72.0, 75.7, 82.3, 87.8, 96.1, 103.3, 110.0};
    static final double[] HEIGHT_GIRLS = {49.1, 53.7, 57.1, 59.8, 62.1, 64.0, 65.7, 70.1, 74.0, 80.7, 86.4, 95.1, 102.7, 109.4};
    /** The normal interval as factors of the median (about ±2 standard deviations). */
    static final double WEIGHT_LOW = 0.8, WEIGHT_HIGH = 1.25, HEIGHT_LOW = 0.93, HEIGHT_HIGH = 1.07;

    private final Store s;

    RecordEndpoints(Store store) {
        s = store;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("listHistory", this::listHistory);
        routes.put("deleteHistory", this::deleteHistory);
        routes.put("growTrend", this::growTrend);
        routes.put("getAnalyseDates", this::getAnalyseDates);
        routes.put("getAnalyseDate", this::getAnalyseDate);
        routes.put("shoeSizeList", this::shoeSizeList);
        routes.put("swapShoeSizeType", this::swapShoeSizeType);
    }

    /**
     * dataType 1 weight, 2 height (in the family's unit), 3 foot (cm, with its shoe size): the days
     * with records up to the end of year/month, newest first, pageSize days a page (pageNo from 1);
     * each day its date (yyyy-MM-dd), average and records, newest first, each with growth = its
     * value minus the record before it (0 for the first ever).
     */
    private Object listHistory(Call c) throws Exception {
        ListHistoryRequest q = c.arg(ListHistoryRequest.class);
        Store.Family f = familyOf(c, q.getChildId());
        int kind = kind(q.getDataType());
        if (q.getMonth() < 1 || q.getMonth() > 12 || q.getPageNo() < 1 || q.getPageSize() < 1) throw fail("请求参数错误");
        Calendar end = Calendar.getInstance();
        end.clear();
        end.set(q.getYear(), q.getMonth(), 1);
        String unit = unit(f, kind);
        List<Store.Record> rs = s.records(q.getChildId(), kind);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        LinkedHashMap<String, ArrayList<ListHistoryChildModel>> days = new LinkedHashMap<>();
        Map<String, Double> sums = new LinkedHashMap<>();
        for (int i = 0; i < rs.size(); i++) {
            Store.Record r = rs.get(i);
            if (r.recordTime() >= end.getTimeInMillis()) continue;
            double value = linear(unit, r.value());
            double before = i + 1 < rs.size() ? linear(unit, rs.get(i + 1).value()) : value;
            String date = day.format(new Date(r.recordTime()));
            sums.merge(date, value, Double::sum);
            days.computeIfAbsent(date, k -> new ArrayList<>()).add(new ListHistoryChildModel(q.getChildId(),
                    Store.shown(unit, value - before), r.id(), date, r.recordTime(), r.recordType(),
                    Store.shown(unit, value), false, kind == Store.FOOT ? Store.shoeSize(f.shoesType, r.value()) : 0));
        }
        ArrayList<ListHistoryModel> page = new ArrayList<>();
        long from = (long) (q.getPageNo() - 1) * q.getPageSize();
        days.entrySet().stream().skip(from).limit(q.getPageSize()).forEach(e -> page.add(new ListHistoryModel(
                Store.shown(unit, Store.round(sums.get(e.getKey()) / e.getValue().size(), 2)), e.getKey(), e.getValue(), false)));
        return page;
    }

    /** Deletes records of the child of that dataType; only the family's creator may, and every id must be one. */
    private Object deleteHistory(Call c) throws Exception {
        ListHistoryDeleteRequest q = c.arg(ListHistoryDeleteRequest.class);
        Store.Family f = familyOf(c, q.getChildId());
        int kind = kind(q.getDataType());
        if (f.creatorId != c.user().id) throw fail("您无权删除该数据");
        List<Store.Record> rs = s.records(q.getChildId(), kind);
        ArrayList<Store.Record> removed = new ArrayList<>();
        for (Integer id : q.getRecordIds()) {
            Store.Record r = rs.stream().filter(x -> id != null && x.id() == id).findFirst().orElse(null);
            if (r == null) throw fail("数据不存在");
            if (!removed.contains(r)) removed.add(r);
        }
        if (removed.isEmpty()) throw fail("请选择要删除的数据");
        s.removeRecords(removed);
        return null;
    }

    /**
     * dataType 1 weight, 2 height, in the family's unit: one point a day (that day's newest) from
     * startTime to endTime (epoch ms, inclusive), oldest first; show whether there is any.
     */
    private Object growTrend(Call c) throws Exception {
        SeeTrendsRequest q = c.arg(SeeTrendsRequest.class);
        Store.Family f = familyOf(c, q.getChildId());
        int kind = kind(q.getDataType());
        if (kind == Store.FOOT) throw fail("数据类型错误");
        if (q.getStartTime() >= q.getEndTime()) throw fail("开始时间不能晚于结束时间");
        String unit = unit(f, kind);
        TreeMap<String, Double> days = new TreeMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Store.Record r : s.records(q.getChildId(), kind)) {
            if (r.recordTime() < q.getStartTime() || r.recordTime() > q.getEndTime()) continue;
            days.putIfAbsent(day.format(new Date(r.recordTime())), Store.shown(unit, linear(unit, r.value())));
        }
        ArrayList<ChartModel> list = new ArrayList<>();
        days.forEach((date, value) -> list.add(new ChartModel(value, date)));
        return new GrowTrendResponse(list, !list.isEmpty());
    }

    /** dictCode WEIGHT or HEIGHT: the local midnights (epoch ms) of the days with records, newest first. */
    private Object getAnalyseDates(Call c) throws Exception {
        GetAnalyseDatesRequest q = c.arg(GetAnalyseDatesRequest.class);
        familyOf(c, q.getChildId());
        int kind = dictKind(q.getDictCode());
        ArrayList<Long> dates = new ArrayList<>();
        for (Store.Record r : s.records(q.getChildId(), kind)) {
            long midnight = midnight(r.recordTime());
            if (!dates.contains(midnight)) dates.add(midnight);
        }
        if (dates.isEmpty()) throw fail("暂无分析数据");
        return dates;
    }

    /**
     * The newest record from inquireStartTime to inquireEndTime against the reference at the
     * child's age that day: intervalList the normal interval, reference the age in whole months,
     * weight or height the record's value, difference that value minus the reference median; all
     * in the family's unit.
     */
    private Object getAnalyseDate(Call c) throws Exception {
        GetAnalyseDateRequest q = c.arg(GetAnalyseDateRequest.class);
        Store.Family f = familyOf(c, q.getChildId());
        int kind = dictKind(q.getDictCode());
        Store.Record r = s.records(q.getChildId(), kind).stream()
                .filter(x -> x.recordTime() >= q.getInquireStartTime() && x.recordTime() <= q.getInquireEndTime())
                .findFirst().orElse(null);
        if (r == null) throw fail("当天没有数据");
        ChildModel child = f.children.stream().filter(x -> x.getChildId() == q.getChildId()).findFirst().orElseThrow();
        int months = ageInMonths(child.getBirthday(), r.recordTime());
        double median = median(kind == Store.WEIGHT ? (child.getSex() == 2 ? WEIGHT_GIRLS : WEIGHT_BOYS)
                : (child.getSex() == 2 ? HEIGHT_GIRLS : HEIGHT_BOYS), months);
        String unit = unit(f, kind);
        double low = median * (kind == Store.WEIGHT ? WEIGHT_LOW : HEIGHT_LOW);
        double high = median * (kind == Store.WEIGHT ? WEIGHT_HIGH : HEIGHT_HIGH);
        ArrayList<Double> interval = new ArrayList<>(List.of(Store.shown(unit, linear(unit, low)), Store.shown(unit, linear(unit, high))));
        double value = Store.shown(unit, linear(unit, r.value()));
        double difference = Store.shown(unit, linear(unit, r.value()) - linear(unit, median));
        return new GetAnalyseDateResponse(interval, months, q.getInquireStartTime(),
                kind == Store.HEIGHT ? value : 0, kind == Store.WEIGHT ? value : 0, difference);
    }

    /** The standards, the current family's marked with currentType 1 and select. */
    private Object shoeSizeList(Call c) throws Exception {
        Store.Family f = s.families.getOrDefault(c.user().defaultFamilyId, Store.NO_FAMILY);
        ArrayList<ShoeSizeListModel> list = new ArrayList<>();
        new TreeMap<>(SHOE_SIZE_TYPES).forEach((type, name) -> list.add(new ShoeSizeListModel(type, name,
                type == f.shoesType.getType() ? 1 : 0, type == f.shoesType.getType())));
        return list;
    }

    /** Sets the current family's shoe-size standard. */
    private Object swapShoeSizeType(Call c) throws Exception {
        int type = c.arg(ShoesSizeTypeModel.class).getShoesSizeType();
        Store.Family f = s.families.get(c.user().defaultFamilyId);
        if (f == null) throw fail("您还没有家庭");
        if (!SHOE_SIZE_TYPES.containsKey(type)) throw fail("鞋码标准不存在");
        f.shoesType = new ShoeSizeListModel(type, SHOE_SIZE_TYPES.get(type), 1, true);
        return null;
    }

    /** A reference median at an age in months, straight between the table's ages; the last beyond it. */
    static double median(double[] table, int months) {
        for (int i = 1; i < AGES.length; i++) {
            if (months <= AGES[i]) {
                return table[i - 1] + (table[i] - table[i - 1]) * (months - AGES[i - 1]) / (AGES[i] - AGES[i - 1]);
            }
        }
        return table[table.length - 1];
    }

    /** Whole months from birth to the time, 0 before birth. */
    static int ageInMonths(long birthday, long time) {
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(birthday);
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(time);
        int months = (t.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + t.get(Calendar.MONTH) - b.get(Calendar.MONTH);
        if (t.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) months--;
        return Math.max(0, months);
    }

    static long midnight(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** A kg or cm value in the unit; cm, to one decimal, when the unit is null (foot). */
    private static double linear(String unit, double base) {
        return unit == null ? Store.round(base, 1) : Store.linear(unit, base);
    }

    private static String unit(Store.Family f, int kind) {
        return kind == Store.WEIGHT ? f.weightUnit : kind == Store.HEIGHT ? f.heightUnit : null;
    }

    private static int kind(int dataType) throws Exception {
        if (dataType != Store.WEIGHT && dataType != Store.HEIGHT && dataType != Store.FOOT) throw fail("数据类型错误");
        return dataType;
    }

    private static int dictKind(String dictCode) throws Exception {
        if ("WEIGHT".equals(dictCode)) return Store.WEIGHT;
        if ("HEIGHT".equals(dictCode)) return Store.HEIGHT;
        throw fail("数据类型错误");
    }

    /** The child's family, which must be one of the user's. */
    private Store.Family familyOf(Call c, int childId) throws Exception {
        Store.Account a = c.user();
        Store.Family f = s.familyOfChild(childId);
        if (f == null || !f.members.containsKey(a.id)) throw fail("宝宝不存在");
        return f;
    }
}
