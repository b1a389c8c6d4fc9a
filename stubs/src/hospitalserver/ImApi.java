/*
 * Part of the hospital server stand-in (see HospitalServer): the paths of one area of the app.
 * Chat (im/*): a mailbox per IM user (a user's xbId, or the guid when there is none). im/send puts a
 * message into the peer's mailbox (or every other member's, for a discussion group); im/fetch
 * empties the caller's mailbox; im/receipt acknowledges received messages, which puts a receipt
 * into each sender's mailbox. Files travel as base64 (im/upload, im/download). Also the online
 * service's welcome, a chat peer's profile and the 15-minute no-answer reports.
 */
package hospitalserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ImApi {
    private static final Map<HospitalServer, ImApi> INSTANCES = new ConcurrentHashMap<>();

    private final HospitalServer s;
    private final JSONObject seed;
    private final AtomicInteger next = new AtomicInteger(1);
    /** IM id → the items waiting for that user: {kind: msg|receipt|quitGroup, ...}. */
    final Map<String, List<JSONObject>> boxes = new ConcurrentHashMap<>();
    /** Message id → sender's IM id, until the first receipt. */
    final Map<String, String> unconfirmed = new ConcurrentHashMap<>();
    /** File id → {name, data, owner}. */
    final Map<String, JSONObject> files = new ConcurrentHashMap<>();
    /** The 15-minute no-answer reports: {user, doctor, time}. */
    final List<JSONObject> noAnswerReports = new ArrayList<>();

    private ImApi(HospitalServer s) {
        this.s = s;
        this.seed = s.seed.getJSONObject("im");
    }

    static void register(final HospitalServer s) {
        final ImApi im = new ImApi(s);
        INSTANCES.put(s, im);
        JSONObject service = im.seed.getJSONObject("service");
        s.users.putIfAbsent(service.getString("guid"), service);
        s.route("im/send", r -> im.send(r));
        s.route("im/fetch", r -> im.fetch(r));
        s.route("im/receipt", r -> im.receipt(r));
        s.route("im/upload", r -> im.upload(r));
        s.route("im/download", r -> im.download(r));
        s.route("im/onlineHelpWelcome", r -> im.welcome(r));
        s.route("im/getChatSetting", r -> im.chatSetting(r));
        s.route("im/fifteenNoAnswer", r -> im.fifteenNoAnswer(r));
    }

    /** Puts an item into a user's mailbox; other paths (a removal from a group) may use it too. */
    static void post(HospitalServer s, String imId, JSONObject item) {
        INSTANCES.get(s).box(imId).add(item);
    }

    List<JSONObject> box(String imId) {
        return boxes.computeIfAbsent(imId, k -> Collections.synchronizedList(new ArrayList<JSONObject>()));
    }

    static String imId(JSONObject user) {
        return user.getString("xbId") != null ? user.getString("xbId") : user.getString("guid");
    }

    JSONObject userOfIm(String imId) {
        for (JSONObject u : s.users.values()) {
            if (imId.equals(imId(u))) {
                return u;
            }
        }
        throw new HospitalServer.ApiError(404, "用户不存在 " + imId);
    }

    Object send(HospitalServer.Req r) {
        JSONObject sender = r.user();
        String to = r.need("to");
        int type = r.body.getIntValue("type");
        if (type != 1 && type != 5 && type != 6) {
            throw new HospitalServer.ApiError(HospitalServer.ERROR_PARAM, "不支持的消息类型 " + type);
        }
        if (type == 5 && !files.containsKey(String.valueOf(r.str("fileId")))) {
            throw new HospitalServer.ApiError(HospitalServer.ERROR_PARAM, "文件不存在");
        }
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "type", "content", "displayName", "fileId", "fileSize", "lat", "lng", "fromType"}) {
            item.put(key, r.body.get(key));
        }
        item.put("id", r.need("id"));
        item.fluentPut("kind", "msg").fluentPut("from", imId(sender)).fluentPut("to", to)
                .fluentPut("name", sender.getString("name")).fluentPut("avatar", sender.getString("avatar"))
                .fluentPut("time", System.currentTimeMillis());
        List<String> receivers = new ArrayList<>();
        if (r.body.getIntValue("fromType") == 2) {
            JSONObject detail = s.handle("groupChat/getDetail",
                    new JSONObject().fluentPut("token", r.str("token")).fluentPut("groupId", to).toJSONString());
            if (detail.getIntValue("code") != 0) {
                throw new HospitalServer.ApiError(detail.getIntValue("code"), detail.getString("codeDesc"));
            }
            item.put("groupName", detail.getJSONObject("data").getString("groupName"));
            for (Object m : detail.getJSONObject("data").getJSONArray("members")) {
                receivers.add(((JSONObject) m).getString("xbId"));
            }
            receivers.remove(imId(sender));
        } else {
            receivers.add(imId(userOfIm(to)));
        }
        for (String receiver : receivers) {
            box(receiver).add(item);
        }
        unconfirmed.put(item.getString("id"), imId(sender));
        s.log("im message " + item.getString("id") + " from " + imId(sender) + " to " + to + ": "
                + (type == 5 ? item.getString("displayName") : item.getString("content")));
        return new JSONObject().fluentPut("id", item.getString("id")).fluentPut("time", item.getLongValue("time"));
    }

    Object fetch(HospitalServer.Req r) {
        List<JSONObject> box = box(imId(r.user()));
        JSONArray items;
        synchronized (box) {
            items = new JSONArray(new ArrayList<Object>(box));
            box.clear();
        }
        return new JSONObject().fluentPut("items", items);
    }

    Object receipt(HospitalServer.Req r) {
        for (String id : r.need("ids").split(",")) {
            String sender = unconfirmed.remove(id);
            if (sender != null) {
                box(sender).add(new JSONObject().fluentPut("kind", "receipt").fluentPut("id", id));
                s.log("im receipt " + id + " to " + sender);
            }
        }
        return null;
    }

    Object upload(HospitalServer.Req r) {
        String id = "f" + next.getAndIncrement();
        files.put(id, new JSONObject().fluentPut("name", r.need("name")).fluentPut("data", r.need("data"))
                .fluentPut("owner", r.uid()));
        s.log("im file " + id + " uploaded: " + r.str("name"));
        return new JSONObject().fluentPut("fileId", id);
    }

    Object download(HospitalServer.Req r) {
        r.uid();
        JSONObject file = files.get(r.need("fileId"));
        if (file == null) {
            throw new HospitalServer.ApiError(404, "文件不存在");
        }
        return new JSONObject().fluentPut("name", file.getString("name")).fluentPut("data", file.getString("data"));
    }

    /** The online service greets the caller with a message. */
    Object welcome(HospitalServer.Req r) {
        JSONObject service = userOfIm(r.need("serviceUserId"));
        box(imId(r.user())).add(new JSONObject().fluentPut("kind", "msg").fluentPut("id", "w" + next.getAndIncrement())
                .fluentPut("type", 1).fluentPut("fromType", 1).fluentPut("content", seed.getString("welcome"))
                .fluentPut("from", imId(service)).fluentPut("to", imId(r.user()))
                .fluentPut("name", service.getString("name")).fluentPut("time", System.currentTimeMillis()));
        s.log("im welcome to " + imId(r.user()));
        return null;
    }

    /** The chat peer's profile, as the caller sees it. */
    Object chatSetting(HospitalServer.Req r) {
        JSONObject me = r.user();
        JSONObject peer = userOfIm(r.need("conversationId"));
        boolean doctor = "2".equals(me.getString("role_type"));
        JSONArray shielded = me.getJSONArray("shielded_patients");
        JSONArray departments = peer.getJSONArray("department_name_array");
        return new JSONObject().fluentPut("guid", peer.getString("guid")).fluentPut("name", peer.getString("name"))
                .fluentPut("avatar", peer.getString("avatar")).fluentPut("mobile", peer.getString("mobile"))
                .fluentPut("role", "2".equals(peer.getString("role_type")) ? "DOCTOR" : "PATIENT")
                .fluentPut("department_name_array", departments == null ? new JSONArray() : departments)
                .fluentPut("canJoinGroupChat", doctor ? 1 : 0)
                .fluentPut("shielding_status", shielded != null && shielded.contains(peer.getString("guid")) ? 1 : 0);
    }

    Object fifteenNoAnswer(HospitalServer.Req r) {
        JSONObject doctor = userOfIm(r.need("doctorIMId"));
        synchronized (noAnswerReports) {
            noAnswerReports.add(new JSONObject().fluentPut("user", r.uid()).fluentPut("doctor", imId(doctor))
                    .fluentPut("time", System.currentTimeMillis()));
        }
        s.log("im no answer in 15 minutes: " + r.uid() + " to " + imId(doctor));
        return new JSONObject().fluentPut("isClock", seed.getIntValue("no_answer_listening_closed"));
    }
}
