package backend;

import java.util.List;

import siau.android.http.model.ChildModel;

/** Store states that the app's API can't produce by itself yet, set up for tests. */
public final class Seeds {
    private Seeds() {
    }

    /** The family's members have chosen no identity yet (as after joining by a QR code). */
    public static void forgetIdentities(Store store, int familyId) {
        store.families.get(familyId).members.values().forEach(m -> m.identityType = 0);
    }

    /** The user of that mobile joins the family as its mother; it becomes their default one if they had none. */
    public static void join(Store store, int familyId, String mobile) {
        Store.Account account = store.account(mobile);
        store.families.get(familyId).members.put(account.id, new Store.Member(1, ""));
        if (account.defaultFamilyId == 0) account.defaultFamilyId = familyId;
    }

    /** The user id, default family and a family's creator, as tests read them. */
    public static int userId(Store store, String mobile) {
        return store.account(mobile).id;
    }

    public static int defaultFamilyId(Store store, String mobile) {
        return store.account(mobile).defaultFamilyId;
    }

    public static int creatorId(Store store, int familyId) {
        return store.families.get(familyId).creatorId;
    }

    /** The family's children, as the server keeps them. */
    public static List<ChildModel> children(Store store, int familyId) {
        return store.families.get(familyId).children;
    }

    /** The account of that mobile, or null. */
    public static Store.Account account(Store store, String mobile) {
        return store.account(mobile);
    }

    /** The account's password is that one (null: it has none). */
    public static boolean passwordIs(Store.Account account, String password) {
        return password == null ? !account.hasPassword() : account.passwordMatches(password);
    }

    public static void setPassword(Store.Account account, String password) {
        account.setPassword(password);
    }

    /** The push client id the account's app last reported. */
    public static String cid(Store.Account account) {
        return account.cid;
    }

    /** The user of that mobile logs in on another phone: the token the app holds stops working. */
    public static void logInElsewhere(Store store, String mobile) {
        store.issueToken(store.account(mobile));
    }
}
