/*
 * Part of the hospital server stand-in (see HospitalServer): the paths of one area of the app.
 * Discussion groups (groupChat/*), group-send messages (groupMessage/*) and a doctor's patient
 * groups and patient do-not-disturb (group/*).
 */
package hospitalserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class GroupApi {
    static final String CREATOR = "10";
    static final String MEMBER = "30";

    private final HospitalServer s;
    private final AtomicInteger next = new AtomicInteger(1);
    /** Discussion groups: groupId, groupName, groupMode, creator, members (user ids), notice (user id → "0"/"1"). */
    final Map<String, JSONObject> chats = new ConcurrentHashMap<>();
    /** Group-send messages a user sent, newest first. */
    final Map<String, JSONArray> sent = new ConcurrentHashMap<>();
    /** A doctor's patient groups: doctor id → groupId → {groupId, groupName, patients}. */
    final Map<String, Map<String, JSONObject>> patientGroups = new ConcurrentHashMap<>();

    private GroupApi(HospitalServer s) {
        this.s = s;
    }

    static void register(final HospitalServer s) {
        JSONArray seeded = s.seed.getJSONObject("groups").getJSONArray("users");
        for (int i = 0; i < seeded.size(); i++) {
            s.users.putIfAbsent(seeded.getJSONObject(i).getString("guid"), seeded.getJSONObject(i));
        }
        final GroupApi g = new GroupApi(s);
        s.route("groupChat/create", r -> g.create(r));
        s.route("groupChat/getDetail", r -> g.detail(g.chat(r), r.uid()));
        s.route("groupChat/join", r -> g.join(r));
        s.route("groupChat/quit", r -> g.quit(r));
        s.route("groupChat/dismiss", r -> g.dismiss(r));
        s.route("groupChat/rename", r -> g.rename(r));
        s.route("groupChat/updateUserSetting", r -> g.userSetting(r));
        s.route("groupChat/list", r -> g.list(r));
        s.route("groupChat/contacts", r -> g.contacts(r));
        s.route("groupMessage/send", r -> g.send(r));
        s.route("groupMessage/list", r -> new JSONObject().fluentPut("message_array", g.sent(r.uid())));
        s.route("groupMessage/clear", r -> {
            g.sent(r.uid()).clear();
            return null;
        });
        s.route("group/getGroupsList", r -> g.patientGroupList(r));
        s.route("group/getGroupNemberList", r -> g.patientGroupMembers(r));
        s.route("group/createOrUpdateGroup", r -> g.createOrUpdateGroup(r));
        s.route("group/deleteGroup", r -> g.deleteGroup(r));
        s.route("group/updateGroupForPatient", r -> g.updateGroupForPatient(r));
        s.route("group/updateNoticeStatus", r -> g.updateNoticeStatus(r));
    }

    // ---- users

    String xbId(String uid) {
        String xb = s.users.get(uid).getString("xbId");
        return xb == null ? uid : xb;
    }

    String uidOfXb(String xbId) {
        for (String uid : s.users.keySet()) {
            if (xbId(uid).equals(xbId)) {
                return uid;
            }
        }
        throw new HospitalServer.ApiError(HospitalServer.ERROR_PARAM, "用户不存在 " + xbId);
    }

    String role(String uid) {
        return "2".equals(s.users.get(uid).getString("role_type")) ? "DOCTOR" : "PATIENT";
    }

    JSONObject member(String uid, JSONObject chat) {
        JSONObject u = s.users.get(uid);
        return new JSONObject().fluentPut("guid", uid).fluentPut("xbId", xbId(uid))
                .fluentPut("nickName", u.getString("name")).fluentPut("avatar", u.getString("avatar"))
                .fluentPut("role", role(uid))
                .fluentPut("groupRole", chat != null && uid.equals(chat.getString("creator")) ? CREATOR : MEMBER);
    }

    // ---- discussion groups

    JSONObject chat(HospitalServer.Req r) {
        JSONObject chat = chats.get(r.need("groupId"));
        if (chat == null || !chat.getJSONArray("members").contains(r.uid())) {
            throw new HospitalServer.ApiError(404, "讨论组不存在或您已不在讨论组中");
        }
        return chat;
    }

    JSONObject detail(JSONObject chat, String uid) {
        JSONArray members = new JSONArray();
        for (Object m : chat.getJSONArray("members")) {
            members.add(member((String) m, chat));
        }
        String notice = chat.getJSONObject("notice").getString(uid);
        return new JSONObject().fluentPut("groupId", chat.getString("groupId"))
                .fluentPut("groupName", chat.getString("groupName")).fluentPut("groupMode", chat.getString("groupMode"))
                .fluentPut("members", members)
                .fluentPut("userSettings", new JSONObject().fluentPut("noticeStatus", notice == null ? "0" : notice));
    }

    JSONObject avatar(JSONObject chat) {
        return new JSONObject().fluentPut("groupId", chat.getString("groupId"))
                .fluentPut("groupAvatar", s.users.get(chat.getString("creator")).getString("avatar"));
    }

    boolean addMembers(JSONObject chat, String xbUsers) {
        boolean added = false;
        for (String xb : xbUsers.split(",")) {
            String uid = uidOfXb(xb.trim());
            if (!chat.getJSONArray("members").contains(uid)) {
                added = chat.getJSONArray("members").add(uid);
            }
        }
        return added;
    }

    Object create(HospitalServer.Req r) {
        String uid = r.uid();
        JSONObject chat = new JSONObject().fluentPut("groupId", "g" + next.getAndIncrement()).fluentPut("groupMode", "1")
                .fluentPut("creator", uid).fluentPut("members", new JSONArray(new ArrayList<>(Arrays.asList(uid))))
                .fluentPut("notice", new JSONObject());
        if (!addMembers(chat, r.need("xbUsers"))) {
            throw new HospitalServer.ApiError(HospitalServer.ERROR_PARAM, "请选择讨论组成员");
        }
        List<String> names = new ArrayList<>();
        for (Object m : chat.getJSONArray("members")) {
            JSONObject u = s.users.get(m);
            names.add(u.getString("name") != null ? u.getString("name") : u.getString("mobile"));
        }
        chat.put("groupName", String.join("、", names));
        chats.put(chat.getString("groupId"), chat);
        s.log("group chat " + chat.getString("groupId") + " created by " + uid + ": " + chat.getJSONArray("members"));
        return detail(chat, uid);
    }

    Object join(HospitalServer.Req r) {
        JSONObject chat = chat(r);
        addMembers(chat, r.need("xbUsers"));
        s.log("group chat " + chat.getString("groupId") + " members " + chat.getJSONArray("members"));
        return avatar(chat);
    }

    Object quit(HospitalServer.Req r) {
        JSONObject chat = chat(r);
        String uid = r.uid();
        String target = uidOfXb(r.need("uid"));
        boolean creator = uid.equals(chat.getString("creator"));
        if (target.equals(uid) == creator) {
            throw new HospitalServer.ApiError(403, creator ? "创建者请解散讨论组" : "只有创建者可以移除成员");
        }
        if (!chat.getJSONArray("members").contains(target)) {
            throw new HospitalServer.ApiError(404, "该成员不在讨论组中");
        }
        chat.getJSONArray("members").remove(target);
        ImApi.post(s, xbId(target), new JSONObject().fluentPut("kind", "quitGroup").fluentPut("group", chat.getString("groupId")));
        chat.getJSONObject("notice").remove(target);
        s.log("group chat " + chat.getString("groupId") + " members " + chat.getJSONArray("members"));
        return avatar(chat);
    }

    Object dismiss(HospitalServer.Req r) {
        JSONObject chat = chat(r);
        if (!r.uid().equals(chat.getString("creator"))) {
            throw new HospitalServer.ApiError(403, "只有创建者可以解散讨论组");
        }
        chats.remove(chat.getString("groupId"));
        for (Object member : chat.getJSONArray("members")) {
            if (!member.equals(chat.getString("creator"))) {
                ImApi.post(s, xbId((String) member), new JSONObject().fluentPut("kind", "quitGroup").fluentPut("group", chat.getString("groupId")));
            }
        }
        s.log("group chat " + chat.getString("groupId") + " dismissed");
        return null;
    }

    Object rename(HospitalServer.Req r) {
        JSONObject chat = chat(r);
        chat.put("groupName", r.need("groupName"));
        s.log("group chat " + chat.getString("groupId") + " renamed " + chat.getString("groupName"));
        return new JSONObject().fluentPut("groupId", chat.getString("groupId")).fluentPut("groupName", chat.getString("groupName"));
    }

    Object userSetting(HospitalServer.Req r) {
        JSONObject chat = chat(r);
        String status = r.need("noticeStatus");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new HospitalServer.ApiError(HospitalServer.ERROR_PARAM, "noticeStatus 只能是 0 或 1");
        }
        chat.getJSONObject("notice").put(r.uid(), status);
        s.log("group chat " + chat.getString("groupId") + " noticeStatus of " + r.uid() + " = " + status);
        return new JSONObject().fluentPut("noticeStatus", status);
    }

    Object list(HospitalServer.Req r) {
        String uid = r.uid();
        String filter = r.str("filter") == null ? "" : r.str("filter");
        JSONArray list = new JSONArray();
        for (JSONObject chat : chats.values()) {
            if (chat.getJSONArray("members").contains(uid) && chat.getString("groupName").contains(filter)) {
                JSONObject d = detail(chat, uid);
                d.remove("members");
                list.add(d.fluentPut("memberCount", chat.getJSONArray("members").size()));
            }
        }
        return new JSONObject().fluentPut("list", list);
    }

    Object contacts(HospitalServer.Req r) {
        String uid = r.uid();
        JSONArray list = new JSONArray();
        for (String other : s.users.keySet()) {
            if (!other.equals(uid)) {
                list.add(member(other, null));
            }
        }
        return new JSONObject().fluentPut("list", list);
    }

    // ---- group-send messages

    JSONArray sent(String uid) {
        return sent.computeIfAbsent(uid, k -> new JSONArray());
    }

    Object send(HospitalServer.Req r) {
        String uid = r.uid();
        JSONArray contacts = JSON.parseArray(r.need("contact_array"));
        if (contacts.isEmpty()) {
            throw new HospitalServer.ApiError(HospitalServer.ERROR_PARAM, "请选择接收人");
        }
        for (int i = 0; i < contacts.size(); i++) {
            JSONObject c = contacts.getJSONObject(i);
            JSONObject u = s.users.get(c.getString("user_guid"));
            if (u == null) {
                throw new HospitalServer.ApiError(HospitalServer.ERROR_PARAM, "用户不存在 " + c.getString("user_guid"));
            }
            c.put("name", u.getString("name"));
        }
        JSONObject info = new JSONObject().fluentPut("message_id", "m" + next.getAndIncrement())
                .fluentPut("msg", r.need("msg")).fluentPut("send_time", System.currentTimeMillis())
                .fluentPut("contact_array", contacts);
        sent(uid).add(0, info);
        s.log("group message " + info.getString("message_id") + " from " + uid + " to " + contacts.size());
        return info;
    }

    // ---- a doctor's patient groups

    Map<String, JSONObject> doctorGroups(HospitalServer.Req r) {
        if (!"DOCTOR".equals(role(r.uid()))) {
            throw new HospitalServer.ApiError(403, "仅医生可用");
        }
        return patientGroups.computeIfAbsent(r.uid(), k -> new ConcurrentHashMap<>());
    }

    JSONObject patientGroup(HospitalServer.Req r) {
        JSONObject group = doctorGroups(r).get(r.need("groupId"));
        if (group == null) {
            throw new HospitalServer.ApiError(404, "分组不存在");
        }
        return group;
    }

    String patient(String guid) {
        if (!s.users.containsKey(guid)) {
            throw new HospitalServer.ApiError(HospitalServer.ERROR_PARAM, "患者不存在 " + guid);
        }
        return guid;
    }

    Object patientGroupList(HospitalServer.Req r) {
        JSONArray list = new JSONArray();
        for (JSONObject group : doctorGroups(r).values()) {
            list.add(new JSONObject().fluentPut("groupId", group.getString("groupId"))
                    .fluentPut("groupName", group.getString("groupName")).fluentPut("count", group.getJSONArray("patients").size()));
        }
        return new JSONObject().fluentPut("list", list);
    }

    Object patientGroupMembers(HospitalServer.Req r) {
        JSONArray list = new JSONArray();
        for (Object guid : patientGroup(r).getJSONArray("patients")) {
            JSONObject u = s.users.get(guid);
            list.add(new JSONObject().fluentPut("patientGuid", guid).fluentPut("name", u.getString("name"))
                    .fluentPut("avatar", u.getString("avatar")));
        }
        return new JSONObject().fluentPut("list", list);
    }

    Object createOrUpdateGroup(HospitalServer.Req r) {
        JSONObject group = r.str("groupId") == null ? new JSONObject().fluentPut("groupId", "pg" + next.getAndIncrement())
                : patientGroup(r);
        String guids = r.str("patientGuidArray") == null ? "" : r.str("patientGuidArray");
        JSONArray patients = new JSONArray();
        for (String guid : guids.startsWith("[") ? JSON.parseArray(guids, String.class) : Arrays.asList(guids.split(","))) {
            if (!guid.trim().isEmpty() && !patients.contains(guid.trim())) {
                patients.add(patient(guid.trim()));
            }
        }
        group.fluentPut("groupName", r.need("groupName")).fluentPut("patients", patients);
        doctorGroups(r).put(group.getString("groupId"), group);
        s.log("patient group " + group.getString("groupId") + " of " + r.uid() + ": " + patients);
        return new JSONObject().fluentPut("groupId", group.getString("groupId")).fluentPut("groupName", group.getString("groupName"));
    }

    Object deleteGroup(HospitalServer.Req r) {
        doctorGroups(r).remove(patientGroup(r).getString("groupId"));
        s.log("patient group " + r.str("groupId") + " of " + r.uid() + " deleted");
        return null;
    }

    Object updateGroupForPatient(HospitalServer.Req r) {
        String guid = patient(r.need("patientGuid"));
        List<String> ids = JSON.parseArray(r.need("groupArray"), String.class);
        for (JSONObject group : doctorGroups(r).values()) {
            group.getJSONArray("patients").remove(guid);
            if (ids.contains(group.getString("groupId"))) {
                group.getJSONArray("patients").add(guid);
            }
        }
        s.log("patient " + guid + " groups of " + r.uid() + ": " + ids);
        return new JSONObject().fluentPut("patientGuid", guid).fluentPut("groupArray", ids);
    }

    /** The doctor's shielded patients are kept in the doctor's profile under "shielded_patients". */
    Object updateNoticeStatus(HospitalServer.Req r) {
        doctorGroups(r);
        String guid = patient(r.need("patientGuid"));
        String status = r.need("shieldingStatus");
        JSONObject doctor = r.user();
        JSONArray shielded = doctor.getJSONArray("shielded_patients");
        if (shielded == null) {
            doctor.put("shielded_patients", shielded = new JSONArray());
        }
        shielded.remove(guid);
        if ("1".equals(status)) {
            shielded.add(guid);
        }
        s.log("doctor " + r.uid() + " shielding of " + guid + " = " + status);
        return new JSONObject().fluentPut("patientGuid", guid).fluentPut("shieldingStatus", status);
    }
}
