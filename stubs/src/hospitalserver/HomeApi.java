/*
 * Part of the hospital server stand-in (see HospitalServer): the paths of one area of the app.
 * The hospital (seed "hospital"): its home page header, detail, introduction and position, its
 * departments and doctors (a doctor's "patients" are the mobiles of the users it is "my doctor"
 * for, a user who scans its QR code among them; its "qr_code" is the text of that code), the article lists by id path ("articles"), and
 * the users' red point counts by mobile ("red_points"). A scanned QR code is a doctor's code or
 * the hospitalization number of a stay in seed "bills.stays".
 */
package hospitalserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class HomeApi {

    static void register(final HospitalServer s) {
        final JSONObject hospital = s.seed.getJSONObject("hospital");

        s.route("hospital/firstPage", req -> {
            hospital(hospital, req);
            JSONObject data = new JSONObject();
            data.put("hospital_guid", hospital.getString("hospital_guid"));
            data.put("hospital_name", hospital.getString("name"));
            data.put("hospital_telephone", hospital.getString("phone"));
            data.put("hospital_image", hospital.getString("image"));
            data.put("customer_service_xbkp", hospital.getString("customer_service_xbkp"));
            return data;
        });
        s.route("hospital/detail", req -> {
            hospital(hospital, req);
            JSONObject data = info(hospital);
            data.put("image", hospital.getString("image"));
            data.put("address", hospital.getString("address"));
            data.put("telephone", hospital.getString("phone"));
            return data;
        });
        s.route("hospital/introduction", req -> {
            hospital(hospital, req);
            JSONObject data = info(hospital);
            data.put("icon", hospital.getString("icon"));
            data.put("introduction", hospital.getString("introduction"));
            return data;
        });
        s.route("hospital/position", req -> {
            hospital(hospital, req);
            JSONObject data = new JSONObject();
            data.put("latitude", hospital.getString("latitude"));
            data.put("longitude", hospital.getString("longitude"));
            return data;
        });
        s.route("hospital/departments", req -> {
            hospital(hospital, req);
            JSONObject data = new JSONObject();
            data.put("department_array", hospital.getJSONArray("departments"));
            return data;
        });
        s.route("hospital/departmentDoctors", req -> {
            hospital(hospital, req);
            String department = req.need("department_guid");
            JSONArray doctors = new JSONArray();
            for (Object doctor : hospital.getJSONArray("doctors")) {
                if (department.equals(((JSONObject) doctor).getString("department_guid"))) {
                    doctors.add(doctor((JSONObject) doctor));
                }
            }
            JSONObject data = new JSONObject();
            data.put("doctor_array", doctors);
            return data;
        });
        s.route("hospital/redPoint", req -> {
            JSONObject counts = hospital.getJSONObject("red_points").getJSONObject(req.user().getString("mobile"));
            return counts != null ? counts : new JSONObject();
        });
        s.route("doctor/myDoctors", req -> {
            String mobile = req.user().getString("mobile");
            JSONArray mine = new JSONArray();
            for (Object doctor : hospital.getJSONArray("doctors")) {
                if (((JSONObject) doctor).getJSONArray("patients").contains(mobile)) {
                    mine.add(doctor((JSONObject) doctor));
                }
            }
            JSONObject data = new JSONObject();
            data.put("doctor_array", mine);
            return data;
        });
        s.route("doctor/detail", req -> {
            String guid = req.need("doctor_guid");
            for (Object doctor : hospital.getJSONArray("doctors")) {
                if (guid.equals(((JSONObject) doctor).getString("doctor_guid"))) {
                    return doctor((JSONObject) doctor);
                }
            }
            throw new HospitalServer.ApiError(21, "医生不存在");
        });
        s.route("common/getQRCodeInfo", req -> {
            String mobile = req.user().getString("mobile");
            String text = req.need("qr_text");
            JSONObject data = new JSONObject();
            for (Object doctor : hospital.getJSONArray("doctors")) {
                if (text.equals(((JSONObject) doctor).getString("qr_code"))) {
                    JSONArray patients = ((JSONObject) doctor).getJSONArray("patients");
                    synchronized (patients) {
                        if (!patients.contains(mobile)) {
                            patients.add(mobile); // a scanned doctor becomes one of "my doctors"
                        }
                    }
                    data.put("src", "1");
                    data.put("user_guid", ((JSONObject) doctor).getString("doctor_guid"));
                    return data;
                }
            }
            for (Object o : s.seed.getJSONObject("bills").getJSONArray("stays")) {
                JSONObject stay = (JSONObject) o;
                if (text.equals(stay.getString("in_patient_no"))) {
                    data.put("src", "2");
                    JSONArray lines = new JSONArray();
                    lines.add("姓名：" + stay.getString("name"));
                    lines.add("住院号：" + stay.getString("in_patient_no"));
                    lines.add("科室：" + stay.getString("dept"));
                    lines.add("床号：" + stay.getString("bed"));
                    data.put("array", lines);
                    return data;
                }
            }
            throw new HospitalServer.ApiError(22, "无法识别的二维码");
        });
        HospitalServer.Api articles = req -> {
            JSONArray all = hospital.getJSONObject("articles").getJSONArray(req.need("idPath"));
            int index = Integer.parseInt(req.need("pageIndex")), size = Integer.parseInt(req.need("pageSize"));
            JSONObject data = new JSONObject();
            data.put("list", all == null ? new JSONArray()
                    : all.subList(Math.min((index - 1) * size, all.size()), Math.min(index * size, all.size())));
            return data;
        };
        s.route("common/list", articles);
        s.route("common/listV2", articles);
    }

    /** Refuses a guid that isn't this hospital's. */
    private static void hospital(JSONObject hospital, HospitalServer.Req req) {
        if (!hospital.getString("hospital_guid").equals(req.need("hospital_guid"))) {
            throw new HospitalServer.ApiError(20, "医院不存在");
        }
    }

    private static JSONObject info(JSONObject hospital) {
        JSONObject data = new JSONObject();
        data.put("hospital_guid", hospital.getString("hospital_guid"));
        data.put("name", hospital.getString("name"));
        data.put("grade_name", hospital.getString("grade_name"));
        return data;
    }

    private static JSONObject doctor(JSONObject doctor) {
        JSONObject data = (JSONObject) doctor.clone();
        data.remove("patients");
        data.remove("qr_code");
        return data;
    }
}
