/*
 * Stand-in for the Alipay payment SDK (a third-party billing service that can't be had here).
 * It takes the order and answers that it was not paid (the user left the payment: status 6001);
 * no money moves.
 */
package alipay;

public class AlipayClient {

    public static String pay(String orderInfo) {
        return "6001";
    }
}
