/*
 * Part of the hospital server stand-in (see HospitalServer): the paths of one area of the app.
 * Appointments and pending fees per user and visiting card, the cards' balances (keyed by card
 * id), payment by card and the state of third-party trades. appointment/seed and payment/seed add
 * a user's appointments and fees (as the hospital's own systems would).
 */
package hospitalserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class AppointmentApi {

    static void register(final HospitalServer s) {
        final JSONObject conf = s.seed.getJSONObject("appointments");
        final Map<String, JSONObject> appointments = new ConcurrentHashMap<>();
        final Map<String, JSONObject> payments = new ConcurrentHashMap<>();
        final Map<String, JSONObject> trades = new ConcurrentHashMap<>();
        final Map<String, BigDecimal> balances = new ConcurrentHashMap<>();
        final AtomicInteger ids = new AtomicInteger(1000);

        s.route("appointment/seed", req -> {
            JSONObject a = (JSONObject) req.body.clone();
            a.remove("token");
            a.remove("card_money");
            a.put("uid", req.uid());
            a.put("card_id", req.need("card_id"));
            a.put("id", String.valueOf(ids.incrementAndGet()));
            a.put("appointment_guid", UUID.randomUUID().toString());
            a.put("status", 1);
            a.put("payment_status", 0);
            a.put("finished", 0);
            seedBalance(req, balances);
            appointments.put(a.getString("id"), a);
            s.log("appointment " + a.getString("id") + " for card " + a.getString("card_id"));
            return a;
        });
        s.route("payment/seed", req -> {
            JSONObject p = new JSONObject();
            p.put("uid", req.uid());
            p.put("card_id", req.need("card_id"));
            p.put("amount", req.need("amount"));
            p.put("detail_array", req.body.getJSONArray("detail_array"));
            p.put("payment_id", "P" + ids.incrementAndGet());
            p.put("payment_status", 0);
            seedBalance(req, balances);
            payments.put(p.getString("payment_id"), p);
            return p;
        });

        s.route("register/appointmentPendingArray", req -> {
            String uid = req.uid();
            JSONArray list = new JSONArray();
            for (JSONObject a : appointments.values()) {
                if (uid.equals(a.getString("uid")) && a.getIntValue("status") != 3 && a.getIntValue("finished") == 0) {
                    JSONObject item = new JSONObject();
                    for (String k : new String[]{"id", "type", "status", "payment_status", "time", "doctor_name", "department_name", "reg_class"}) {
                        item.put(k, a.get(k));
                    }
                    list.add(item);
                }
            }
            list.sort((x, y) -> ((JSONObject) x).getString("id").compareTo(((JSONObject) y).getString("id")));
            JSONObject data = new JSONObject();
            data.put("appointment_array", list);
            return data;
        });
        s.route("register/appointmentDetail", req -> {
            JSONObject a = appointment(appointments.get(req.need("appointment_id")), req.uid());
            JSONObject d = (JSONObject) a.clone();
            d.remove("uid");
            d.put("card_money", money(balance(balances, a.getString("card_id"))));
            d.put("card_delete", s.deletedCards.contains(a.getString("card_id")) ? 1 : 0);
            d.put("can_curr_day_pay", String.valueOf(a.getString("time")).startsWith(LocalDate.now().toString()) ? 1 : 0);
            d.put("prompt_array", conf.getJSONArray("prompt_array"));
            return d;
        });
        s.route("register/appointmentCancel", req -> {
            String guid = req.need("appointment_guid");
            String uid = req.uid();
            for (JSONObject a : appointments.values()) {
                if (guid.equals(a.getString("appointment_guid"))) {
                    appointment(a, uid).put("status", 3);
                    s.log("appointment " + a.getString("id") + " cancelled");
                    return null;
                }
            }
            throw new HospitalServer.ApiError(2, "预约不存在");
        });
        s.route("register/checkRegistrable", req -> {
            req.uid();
            JSONObject current = conf.getJSONObject("current_register");
            JSONObject data = new JSONObject();
            data.put("type", current.getBooleanValue("open") ? 1 : 2);
            data.put("txt", current.getString("txt"));
            return data;
        });

        s.route("payment/paymentArray", req -> {
            String uid = req.uid();
            JSONArray list = new JSONArray();
            for (JSONObject p : payments.values()) {
                if (uid.equals(p.getString("uid")) && p.getIntValue("payment_status") == 0) {
                    JSONObject item = (JSONObject) p.clone();
                    item.remove("uid");
                    item.put("card_money", money(balance(balances, p.getString("card_id"))));
                    list.add(item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("payment_array", list);
            return data;
        });
        s.route("payment/payWithCard", req -> {
            JSONObject bill = bill(req, appointments, payments);
            String card = req.need("card_id");
            if (!card.equals(bill.getString("card_id"))) {
                throw new HospitalServer.ApiError(2, "诊疗卡与订单不符");
            }
            BigDecimal cost = new BigDecimal(bill.getString("2".equals(req.str("pay_type")) ? "amount" : "reg_cost"));
            JSONObject data = new JSONObject();
            synchronized (balances) {
                BigDecimal left = balance(balances, card).subtract(cost);
                if (left.signum() < 0) {
                    data.put("result_flag", "1");
                    data.put("result_txt", "诊疗卡余额不足，当前余额" + money(balance(balances, card)) + "元，请充值后再缴费");
                    s.log("card " + card + " refused " + money(cost));
                    return data;
                }
                balances.put(card, left);
                bill.put("payment_status", 1);
            }
            s.log("card " + card + " paid " + money(cost) + ", balance " + money(balances.get(card)));
            data.put("result_flag", "0");
            data.put("result_txt", "支付成功，已从诊疗卡扣除" + money(cost) + "元");
            data.put("prompt_array", conf.getJSONArray("pay_prompt_array"));
            return data;
        });
        s.route("payment/getOutTradeNo", req -> {
            JSONObject bill = bill(req, appointments, payments);
            JSONObject trade = new JSONObject();
            trade.put("out_trade_no", UUID.randomUUID().toString().replace("-", ""));
            trade.put("channel", req.need("channel"));
            trade.put("uid", req.uid());
            trade.put("total_fee", bill.getString("2".equals(req.str("pay_type")) ? "amount" : "reg_cost"));
            trade.put("paid", false);
            trades.put(trade.getString("out_trade_no"), trade);
            JSONObject data = new JSONObject();
            data.put("out_trade_no", trade.getString("out_trade_no"));
            data.put("order_info", "out_trade_no=" + trade.getString("out_trade_no") + "&total_fee=" + trade.getString("total_fee"));
            return data;
        });
        s.route("payment/thirdPartyPayResult", req -> {
            JSONObject trade = trades.get(req.need("out_trade_no"));
            if (trade == null || !req.uid().equals(trade.getString("uid"))) {
                throw new HospitalServer.ApiError(2, "订单不存在");
            }
            JSONObject data = new JSONObject();
            data.put("result_flag", trade.getBooleanValue("paid") ? "0" : "3");
            data.put("result_txt", trade.getBooleanValue("paid") ? "支付成功" : "暂未收到支付结果，请稍后查看");
            return data;
        });
    }

    /** The appointment, when it belongs to the user. */
    private static JSONObject appointment(JSONObject a, String uid) {
        if (a == null || !uid.equals(a.getString("uid"))) {
            throw new HospitalServer.ApiError(2, "预约不存在");
        }
        return a;
    }

    /** What a payment pays: a pending fee (pay_type 2) or an appointment's registration, unpaid. */
    private static JSONObject bill(HospitalServer.Req req, Map<String, JSONObject> appointments, Map<String, JSONObject> payments) {
        String id = req.need("payment_id");
        JSONObject bill = "2".equals(req.need("pay_type")) ? payments.get(id) : appointments.get(id);
        if (bill == null || !req.uid().equals(bill.getString("uid")) || bill.getIntValue("status") == 3) {
            throw new HospitalServer.ApiError(2, "订单不存在");
        }
        if (bill.getIntValue("payment_status") == 1) {
            throw new HospitalServer.ApiError(3, "该订单已支付");
        }
        return bill;
    }

    private static void seedBalance(HospitalServer.Req req, Map<String, BigDecimal> balances) {
        if (req.str("card_money") != null) {
            balances.put(req.str("card_id"), new BigDecimal(req.str("card_money")));
        }
    }

    private static BigDecimal balance(Map<String, BigDecimal> balances, String card) {
        BigDecimal b = balances.get(card);
        return b == null ? BigDecimal.ZERO : b;
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
