// A replacement for the app's HTTP backend, for this machine: the Mine tab's profile, babies, family
// members (removing one, handing over the creator role, quitting, joining by an invite), and the
// message threads, with a message to the family for each of these family events.
package backend;

import backend.ReplacementServer.Call;
import backend.ReplacementServer.Endpoint;
import siau.android.http.model.AddFamilyRequest;
import siau.android.http.model.ChildIdModel;
import siau.android.http.model.ChildModel;
import siau.android.http.model.DeleteFamilyMemberRequest;
import siau.android.http.model.FamilyCountModel;
import siau.android.http.model.FamilyIdModel;
import siau.android.http.model.FriendModel;
import siau.android.http.model.MessageListModel;
import siau.android.http.model.MessageListResponse;
import siau.android.http.model.NotifyIdModel;
import siau.android.http.model.PageNumAndPageSizeRequest;
import siau.android.http.model.SystemMessageListModel;
import siau.android.http.model.SystemMessageListResponse;
import siau.android.http.model.SystemMessageRequest;
import siau.android.http.model.UserIdModel;
import siau.android.http.model.UserInfoModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.ReplacementServer.fail;

final class MineEndpoints {
    private final Store s;

    MineEndpoints(Store store) {
        s = store;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("getUserInfo", this::getUserInfo);
        routes.put("editUserInfo", this::editUserInfo);
        routes.put("getChildInfo", c -> child(c, c.arg(ChildIdModel.class).getChildId()));
        routes.put("editChild", this::editChild);
        routes.put("deleteChild", this::deleteChild);
        routes.put("friendList", this::friendList);
        routes.put("deleteFamilyMember", this::deleteFamilyMember);
        routes.put("makeOverFamily", this::makeOverFamily);
        routes.put("quitFamily", this::quitFamily);
        routes.put("familyCount", c -> new FamilyCountModel(families(c.user().id).size()));
        routes.put("scanAddFamily", this::scanAddFamily);
        routes.put("getMessageList", this::getMessageList);
        routes.put("readMark", c -> {
            notice(c).unread = 0;
            return null;
        });
        routes.put("hideNotify", c -> {
            notice(c).hidden = true;
            return null;
        });
        routes.put("getSystemMessageList", this::getSystemMessageList);
    }

    private Object getUserInfo(Call c) throws Exception {
        Store.Account a = c.user();
        Store.Member m = s.families.getOrDefault(a.defaultFamilyId, Store.NO_FAMILY).members.getOrDefault(a.id, Store.NO_MEMBER);
        return new UserInfoModel(a.nickName, a.avatar, a.mobile, m.userIdentity, a.sex, m.identityType,
                a.defaultFamilyId, a.birthday, a.height);
    }

    /** The name, avatar, sex, birthday and height of the caller (identity goes through changeIdentity). */
    private Object editUserInfo(Call c) throws Exception {
        UserInfoModel q = c.arg(UserInfoModel.class);
        Store.Account a = c.user();
        if (q.getNickName() == null || q.getNickName().isBlank()) throw fail("请输入昵称");
        a.nickName = q.getNickName().trim();
        a.avatar = q.getUserAvatar() == null ? "" : q.getUserAvatar();
        a.sex = q.getSex();
        a.birthday = q.getBirthday();
        a.height = q.getHeight();
        return null;
    }

    /** A child of one of the caller's families. */
    private ChildModel child(Call c, int childId) throws Exception {
        Store.Family f = s.familyOfChild(childId);
        if (f == null || !f.members.containsKey(c.user().id)) throw fail("宝宝不存在");
        return f.children.stream().filter(x -> x.getChildId() == childId).findFirst().orElseThrow();
    }

    private Store.Family createdFamilyOfChild(Call c, int childId) throws Exception {
        child(c, childId);
        Store.Family f = s.familyOfChild(childId);
        if (f.creatorId != c.user().id) throw fail("只有家庭创建者可以修改宝宝");
        return f;
    }

    /** The child's name, avatar, sex, birthday, height and weight, by the family's creator. */
    private Object editChild(Call c) throws Exception {
        ChildModel q = c.arg(ChildModel.class);
        createdFamilyOfChild(c, q.getChildId());
        if (q.getNickName() == null || q.getNickName().isBlank()) throw fail("请输入宝宝昵称");
        if (q.getSex() != 1 && q.getSex() != 2) throw fail("请选择宝宝性别");
        ChildModel child = child(c, q.getChildId());
        child.setNickName(q.getNickName().trim());
        child.setAvatar(q.getAvatar() == null ? "" : q.getAvatar());
        child.setSex(q.getSex());
        child.setBirthday(q.getBirthday());
        child.setHeight(q.getHeight());
        child.setWeight(q.getWeight());
        return null;
    }

    private Object deleteChild(Call c) throws Exception {
        int childId = c.arg(ChildIdModel.class).getChildId();
        Store.Family f = createdFamilyOfChild(c, childId);
        f.children.removeIf(x -> x.getChildId() == childId);
        s.records.removeIf(r -> r.childId() == childId);
        return null;
    }

    /** The members of the caller's default family, in joining order; userFamilyId is the member's user id. */
    private Object friendList(Call c) throws Exception {
        Store.Account a = c.user();
        Store.Family f = s.families.getOrDefault(a.defaultFamilyId, Store.NO_FAMILY);
        ArrayList<FriendModel> list = new ArrayList<>();
        f.members.forEach((id, m) -> list.add(new FriendModel(id, f.id, id, m.identityType, m.userIdentity,
                s.accounts.get(id).avatar, f.creatorId == id ? 1 : 0, f.creatorId == id ? 1 : 0, id == a.id ? 1 : 0, false)));
        return list;
    }

    private Store.Family created(Call c, int familyId) throws Exception {
        Store.Family f = s.families.get(familyId);
        if (f == null || f.creatorId != c.user().id) throw fail("只有家庭创建者可以管理亲友");
        return f;
    }

    private Object deleteFamilyMember(Call c) throws Exception {
        DeleteFamilyMemberRequest q = c.arg(DeleteFamilyMemberRequest.class);
        Store.Family f = created(c, q.getFamilyId());
        int gone = q.getUserFamilyId();
        if (gone == f.creatorId || !f.members.containsKey(gone)) throw fail("不能移除该成员");
        leave(f, gone);
        s.tell(gone, "你已被移出家庭");
        tellAll(f, name(gone) + "被移出了家庭");
        return null;
    }

    /** Hands the creator role of the caller's default family to another member. */
    private Object makeOverFamily(Call c) throws Exception {
        int to = c.arg(UserIdModel.class).getUserId();
        Store.Family f = created(c, c.user().defaultFamilyId);
        if (to == f.creatorId || !f.members.containsKey(to)) throw fail("该用户不是家庭成员");
        f.creatorId = to;
        tellAll(f, name(to) + "成为了家庭创建者");
        return null;
    }

    /** A member leaves; a creator hands over first (or, alone, leaves the family empty and it goes). */
    private Object quitFamily(Call c) throws Exception {
        Store.Account a = c.user();
        Store.Family f = s.families.get(c.arg(FamilyIdModel.class).getFamilyId());
        if (f == null || !f.members.containsKey(a.id)) throw fail("您不在该家庭中");
        if (f.creatorId == a.id && f.members.size() > 1) throw fail("请先转让创建者身份");
        leave(f, a.id);
        if (f.members.isEmpty()) s.families.remove(f.id);
        else tellAll(f, name(a.id) + "退出了家庭");
        return AccountEndpoints.defaultFamily(s, a, c.host());
    }

    /** Joins the family of an invite (inviter still in it), which becomes the default one. */
    private Object scanAddFamily(Call c) throws Exception {
        AddFamilyRequest q = c.arg(AddFamilyRequest.class);
        Store.Account a = c.user();
        Store.Family f = s.families.get(q.getInviteFamilyId());
        if (f == null || !f.members.containsKey(q.getInviterUserId())) throw fail("邀请已失效");
        if (!f.members.containsKey(a.id)) {
            tellAll(f, name(a.id) + "加入了家庭");
            f.members.put(a.id, new Store.Member(0, ""));
        }
        a.defaultFamilyId = f.id;
        return AccountEndpoints.defaultFamily(s, a, c.host());
    }

    /** The caller's threads not hidden, newest first, pageSize a page. */
    private Object getMessageList(Call c) throws Exception {
        PageNumAndPageSizeRequest q = c.arg(PageNumAndPageSizeRequest.class);
        Store.Account a = c.user();
        List<Store.Notice> mine = s.notices.stream().filter(n -> n.userId == a.id && !n.hidden && !n.entries.isEmpty())
                .sorted(Comparator.comparingLong((Store.Notice n) -> last(n).sendTime()).reversed()).toList();
        ArrayList<MessageListModel> page = new ArrayList<>();
        for (Store.Notice n : page(mine, q.getPageNo(), q.getPageSize())) {
            page.add(new MessageListModel(null, n.title, last(n).content(), last(n).sendTime(), n.unread, n.id, 0,
                    n.notifyType, n.link));
        }
        return new MessageListResponse(s.unread(a.id), mine.size(), page);
    }

    /** A thread's entries, pageSize a page counted from the newest, each page newest first. */
    private Object getSystemMessageList(Call c) throws Exception {
        SystemMessageRequest q = c.arg(SystemMessageRequest.class);
        Store.Notice n = notice(c, q.getNotifyId());
        n.unread = 0;
        List<Store.Entry> newestFirst = new ArrayList<>(n.entries);
        java.util.Collections.reverse(newestFirst);
        ArrayList<SystemMessageListModel> page = new ArrayList<>();
        for (Store.Entry e : page(newestFirst, q.getPageNo(), q.getPageSize())) {
            page.add(new SystemMessageListModel("", e.content(), e.sendTime()));
        }
        return new SystemMessageListResponse(n.entries.size(), page);
    }

    private Store.Notice notice(Call c) throws Exception {
        return notice(c, c.arg(NotifyIdModel.class).getNotifyId());
    }

    private Store.Notice notice(Call c, int id) throws Exception {
        int me = c.user().id;
        return s.notices.stream().filter(n -> n.id == id && n.userId == me).findFirst().orElseThrow(() -> fail("消息不存在"));
    }

    private static Store.Entry last(Store.Notice n) {
        return n.entries.get(n.entries.size() - 1);
    }

    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** The user's families, in the order they were made. */
    private List<Store.Family> families(int userId) {
        return s.families.values().stream().filter(f -> f.members.containsKey(userId)).toList();
    }

    /** Takes the user out of the family; their default family becomes another of theirs, or none. */
    private void leave(Store.Family f, int userId) {
        f.members.remove(userId);
        Store.Account a = s.accounts.get(userId);
        if (a.defaultFamilyId == f.id) {
            List<Store.Family> left = families(userId);
            a.defaultFamilyId = left.isEmpty() ? 0 : left.get(0).id;
        }
    }

    private void tellAll(Store.Family f, String content) {
        for (int id : f.members.keySet()) s.tell(id, content);
    }

    private String name(int userId) {
        return s.accounts.get(userId).nickName;
    }
}
