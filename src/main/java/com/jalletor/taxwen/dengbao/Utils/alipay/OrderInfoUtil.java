package com.jalletor.taxwen.dengbao.Utils.alipay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds and signs the order string handed to Alipay (the older "mobile.securitypay.pay" form,
 * signed on the client). The merchant's ids, key and notify address are placeholders.
 */
public class OrderInfoUtil {

    private static final String PARTNER = "ALIPAY_PARTNER_PLACEHOLDER";
    private static final String SELLER = "ALIPAY_SELLER_PLACEHOLDER";
    private static final String RSA_PRIVATE = "ALIPAY_PRIVATE_KEY_PLACEHOLDER";
    private static final String NOTIFY_URL = "ALIPAY_NOTIFY_URL_PLACEHOLDER";

    /**
     * The order string for the order number and the price in yuan.
     */
    public static String getOrderInfo(String subject, String orderId, String price) {
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + subject + "\"";
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        return orderInfo;
    }

    /**
     * The RSA signature of the content with the merchant's key, or "" when the key cannot be used.
     */
    public static String sign(String content) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * The signed string handed to PayTask.pay: the order string, its URL-encoded signature and the sign type.
     */
    public static String getPayInfo(String subject, String orderId, String price) {
        String orderInfo = getOrderInfo(subject, orderId, price);
        String sign = sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
    }
}
