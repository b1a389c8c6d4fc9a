/*
 * Part of the hospital server stand-in (see HospitalServer): the paths of one area of the app.
 * Hospital stays come from seed "bills.stays" (tests may add more to s.seed): patient, hospital
 * card number, hospitalization and serial numbers, ward, deposit, the admission day and the
 * charges, each [name, price, quantity, norms, days before today]. The visiting cards' bills come
 * from seed "bills.payments", by hospital card number.
 */
package hospitalserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class BillApi {

    static void register(final HospitalServer s) {
        final JSONObject bills = s.seed.getJSONObject("bills");

        s.route("inpatient/getInPatientList", req -> {
            JSONObject stay = stay(s, req, req.str("in_patient_no"), req.str("deposit_flow_no"));
            List<JSONObject> items = items(stay), day = new ArrayList<>(), upTo = new ArrayList<>();
            String date = req.str("bill_date");
            if (date == null || date.isEmpty()) {
                date = "";
                for (JSONObject item : items) {
                    date = item.getString("date").compareTo(date) > 0 ? item.getString("date") : date;
                }
            }
            for (JSONObject item : items) {
                if (item.getString("date").equals(date)) {
                    day.add(item);
                }
                if (item.getString("date").compareTo(date) <= 0) {
                    upTo.add(item);
                }
            }
            int index = Integer.parseInt(req.need("page_index")), size = Integer.parseInt(req.need("page_size"));
            BigDecimal deposit = new BigDecimal(stay.getString("deposit")), total = sum(items);
            JSONObject data = new JSONObject();
            data.put("name", stay.getString("name"));
            data.put("isInHospital", true);
            data.put("inPatientNo", stay.getString("in_patient_no"));
            data.put("inDate", inDate(stay));
            data.put("billDate", date);
            data.put("pageIndex", index);
            data.put("balanceAmount", sum(day).toPlainString());
            data.put("balanceCountAmount", sum(upTo).toPlainString());
            data.put("isPrompt", total.compareTo(deposit) > 0);
            data.put("promptMsg", "您的预交金已不足，请尽快到住院收费处续交");
            data.put("promptArray", Arrays.asList("预交金：¥" + deposit, "累计费用：¥" + total));
            data.put("footerMsg", date + " 共 " + day.size() + " 项费用，合计 ¥" + sum(day));
            data.put("billArray", day.subList(Math.min(index * size, day.size()), Math.min(index * size + size, day.size())));
            return data;
        });
        s.route("inpatient/getInPatientBascInfo", req -> {
            JSONObject stay = stay(s, req, req.str("inPatientNo"), req.str("depositFlowNo"));
            return array("姓名：" + stay.getString("name"), "性别：" + stay.getString("gender"),
                    "住院号：" + stay.getString("in_patient_no"), "科室：" + stay.getString("dept"), "床号：" + stay.getString("bed"),
                    "入院日期：" + inDate(stay), "预交金：¥" + stay.getString("deposit"), "累计费用：¥" + sum(items(stay)));
        });
        s.route("inpatient/getBillDetail", req -> {
            req.uid();
            for (Object stay : bills.getJSONArray("stays")) {
                for (JSONObject item : items((JSONObject) stay)) {
                    if (item.getString("itemCode").equals(req.need("bill_id"))) {
                        return array("项目名称：" + item.getString("itemName"), "规格：" + item.getString("itemNorms"),
                                "单价：¥" + item.getString("itemPrice"), "数量：" + item.getString("itemNum"),
                                "金额：¥" + item.getString("itemCost"), "收费日期：" + item.getString("date"),
                                "执行科室：" + ((JSONObject) stay).getString("dept"));
                    }
                }
            }
            throw new HospitalServer.ApiError(7, "未找到该费用明细");
        });
        s.route("bill/getCardBillList", req -> {
            String cardNo = cardNo(s, req);
            JSONArray list = new JSONArray();
            for (Object payment : bills.getJSONArray("payments")) {
                if (((JSONObject) payment).getString("card_no").equals(cardNo)) {
                    JSONObject bill = (JSONObject) ((JSONObject) payment).clone();
                    bill.put("card_id", req.str("card_id"));
                    list.add(bill);
                }
            }
            JSONObject data = new JSONObject();
            data.put("payment_array", list);
            return data;
        });
    }

    /** The stay a query names: type 1 by visiting card, 2 by both numbers, else (3, scanned) by number. */
    private static JSONObject stay(HospitalServer s, HospitalServer.Req req, String no, String flowNo) {
        req.uid();
        String type = req.need("queryType");
        String cardNo = "1".equals(type) ? cardNo(s, req) : null;
        JSONArray stays = s.seed.getJSONObject("bills").getJSONArray("stays");
        for (int i = stays.size() - 1; i >= 0; i--) {
            JSONObject stay = stays.getJSONObject(i);
            if (cardNo != null ? cardNo.equals(stay.getString("card_no")) : stay.getString("in_patient_no").equals(no)
                    && (!"2".equals(type) || stay.getString("deposit_flow_no").equals(flowNo))) {
                return stay;
            }
        }
        throw new HospitalServer.ApiError(5, cardNo != null ? "该就诊卡没有住院记录" : "2".equals(type) ? "住院号或流水号不正确" : "没有该住院号的住院记录");
    }

    /** The hospital card number of the user's visiting card card_id, asked of the card paths. */
    private static String cardNo(HospitalServer s, HospitalServer.Req req) {
        String cardId = req.need("card_id");
        JSONObject reply = s.handle("card/getCardList", req.body.toJSONString());
        if (reply.getIntValue("code") != 0) {
            throw new HospitalServer.ApiError(reply.getIntValue("code"), reply.getString("codeDesc"));
        }
        for (Object card : reply.getJSONObject("data").getJSONArray("card_array")) {
            if (cardId.equals(((JSONObject) card).getString("card_id"))) {
                return ((JSONObject) card).getString("card_no");
            }
        }
        throw new HospitalServer.ApiError(4, "就诊人不存在");
    }

    private static List<JSONObject> items(JSONObject stay) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray seeded = stay.getJSONArray("items");
        for (int i = 0; i < seeded.size(); i++) {
            JSONArray charge = seeded.getJSONArray(i);
            JSONObject item = new JSONObject();
            item.put("itemCode", stay.getString("in_patient_no") + "-" + (i + 1));
            item.put("itemName", charge.getString(0));
            item.put("itemPrice", charge.getString(1));
            item.put("itemNum", charge.getString(2));
            item.put("itemNorms", charge.getString(3));
            item.put("itemCost", new BigDecimal(charge.getString(1)).multiply(new BigDecimal(charge.getString(2))).setScale(2, RoundingMode.HALF_UP).toPlainString());
            item.put("date", LocalDate.now().minusDays(charge.getIntValue(4)).toString());
            items.add(item);
        }
        return items;
    }

    private static BigDecimal sum(List<JSONObject> items) {
        BigDecimal sum = new BigDecimal("0.00");
        for (JSONObject item : items) {
            sum = sum.add(new BigDecimal(item.getString("itemCost")));
        }
        return sum;
    }

    private static String inDate(JSONObject stay) {
        return LocalDate.now().minusDays(stay.getIntValue("in_days_ago")).toString();
    }

    private static JSONObject array(String... lines) {
        JSONObject data = new JSONObject();
        data.put("array", Arrays.asList(lines));
        return data;
    }
}
