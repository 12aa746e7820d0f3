package paystub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands for the bank-card quick-pay gateway that the pay SDK (com.melrafen) calls at AgreementConfig.host
 * (onlineHost/testHost) + /fast/..., written from the SDK's callers. It is a billing service: every screen can run
 * against it, and a payment stays "processing" (unpaid) unless a test's own call, markPaid, marks it done. It never
 * calls notify_url or return_url and sends no SMS: each code it issues is logged and read with smsCode.
 * Runs in-process on 127.0.0.1 on a free port, on its own state (the cards it knows by number prefix, bound cards
 * per member, orders). Requests are form POSTs, signed as the SDK signs them: lower-case hex MD5 of
 * "k1=v1&...&key=" + signKey over the fields sorted by name, without sign and sign_type. Every reply is
 * {"encryptkey","data"}: data is the JSON reply (all values strings) encrypted with a fresh key text, encryptkey
 * that key text encrypted with the merchant secret (AES-128 from the SHA-256 of the key text, ECB, PKCS5, Base64).
 */
public class PayGateway {

    /**
     * Card number prefix, bank code, bank name, card type ("0" debit, "1" credit): the cards it takes. It also knows
     * a card of type "2", which it names but binds under neither portal.
     */
    static final String[][] CARDS = {
            {"622202", "ICBC", "工商银行", "0"}, {"621700", "CCB", "建设银行", "0"},
            {"622575", "CMB", "招商银行", "1"}, {"625907", "BOC", "中国银行", "1"}, {"622150", "PSBC", "邮储银行", "2"}};

    /** One payment: the card and phone of its bind request (none when paid with a bound card), its SMS code. */
    public static class Order {
        public String memberId, cardNo, phone, totalFee, smsCode;
        /** The right SMS code came back: the payment is under way. */
        public boolean confirmed;
        /** Set only by markPaid. */
        public boolean paid;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    /** The merchant's signing key and reply secret: the app passes both blank. */
    public String signKey = "", secret = "";
    /** Paths requested so far, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, List<Map<String, String>>> boundCards = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();

    public PayGateway start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/fast/", this::serve);
        http.start();
        return this;
    }

    /** What AgreementConfig.onlineHost/testHost are set to, e.g. http://127.0.0.1:41234. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Order order(String orderNo) {
        return orders.get(orderNo);
    }

    /** The last SMS code issued for the order. */
    public synchronized String smsCode(String orderNo) {
        return orders.get(orderNo).smsCode;
    }

    /** The test's own call: the bank has taken the money for this order. */
    public synchronized void markPaid(String orderNo) {
        orders.get(orderNo).paid = true;
    }

    /** Binds a card it takes to the member, as a confirmed bind-and-pay does. */
    public synchronized void bindCard(String memberId, String cardNo, String phone) {
        String[] card = lookUp(cardNo);
        Map<String, String> bound = new LinkedHashMap<>();
        bound.put("bank_name", card[2]);
        bound.put("card_last", cardNo.substring(cardNo.length() - 4));
        bound.put("bind_id", "B" + cardNo.hashCode());
        bound.put("bank_card_type", card[3]);
        bound.put("phone", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        List<Map<String, String>> cards = boundCards.get(memberId);
        if (cards == null) {
            boundCards.put(memberId, cards = new ArrayList<>());
        }
        cards.add(bound);
    }

    private static String[] lookUp(String cardNo) {
        for (String[] card : CARDS) {
            if (cardNo != null && cardNo.startsWith(card[0])) {
                return card;
            }
        }
        return null;
    }

    private synchronized Map<String, Object> handle(String path, Map<String, String> f) {
        Map<String, Object> r = new LinkedHashMap<>();
        String[] card = lookUp(f.get("card_no"));
        Order order = orders.get(f.get("order_no"));
        if (!sign(f).equals(f.get("sign"))) {
            return reply(r, "3001", "签名错误");
        } else if (path.equals("/fast/bindcard/list")) {
            List<Map<String, String>> cards = boundCards.get(f.get("member_id"));
            r.put("bind_card_list", cards == null ? new ArrayList<>() : cards);
            return reply(r, "0000", "查询成功");
        } else if (path.equals("/fast/bankcard/list")) {
            if (card == null) {
                return reply(r, "3002", "暂不支持该银行卡");
            }
            r.put("bank_card_type", card[3]);
            r.put("bank_code", card[1]);
            r.put("bank_name", card[2]);
            return reply(r, "0000", "查询成功");
        } else if (path.equals("/fast/debit/portal") || path.equals("/fast/credit/portal")) {
            boolean credit = path.contains("credit");
            if (card == null || !card[3].equals(credit ? "1" : "0")) {
                return reply(r, "3002", "暂不支持该银行卡");
            }
            for (String name : credit ? Arrays.asList("owner", "cert_no", "phone", "cvv2", "validthru")
                    : Arrays.asList("owner", "cert_no", "phone")) {
                if (f.get(name) == null || f.get(name).isEmpty()) {
                    return reply(r, "3004", "持卡人信息不完整");
                }
            }
            if (!f.get("phone").matches("1\\d{10}")) {
                return reply(r, "3007", "手机号格式错误");
            }
            order = new Order();
            order.memberId = f.get("member_id");
            order.cardNo = f.get("card_no");
            order.phone = f.get("phone");
            order.totalFee = f.get("total_fee");
            orders.put(f.get("order_no"), order);
            sendSms(f.get("order_no"), order);
            return reply(r, "0000", "短信已发送");
        } else if (path.equals("/fast/sms")) {
            if (order == null) {
                orders.put(f.get("order_no"), order = new Order());
            }
            sendSms(f.get("order_no"), order);
            return reply(r, "0000", "短信已发送");
        } else if (path.equals("/fast/pay")) {
            if (order == null || order.smsCode == null) {
                return reply(r, "3005", "订单不存在");
            } else if (!order.smsCode.equals(f.get("check_code"))) {
                return reply(r, "3006", "短信验证码错误");
            }
            if (!order.confirmed && order.cardNo != null) {
                bindCard(order.memberId, order.cardNo, order.phone);
            }
            order.confirmed = true;
            return reply(r, "3083", "支付处理中");
        } else if (path.equals("/fast/search")) {
            if (order == null) {
                return reply(r, "3005", "订单不存在");
            }
            r.put("order_no", f.get("order_no"));
            r.put("status", order.confirmed && order.paid ? "completed" : "processing");
            return reply(r, "0000", order.confirmed && order.paid ? "支付成功" : "支付处理中，银行尚未扣款");
        } else {
            // /fast/bank/list: the banks whose cards of that type it takes; bank_list is a JSON text
            List<Map<String, String>> banks = new ArrayList<>();
            for (String[] known : CARDS) {
                if (known[3].equals(f.get("dc_type"))) {
                    banks.add(Collections.singletonMap("bank_name", known[2]));
                }
            }
            r.put("bank_list", GSON.toJson(banks));
            return reply(r, "0000", "查询成功");
        }
    }

    private void sendSms(String orderNo, Order order) {
        order.smsCode = String.format("%06d", random.nextInt(1000000));
        System.out.println("[pay] SMS not sent, to " + order.phone + " for order " + orderNo + ": " + order.smsCode);
    }

    private static Map<String, Object> reply(Map<String, Object> r, String code, String msg) {
        r.put("result_code", code);
        r.put("result_msg", msg);
        return r;
    }

    private String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("sign_type")) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "key=" + signKey).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encrypt(String text, String key) throws Exception {
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        try {
            Map<String, String> fields = new HashMap<>();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            for (String pair : body.toString("UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            System.out.println("[pay] " + path + " " + fields);
            requests.add(path);
            if (!Arrays.asList("/fast/bindcard/list", "/fast/bankcard/list", "/fast/debit/portal", "/fast/credit/portal",
                    "/fast/sms", "/fast/pay", "/fast/search", "/fast/bank/list").contains(path)) {
                status = 404;
                out = new byte[0];
            } else {
                String json = GSON.toJson(handle(path, fields));
                String key = new BigInteger(80, random).toString(36);
                Map<String, String> envelope = new LinkedHashMap<>();
                envelope.put("encryptkey", encrypt(key, secret));
                envelope.put("data", encrypt(json, key));
                out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
