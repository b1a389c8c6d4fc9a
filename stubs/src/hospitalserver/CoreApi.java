/*
 * Part of the hospital server stand-in (see HospitalServer): the system configuration with the
 * newest version and its download file, and the push client ids.
 */
package hospitalserver;

import com.alibaba.fastjson.JSONObject;

class CoreApi {

    static void register(final HospitalServer s) {
        s.route("system/config", req -> {
            JSONObject config = (JSONObject) s.seed.getJSONObject("system_config").clone();
            config.put("android_download_url", s.url() + "download/" + config.getString("android_apk"));
            return config;
        });
        String apk = s.seed.getJSONObject("system_config").getString("android_apk");
        s.files.put(apk, ("package " + apk + " of version "
                + s.seed.getJSONObject("system_config").getIntValue("android_version")).getBytes());
        s.route("push/postClientId", req -> {
            String uid = req.uid();
            if (!uid.equals(req.need("user_id"))) {
                throw new HospitalServer.ApiError(HospitalServer.ERROR_PARAM, "用户不匹配");
            }
            s.users.get(uid).put("push_client_id", req.need("client_id"));
            return null;
        });
        s.route("push/updateToken", req -> {
            s.users.get(req.uid()).put("push_client_id", req.need("client_id"));
            return null;
        });
    }
}
