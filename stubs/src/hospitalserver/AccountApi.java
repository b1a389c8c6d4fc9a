/*
 * Part of the hospital server stand-in (see HospitalServer): accounts. Register with the SMS code
 * the server sent (the SMS gateway is a stand-in that writes the code to the server's log), log in,
 * the user's profile and referral, password change, the register protocol and the share text.
 */
package hospitalserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class AccountApi {

    static void register(final HospitalServer s) {
        final Map<String, String> codes = new ConcurrentHashMap<>();
        final Random random = new Random();
        final JSONObject seed = s.seed.getJSONObject("account");

        s.route("user/getAuthorityCode", req -> {
            String mobile = mobile(req);
            if ("register".equals(req.str("operation_type")) && byMobile(s, mobile) != null) {
                throw new HospitalServer.ApiError(3, "该手机号已注册");
            }
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(mobile, code);
            s.log("SMS to " + mobile + " (" + req.str("operation_type") + "): " + code);
            return null;
        });
        s.route("user/register", req -> {
            String mobile = mobile(req);
            String password = password(req.need("password"));
            if (!req.need("authority_code").equals(codes.get(mobile))) {
                throw new HospitalServer.ApiError(4, "验证码错误");
            }
            if (byMobile(s, mobile) != null) {
                throw new HospitalServer.ApiError(3, "该手机号已注册");
            }
            codes.remove(mobile);
            JSONObject user = new JSONObject();
            user.put("guid", UUID.randomUUID().toString());
            user.put("mobile", mobile);
            user.put("password", password);
            user.put("role_type", req.need("role_type"));
            user.put("gender", 0);
            String referral = req.str("referral");
            user.put("referral", referral);
            user.put("referral_status", referral == null || referral.isEmpty() ? 1 : 2);
            s.users.put(user.getString("guid"), user);
            return loggedIn(s, user);
        });
        s.route("user/login", req -> {
            JSONObject user = byMobile(s, req.need("username"));
            if (user == null || !user.getString("password").equals(req.need("password"))) {
                throw new HospitalServer.ApiError(5, "手机号或密码错误");
            }
            return loggedIn(s, user);
        });
        s.route("user/getUserInfo", req -> profile(req.user()));
        s.route("user/updateUser", req -> {
            JSONObject user = req.user();
            for (String key : new String[] {"name", "id_card", "avatar", "residence"}) {
                String value = req.str(key);
                if (value != null && !value.isEmpty()) {
                    user.put(key, value);
                }
            }
            String gender = req.str("gender");
            if (gender != null && !gender.isEmpty()) {
                user.put("gender", "2".equals(gender) ? 2 : 1);
            }
            String birthdate = req.str("birthdate");
            if (birthdate != null && !birthdate.isEmpty()) {
                if (!birthdate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                    throw new HospitalServer.ApiError(HospitalServer.ERROR_PARAM, "出生日期格式错误");
                }
                user.put("birthdate", birthdate);
            }
            return profile(user);
        });
        s.route("user/updateReferral", req -> {
            JSONObject user = req.user();
            if (!user.getString("guid").equals(req.need("patient_guid"))) {
                throw new HospitalServer.ApiError(HospitalServer.ERROR_PARAM, "用户不匹配");
            }
            if (user.getIntValue("referral_status") != 1) {
                throw new HospitalServer.ApiError(6, "邀请码不能修改");
            }
            user.put("referral", req.need("referral"));
            user.put("referral_status", 2);
            return profile(user);
        });
        s.route("user/resetPassword", req -> {
            JSONObject user = req.user();
            if (!user.getString("password").equals(req.need("old_password"))) {
                throw new HospitalServer.ApiError(5, "原密码错误");
            }
            user.put("password", password(req.need("new_password")));
            return null;
        });
        s.route("user/registerProtocol", req -> {
            String name = "register_protocol_" + req.need("role_type") + ".html";
            s.files.put(name, seed.getString("register_protocol").getBytes(StandardCharsets.UTF_8));
            JSONObject data = new JSONObject();
            data.put("url", s.url() + "download/" + name);
            return data;
        });
        s.route("common/shareData", req -> {
            JSONObject share = (JSONObject) seed.getJSONObject("share").clone();
            share.put("title", s.seed.getJSONObject("hospital").getString("name") + share.getString("title"));
            return share;
        });
    }

    private static String mobile(HospitalServer.Req req) {
        String mobile = req.need("username");
        if (!mobile.matches("1\\d{10}")) {
            throw new HospitalServer.ApiError(2, "手机号格式不正确");
        }
        return mobile;
    }

    private static String password(String password) {
        if (password.length() < 6) {
            throw new HospitalServer.ApiError(2, "密码至少6位");
        }
        return password;
    }

    private static JSONObject byMobile(HospitalServer s, String mobile) {
        for (JSONObject user : s.users.values()) {
            if (mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** The profile with a new token. */
    private static JSONObject loggedIn(HospitalServer s, JSONObject user) {
        JSONObject data = profile(user);
        data.put("token", s.login(user.getString("guid")));
        return data;
    }

    /** The user as the app reads it: no password, the birthdate with the fields of java.util.Date. */
    static JSONObject profile(JSONObject user) {
        JSONObject data = (JSONObject) user.clone();
        data.remove("password");
        String birthdate = user.getString("birthdate");
        if (birthdate != null) {
            String[] ymd = birthdate.split("-");
            JSONObject time = new JSONObject();
            time.put("year", Integer.parseInt(ymd[0]) - 1900);
            time.put("month", Integer.parseInt(ymd[1]) - 1);
            time.put("date", Integer.parseInt(ymd[2]));
            data.put("birthdate", time);
        }
        return data;
    }
}
