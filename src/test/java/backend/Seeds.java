package backend;

/** Store states that the app's API can't produce by itself yet, set up for tests. */
public final class Seeds {
    private Seeds() {
    }

    /** The family's members have chosen no identity yet (as after joining by a QR code). */
    public static void forgetIdentities(Store store, int familyId) {
        store.families.get(familyId).members.values().forEach(m -> m.identityType = 0);
    }

    /** The user of that mobile joins the family as its mother. */
    public static void join(Store store, int familyId, String mobile) {
        store.families.get(familyId).members.put(store.account(mobile).id, new Store.Member(1, ""));
    }
}
