package com.health.patient.mycardlist.newversion;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.norvilia.first.AppTestSupport;

import hospitalserver.HospitalServer;

/** The card tests' shared steps. */
public class CardTestSupport {


    /** Adds a card for the token's user straight through the server's paths. */
    public static void addCard(HospitalServer server, String token, String name, String idCard, String mobile) {
        JSONObject body = new JSONObject();
        body.put("mobile", mobile);
        server.handle("card/sendConfirmCode", body.toJSONString());
        body.put("token", token);
        body.put("name", name);
        body.put("id_card", idCard);
        body.put("telephone", mobile);
        body.put("confirm_code", AppTestSupport.smsCode(server, mobile));
        assertEquals(0, server.handle("card/addCard", body.toJSONString()).getIntValue("code"));
    }

    /** The user's cards as the server holds them. */
    public static com.alibaba.fastjson.JSONArray cards(HospitalServer server, String token) {
        JSONObject body = new JSONObject();
        body.put("token", token);
        return server.handle("card/getCardList", body.toJSONString()).getJSONObject("data").getJSONArray("card_array");
    }
}
