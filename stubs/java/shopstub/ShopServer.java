package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands for the shop's HTTP API server (ApiConfig.baseUrl + the *Path fields), written from the app's
 * callers. It runs in-process on 127.0.0.1 on a free port and works on its own state, {@link ShopStore}.
 * Every path accepts GET and POST; fields come from the query string and from a multipart/form-data or
 * x-www-form-urlencoded body. Every answer is the envelope {"code":0|-1,"msg":...,"data":{"list":...}}:
 * HTTP 200 on a known path, 404 on an unknown one.
 */
public class ShopServer {

    /** One endpoint: reads the request's fields, works on the store, answers with ok(...) or fail(...). */
    public interface Endpoint {
        Reply handle(Form form) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpServer http;
    /** The server's state; loaded fresh from seed.json by start(). Requests are served one at a time, under its lock. */
    public ShopStore store;

    public ShopServer() {
        installEndpoints();
    }

    /** One line per group of endpoints, each group in its own file (e.g. UserApi.install(this)), blank lines between. */
    private void installEndpoints() {

        ProfileApi.install(this);

        GoodsApi.install(this);

        UserApi.install(this);

        TeamApi.install(this);

        MoneyApi.install(this);

        OrderApi.install(this);

        GoodDetailApi.install(this);

        PayApi.install(this);

    }

    /** The endpoint for path, or null: lets a group wrap another group's endpoint. */
    public Endpoint endpoint(String path) {
        return routes.get(path);
    }

    /** Adds (or replaces) the endpoint for path, e.g. on("/v1/user/login", form -> ok(...)). */
    public ShopServer on(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
        return this;
    }

    public ShopServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = ShopStore.load(baseUrl());
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What ApiConfig.baseUrl is set to, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static Reply ok(Object list) {
        return new Reply(0, "成功", list);
    }

    public static Reply ok(String msg, Object list) {
        return new Reply(0, msg, list);
    }

    public static Reply fail(String msg) {
        return new Reply(-1, msg, null);
    }

    /** Raw bytes of the given content type (an image) answered instead of the envelope. */
    public static Reply bytes(String type, byte[] bytes) {
        Reply reply = new Reply(0, null, null);
        reply.type = type;
        reply.bytes = bytes;
        return reply;
    }

    /** The envelope; data.list is always there (an empty list when none is given). */
    public static class Reply {
        final int code;
        final String msg;
        final Map<String, Object> data = new LinkedHashMap<>();
        transient String type;
        transient byte[] bytes;

        Reply(int code, String msg, Object list) {
            this.code = code;
            this.msg = msg;
            data.put("list", list == null ? new ArrayList<>() : list);
        }

        /** Adds another member of data beside list, e.g. put("token", t). */
        public Reply put(String key, Object value) {
            data.put(key, value);
            return this;
        }
    }

    /** The request's fields. A name sent more than once keeps every value; get() gives the last one. */
    public static class Form {
        public final Map<String, List<String>> fields = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();

        public String get(String name) {
            List<String> values = fields.get(name);
            return values == null ? null : values.get(values.size() - 1);
        }

        public Part file(String name) {
            return files.get(name);
        }

        void add(String name, String value) {
            List<String> values = fields.get(name);
            if (values == null) {
                fields.put(name, values = new ArrayList<>());
            }
            values.add(value);
        }

        @Override
        public String toString() {
            return fields + (files.isEmpty() ? "" : " files " + files.keySet());
        }
    }

    /** A file part of a multipart body. */
    public static class Part {
        public final String filename;
        public final String type;
        public final byte[] bytes;

        Part(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Reply reply;
        try {
            Form form = new Form();
            parseUrlEncoded(exchange.getRequestURI().getRawQuery(), form);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            // HttpClientUtil.get sends "content-type: multipart/form-data;" on a GET, with no body and no boundary
            if (type != null && type.startsWith("multipart/form-data") && body.length > 0) {
                parseMultipart(body, boundary(type), form);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            }
            System.out.println("[shop] " + exchange.getRequestMethod() + " " + path + " " + form);
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                status = 404;
                reply = fail("no such path: " + path);
            } else {
                synchronized (store) {
                    reply = endpoint.handle(form);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail(e.toString());
        }
        byte[] out = reply.bytes != null ? reply.bytes : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void parseUrlEncoded(String text, Form form) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.add(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!m.find()) {
            throw new IllegalArgumentException("multipart without boundary: " + contentType);
        }
        return m.group(1);
    }

    /** Parts are separated by CRLF--boundary; each has header lines, an empty line, then its content. */
    private static void parseMultipart(byte[] body, String boundary, Form form) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // the first delimiter has no CRLF before it; "--boundary--" closes the body
        int first = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        if (first < 0) {
            return;
        }
        int end = first + delimiter.length - 2;
        while (end + 1 < body.length && body[end] != '-') {
            int headEnd = indexOf(body, blankLine, end + 2);
            int next = indexOf(body, delimiter, headEnd + 4);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(body, end + 2, headEnd - end - 2, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (filename == null) {
                form.add(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Matcher type = Pattern.compile("(?im)^Content-Type:\\s*(.+)$").matcher(head);
                form.files.put(name, new Part(filename, type.find() ? type.group(1).trim() : null, content));
            }
            end = next + delimiter.length;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
