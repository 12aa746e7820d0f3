package app.payment;

/**
 * Settings and current values of the pay SDK, read and written as static fields across it.
 */
public class AgreementConfig {
    /** merchant_id of the order being paid (PayTask.initialize). */
    public static String merchantId;
    /** Signing key of the merchant (third argument of PayTask.create), used by AesUtil.sign. */
    public static String signKey;
    /** Secret that opens the gateway's replies (AesUtil.decrypt), set by PayTask.create. */
    public static String reservedC;
    /** Second argument of PayTask.create. */
    public static String reservedD;
    /** sign_type sent with signed requests: the algorithm of AesUtil.sign. */
    public static String signType = "MD5";
    /** Gateway host that every request path is appended to, chosen by PayTask.initialize. */
    public static String host;
    /** Path of the request PayTask.postRequest sends next. */
    public static String requestPath;
    /** Gateway hosts for online and test use; the start and the tests point them at a local gateway. */
    public static String onlineHost = "https://api.payment.example";
    public static String testHost = "https://testapi.payment.example";

    public static final String sdkVersion = "1.0";
    public static final String debitSdkVersion = "1.0";
    public static final String apiVersion = "1.0";

    public static final String agreementText = "用户使用快捷支付服务，即表示同意由支付服务提供方向绑定银行卡的发卡行发送扣款指令，"
            + "按订单金额从该银行卡扣款。每笔支付须以发送至银行预留手机的短信验证码确认。"
            + "用户应妥善保管银行卡信息与短信验证码，因泄露造成的损失由用户自行承担。";
}
