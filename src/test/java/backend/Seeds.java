package backend;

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
}
