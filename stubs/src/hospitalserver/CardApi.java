/*
 * Part of the hospital server stand-in (see HospitalServer): the paths of one area of the app.
 */
package hospitalserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Visiting cards per user; the hospital's own card numbers (by ID number) come from seed "cards". */
class CardApi {

    static void register(final HospitalServer s) {
        final Map<String, String> codes = new ConcurrentHashMap<>();
        final Map<String, List<JSONObject>> cards = new ConcurrentHashMap<>();
        final JSONArray his = s.seed.getJSONObject("cards").getJSONArray("his");
        final Random random = new Random();

        s.route("card/sendConfirmCode", req -> {
            String mobile = req.need("mobile");
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(mobile, code);
            s.log("SMS to " + mobile + " (" + req.str("operation") + "): " + code);
            return null;
        });
        s.route("card/getCardList", req -> list(mine(cards, req)));
        s.route("card/addCard", req -> {
            List<JSONObject> mine = mine(cards, req);
            String idCard = req.need("id_card");
            checkCode(codes, req.need("telephone"), req.need("confirm_code"));
            if (find(mine, "id_card", idCard) != null) {
                throw new HospitalServer.ApiError(3, "该就诊人已添加");
            }
            JSONObject card = new JSONObject();
            card.put("card_id", UUID.randomUUID().toString());
            card.put("hospital_guid", req.str("hospital_guid"));
            card.put("name", req.need("name"));
            card.put("id_card", idCard);
            card.put("telephone", req.str("telephone"));
            card.put("gender", "2".equals(req.str("gender")) ? 2 : 1);
            String hisCard = req.str("his_card");
            card.put("card_no", hisCard == null || hisCard.isEmpty() ? hisCardNo(his, idCard, "") : hisCard);
            card.put("is_default", mine.isEmpty() ? 1 : 0);
            mine.add(card);
            return list(mine(cards, req));
        });
        s.route("card/deleteCard", req -> {
            JSONObject card = card(cards, req, "id_card");
            mine(cards, req).remove(card);
            s.deletedCards.add(card.getString("card_id"));
            return list(mine(cards, req));
        });
        s.route("card/refreshCard", req -> {
            JSONObject card = card(cards, req, "id_card");
            card.put("card_no", hisCardNo(his, card.getString("id_card"), card.getString("card_no")));
            return list(mine(cards, req));
        });
        s.route("card/bindCard", req -> {
            card(cards, req, "card_id").put("card_no", req.need("card_no"));
            return list(mine(cards, req));
        });
        s.route("card/setDefaultCard", req -> {
            JSONObject chosen = card(cards, req, "card_id");
            for (JSONObject card : mine(cards, req)) {
                card.put("is_default", card == chosen ? 1 : 0);
            }
            return list(mine(cards, req));
        });
        s.route("card/getDefaultCard", req -> find(mine(cards, req), "is_default", 1));
        s.route("card/queryCardListById", req -> {
            req.uid();
            return hisCards(his, req.need("id_card"), null);
        });
        s.route("card/queryCardListByInfo", req -> {
            req.uid();
            checkCode(codes, req.need("telephone"), req.need("confirm_code"));
            return hisCards(his, req.need("id_card"), req.need("name"));
        });
    }

    private static void checkCode(Map<String, String> codes, String mobile, String code) {
        if (!code.equals(codes.get(mobile))) {
            throw new HospitalServer.ApiError(2, "验证码错误");
        }
        codes.remove(mobile);
    }

    private static List<JSONObject> mine(Map<String, List<JSONObject>> cards, HospitalServer.Req req) {
        return cards.computeIfAbsent(req.uid(), k -> new ArrayList<>());
    }

    /** The user's card whose key equals the request's value of that key. */
    private static JSONObject card(Map<String, List<JSONObject>> cards, HospitalServer.Req req, String key) {
        JSONObject card = find(mine(cards, req), key, req.need(key));
        if (card == null) {
            throw new HospitalServer.ApiError(4, "就诊人不存在");
        }
        return card;
    }

    private static JSONObject find(List<JSONObject> list, String key, Object value) {
        for (JSONObject card : list) {
            if (value.equals(card.get(key))) {
                return card;
            }
        }
        return null;
    }

    private static JSONObject list(List<JSONObject> mine) {
        JSONObject data = new JSONObject();
        data.put("card_array", mine);
        return data;
    }

    /** The hospital's card number of an ID number, or the fallback when it has none. */
    private static String hisCardNo(JSONArray his, String idCard, String fallback) {
        for (int i = 0; i < his.size(); i++) {
            if (idCard.equals(his.getJSONObject(i).getString("id_card"))) {
                return his.getJSONObject(i).getString("card_no");
            }
        }
        return fallback;
    }

    /** The hospital's cards of an ID number (and name, when given). */
    private static JSONObject hisCards(JSONArray his, String idCard, String name) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < his.size(); i++) {
            JSONObject card = his.getJSONObject(i);
            if (idCard.equals(card.getString("id_card")) && (name == null || name.equals(card.getString("name")))) {
                found.add(card);
            }
        }
        JSONObject data = new JSONObject();
        data.put("card_array", found);
        return data;
    }
}
