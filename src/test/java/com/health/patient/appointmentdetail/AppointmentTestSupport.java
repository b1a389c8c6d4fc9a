/*
 * Helpers that create appointments for a logged-in test user through the server's appointment/seed
 * route, read a card balance back through register/appointmentDetail, and build the intent the
 * appointment list would send to a detail screen. seedAppointment returns the new appointment's
 * data object. cardMoney and detailIntent both take that object, so an appointment must be seeded
 * first.
 */
package com.health.patient.appointmentdetail;


import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.bean.Appointment;


import java.time.LocalDate;

import hospitalserver.HospitalServer;

/** The test user's appointments, seeded through the server stand-in's own path, and screen steps. */
public class AppointmentTestSupport {

    /**
     * The patient, doctor title, department and class are fixed. card_no is the card id with
     * "0000" in front, so "C1" becomes "0000C1". time is today's date followed by a morning slot.
     */
    public static JSONObject seedAppointment(HospitalServer server, String token, String cardId, String cardMoney,
            String regCost, String doctor, String type) {
        JSONObject body = new JSONObject();
        body.put("token", token);
        body.put("card_id", cardId);
        body.put("card_no", "0000" + cardId);
        body.put("card_money", cardMoney);
        body.put("reg_cost", regCost);
        body.put("doctor_name", doctor);
        body.put("doctor_title", "主任医师");
        body.put("department_name", "内科");
        body.put("reg_class", "专家门诊");
        body.put("patient_name", "王芳");
        body.put("patient_mobile", "13800001111");
        body.put("telephone", "13800001111");
        body.put("time", LocalDate.now() + " 上午 09:00-10:00");
        body.put("type", type);
        // The test needs only the data object of the server's reply, which holds the created
        // appointment with its id.
        return server.handle("appointment/seed", body.toJSONString()).getJSONObject("data");
    }

    /** The card's balance as the server holds it. */
    public static String cardMoney(HospitalServer server, String token, JSONObject appointment) {
        JSONObject body = new JSONObject();
        body.put("token", token);
        body.put("appointment_id", appointment.getString("id"));
        // Reads the balance from the same detail route the screen calls, so it gives the server's
        // current value.
        return server.handle("register/appointmentDetail", body.toJSONString()).getJSONObject("data").getString("card_money");
    }

    /** The extras the appointment list sends to a detail screen. */
    public static Intent detailIntent(Class<?> detail, JSONObject appointment) {
        // The package name is fixed. The appointment travels both as its id and, converted by
        // fastjson, as an Appointment bean under appointment_info.
        return new Intent().setClassName("com.norvilia.first", detail.getName())
                .putExtra("appointment_id", appointment.getString("id"))
                .putExtra("appointment_info", JSON.toJavaObject(appointment, Appointment.class));
    }

}
