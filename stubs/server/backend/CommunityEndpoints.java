// A replacement for the app's HTTP backend, for this machine: the community's activities that links
// open, and the report of a push message the user opened.
package backend;

import backend.ReplacementServer.Call;
import backend.ReplacementServer.Endpoint;
import siau.android.http.model.ActiveIdModel;
import siau.android.http.model.ClickPushMessageRequest;
import siau.android.http.model.FlutterUrlModel;

import java.util.Base64;
import java.util.Map;

import static backend.ReplacementServer.fail;

final class CommunityEndpoints {
    static final long DAY_MS = 86_400_000;
    /** An activity's picture: one pixel, as a PNG. */
    static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final Store s;

    CommunityEndpoints(Store store) {
        s = store;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("communityActivityDetail", this::communityActivityDetail);
        routes.put("clickPushMessage", c -> {
            c.user();
            s.pushClicks.add(c.arg(ClickPushMessageRequest.class));
            return null;
        });
    }

    /** An activity the Store keeps; its page, share link and picture are on this server. */
    private Object communityActivityDetail(Call c) throws Exception {
        c.user();
        int id = c.arg(ActiveIdModel.class).getActivityId();
        Store.Activity activity = s.activities.get(id);
        if (activity == null) throw fail("活动不存在");
        String page = "http://" + c.host() + FamilyEndpoints.FILES + "activity-" + id;
        s.files.putIfAbsent("activity-" + id + ".png", PICTURE);
        return new FlutterUrlModel(page + "?share=1", page, id, page + ".png",
                activity.name(), activity.endTime(), activity.startTime(), 0, 0, 1);
    }
}
