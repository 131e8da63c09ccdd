// A replacement for the app's HTTP backend, for this machine: its state, kept in memory only
// (accounts, tokens, SMS codes, WeChat identities, families with their members, children, devices
// and units, measurements and brushings, the advert, the push messages opened, the community's
// activities, upload tokens and uploaded files, and the server's settings). The collections that
// tests read from their own thread, while the server's thread changes them, are safe for that.
package backend;

import siau.android.http.model.AdvertisementModel;
import siau.android.http.model.ChildModel;
import siau.android.http.model.ClickPushMessageRequest;
import siau.android.http.model.DeviceModel;
import siau.android.http.model.ShoeSizeListModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    public static final class Account {
        final int id;
        String mobile;
        String nickName;
        String avatar = "";
        /** the profile: sex 1 boy 2 girl (0 not set), birthday epoch ms (0 not set), height in cm */
        int sex;
        long birthday;
        double height;
        /** 0 = no WeChat bound, else a key of wxInfoIds. */
        int wxInfoId;
        /** The push client id (updateCid); "" after logout. */
        String cid = "";
        /** The one valid token; a newer login replaces it. */
        String token;
        /** 0 = no family. */
        int defaultFamilyId;
        /** Whether the user has bound a weight scale; the first one brings the shoe-size guide. */
        boolean boundScale;
        private String salt, passwordHash;

        Account(int id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            this.nickName = "用户" + mobile.substring(mobile.length() - 4);
        }

        boolean hasPassword() {
            return passwordHash != null;
        }

        void setPassword(String password) {
            salt = UUID.randomUUID().toString();
            passwordHash = hash(salt + password);
        }

        boolean passwordMatches(String password) {
            return passwordHash != null && password != null && passwordHash.equals(hash(salt + password));
        }
    }

    /** A user's place in a family: identityType 1 mother, 2 father, 3 other (userIdentity), 0 not chosen yet. */
    public static final class Member {
        int identityType;
        String userIdentity;

        Member(int identityType, String userIdentity) {
            this.identityType = identityType;
            this.userIdentity = userIdentity;
        }
    }

    public static final class Family {
        final int id;
        int creatorId;
        /** user id → membership, in joining order */
        final Map<Integer, Member> members = new LinkedHashMap<>();
        final List<ChildModel> children = new CopyOnWriteArrayList<>();
        final List<DeviceModel> devices = new CopyOnWriteArrayList<>();
        String weightUnit = "KG", heightUnit = "CM";
        ShoeSizeListModel shoesType = new ShoeSizeListModel(1, "中国码", 1, true);

        Family(int id, int creatorId) {
            this.id = id;
            this.creatorId = creatorId;
        }
    }

    /** Stands for "no family" in answers, so they still carry every field. */
    static final Family NO_FAMILY = new Family(0, 0);
    static final Member NO_MEMBER = new Member(0, "");

    record Code(String code, long expiresAt) {
    }

    /** kind of a Record (also HomeRequest's deviceType for the first two) */
    public static final int WEIGHT = 1, HEIGHT = 2, FOOT = 3;

    /**
     * A measurement of a child: value in kg (WEIGHT) or cm (HEIGHT, FOOT), whatever unit it came in;
     * recordTime epoch ms; recordType 1 from a device, 2 entered by hand; id its own, for deleting it.
     */
    public record Record(int childId, int kind, double value, long recordTime, int recordType, int id) {
    }

    /** One brushing with the toothbrush of that bluetoothCode, at time (epoch ms). */
    public record Brushing(String bluetoothCode, long time) {
    }

    /** by id, which is also the order they were made in */
    public final Map<Integer, Account> accounts = new ConcurrentSkipListMap<>();
    public final Map<Integer, Family> families = new ConcurrentSkipListMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    /** mobile + "#" + captchaType → the code last sent */
    final Map<String, Code> codes = new HashMap<>();
    /** WeChat identity (the code WeChat hands the app) → wxInfoId */
    final Map<String, Integer> wxInfoIds = new HashMap<>();
    /** install source (downloadResource) → how many installs reported it */
    public final Map<String, Integer> installSources = new ConcurrentHashMap<>();
    /** the push messages the users opened (clickPushMessage), in order */
    public final List<ClickPushMessageRequest> pushClicks = new CopyOnWriteArrayList<>();
    /** upload token handed out by getQiNiuInfo → its deadline (epoch ms) */
    final Map<String, Long> uploadTokens = new HashMap<>();
    /** uploaded file key → its bytes */
    final Map<String, byte[]> files = new HashMap<>();

    /**
     * A user's message thread (getMessageList's row, notifyType 3 system, 4 link): its entries oldest
     * first, how many are unread, and whether the user deleted (hid) it.
     */
    public static final class Notice {
        final int id, userId, notifyType;
        final String title, link;
        final List<Entry> entries = new ArrayList<>();
        int unread;
        boolean hidden;

        Notice(int id, int userId, int notifyType, String title, String link) {
            this.id = id;
            this.userId = userId;
            this.notifyType = notifyType;
            this.title = title;
            this.link = link;
        }
    }

    public record Entry(String content, long sendTime) {
    }

    /** every user's message threads */
    public final List<Notice> notices = new CopyOnWriteArrayList<>();

    /** in the order they were added */
    public final List<Record> records = new CopyOnWriteArrayList<>();
    public final List<Brushing> brushings = new CopyOnWriteArrayList<>();

    /** A community activity that links open: its name and when it runs (epoch ms). */
    public record Activity(String name, long startTime, long endTime) {
    }

    private final long started = System.currentTimeMillis();
    /** activity id → activity: the ones this server starts with, running from the day before it started for a week */
    final Map<Integer, Activity> activities = Map.of(
            3, new Activity("爬行比赛", started - CommunityEndpoints.DAY_MS, started + 7 * CommunityEndpoints.DAY_MS),
            7, new Activity("亲子阅读周", started - CommunityEndpoints.DAY_MS, started + 7 * CommunityEndpoints.DAY_MS));
    /** The advert checkAd offers, or null for none. */
    public AdvertisementModel advert;
    /** user id → the advertIds they hid */
    final Map<Integer, Set<String>> hiddenAdverts = new HashMap<>();

    /** The newest app release; an older app is told to update with updateType (1 optional, 2 forced). */
    public String latestVersion = System.getProperty("backend.latestVersion", "1.1.3");
    public int updateType = Integer.getInteger("backend.updateType", 1);
    public String versionContent = System.getProperty("backend.versionContent", "");
    /** The APK's address when it is elsewhere; "" when the server serves it (release). */
    public String apkLink = System.getProperty("backend.apkLink", "");

    /**
     * Publishes a newer release, as the server's own setting: getUpdateInfo offers it to older apps
     * with updateType (1 optional, else forced) and links to its APK, which the server serves.
     */
    public void release(String version, int updateType, String content, byte[] apk) {
        latestVersion = version;
        this.updateType = updateType;
        versionContent = content;
        apkLink = "";
        files.put(apkKey(), apk);
    }

    /** The file key of the newest release's APK. */
    String apkKey() {
        return "SevenBubble-" + latestVersion + ".apk";
    }

    private int nextId = 1;

    int nextId() {
        return nextId++;
    }

    Account account(String mobile) {
        return accounts.values().stream().filter(a -> a.mobile.equals(mobile)).findFirst().orElse(null);
    }

    Account accountByWx(int wxInfoId) {
        return accounts.values().stream().filter(a -> a.wxInfoId == wxInfoId).findFirst().orElse(null);
    }

    Account createAccount(String mobile) {
        Account a = new Account(nextId(), mobile);
        accounts.put(a.id, a);
        return a;
    }

    /** A fresh token for a; the one it had stops working (that is "logged in elsewhere"). */
    String issueToken(Account a) {
        if (a.token != null) tokens.remove(a.token);
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, a.id);
        return a.token;
    }

    /** 2 = no family (create one), 3 = no identity chosen in the default family, 1 = ready. */
    int userStatus(Account a) {
        Family f = families.get(a.defaultFamilyId);
        if (f == null) return 2;
        return f.members.getOrDefault(a.id, NO_MEMBER).identityType == 0 ? 3 : 1;
    }

    /** Adds a message to the user's system thread (a new thread when they have none or hid it). */
    public void tell(int userId, String content) {
        Notice n = notices.stream().filter(x -> x.userId == userId && x.notifyType == 3 && !x.hidden).findFirst()
                .orElseGet(() -> {
                    Notice made = new Notice(nextId(), userId, 3, "系统消息", "");
                    notices.add(made);
                    return made;
                });
        n.entries.add(new Entry(content, System.currentTimeMillis()));
        n.unread++;
    }

    /** The user's unread messages, over the threads they have not hidden. */
    int unread(int userId) {
        return notices.stream().filter(n -> n.userId == userId && !n.hidden).mapToInt(n -> n.unread).sum();
    }

    /** The family that holds the child, or null. */
    Family familyOfChild(int childId) {
        return families.values().stream().filter(f -> f.children.stream().anyMatch(c -> c.getChildId() == childId))
                .findFirst().orElse(null);
    }

    /** The child's records of one kind, newest first. */
    List<Record> records(int childId, int kind) {
        return records.stream().filter(r -> r.childId() == childId && r.kind() == kind)
                .sorted(Comparator.comparingLong(Record::recordTime).reversed()).toList();
    }

    /**
     * Adds a measurement (value in kg or cm, see Record) for a child of some family; the newest
     * weight or height also becomes the child's weight or height, in the child's units.
     */
    public Record addRecord(int childId, int kind, double value, long recordTime, int recordType) {
        Family f = familyOfChild(childId);
        if (f == null) throw new IllegalArgumentException("no child " + childId);
        Record r = new Record(childId, kind, value, recordTime, recordType, nextId());
        records.add(r);
        ChildModel child = f.children.stream().filter(c -> c.getChildId() == childId).findFirst().orElseThrow();
        if (kind != FOOT && records(childId, kind).get(0) == r) {
            if (kind == WEIGHT) child.setWeight(shown(child.getWeightUnit(), linear(child.getWeightUnit(), value)));
            else child.setHeight(shown(child.getHeightUnit(), linear(child.getHeightUnit(), value)));
        }
        return r;
    }

    /**
     * Removes records; a removed newest weight or height gives way to the next newest as the
     * child's weight or height.
     */
    public void removeRecords(List<Record> removed) {
        records.removeAll(removed);
        for (Record r : removed) {
            List<Record> left = records(r.childId(), r.kind());
            if (r.kind() != FOOT && !left.isEmpty()) {
                ChildModel child = familyOfChild(r.childId()).children.stream()
                        .filter(c -> c.getChildId() == r.childId()).findFirst().orElseThrow();
                String unit = r.kind() == WEIGHT ? child.getWeightUnit() : child.getHeightUnit();
                double shown = shown(unit, linear(unit, left.get(0).value()));
                if (r.kind() == WEIGHT) child.setWeight(shown);
                else child.setHeight(shown);
            }
        }
    }

    /**
     * A foot length (cm) as a shoe size of the standard: 2 European (1.5 × (foot + 1.5 cm)), else
     * Chinese (2 × foot − 10), to half sizes.
     */
    static double shoeSize(ShoeSizeListModel standard, double cm) {
        double size = standard.getType() == 2 ? 1.5 * (cm + 1.5) : 2 * cm - 10;
        return Math.max(0, Math.round(size * 2) / 2.0);
    }

    /** Binds a device to a family (its deviceList in getDefaultFamily and getBindDeviceList). */
    public void bindDevice(int familyId, DeviceModel device) {
        Family f = families.get(familyId);
        if (f == null) throw new IllegalArgumentException("no family " + familyId);
        f.devices.removeIf(d -> d.getBluetoothCode().equals(device.getBluetoothCode()));
        f.devices.add(device);
    }

    public void addBrushing(String bluetoothCode, long time) {
        brushings.add(new Brushing(bluetoothCode, time));
    }

    /**
     * A weight in kg or a length in cm, in a family's unit (KG, JIN, LB, CM, FT) on a linear scale:
     * whole inches for FT, else rounded to the unit's decimals (LB and CM one, KG and JIN two).
     */
    static double linear(String unit, double base) {
        return switch (unit) {
            case "JIN" -> round(base * 2, 2);
            case "LB" -> round(base * 2.2046, 1);
            case "FT" -> Math.round(base / 2.54);
            case "CM" -> round(base, 1);
            default -> round(base, 2);
        };
    }

    /** A linear value as the app shows it: FT as feet.inches (5.11 is 5 ft 11 in, 5.1 is 5 ft 10 in). */
    static double shown(String unit, double linear) {
        if (!"FT".equals(unit)) return round(linear, 2);
        long inches = Math.round(Math.abs(linear));
        return Math.signum(linear) * round(inches / 12 + inches % 12 / 100.0, 2);
    }

    static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }

    static String hash(String text) {
        try {
            return Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
