// Stand-in for the app's backend (http://mobile.portal.example/), which can't be had here: a JDK
// HttpServer that answers the app's form POSTs under mobile/... with {code, msg, data}, code 1 for
// success and 0 for a failure that msg explains. Its state lives in memory, loaded from seed.json.
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.WriterException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class PortalServer {
    /** What an endpoint does with a request; it answers data, or throws Failure. */
    interface Endpoint {
        Object handle(Request request);
    }

    /** A failure the server reports: code 0 and its message. */
    static class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    /** The form fields of a request and the token it carries. */
    static class Request {
        final Map<String, String> fields;
        final String token;

        Request(Map<String, String> fields, String token) {
            this.fields = fields;
            this.token = token;
        }

        String get(String name) {
            String value = fields.get(name);
            if (value == null) throw new Failure("缺少参数" + name);
            return value;
        }

        String get(String name, String fallback) {
            return fields.containsKey(name) ? fields.get(name) : fallback;
        }

        int getInt(String name) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                throw new Failure("参数错误" + name);
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    JsonObject data;
    final Users users = new Users(this);
    final Uploads uploads = new Uploads(this);
    final Personal personal = new Personal(this);
    final Addresses addresses = new Addresses(this);
    final Shop shop = new Shop(this);
    final Orders orders = new Orders(this);
    final Chambers chambers = new Chambers(this);
    final Applications applications = new Applications(this);
    final Activities activities = new Activities(this);
    final Home home = new Home(this);
    final Publications publications = new Publications(this);
    final Infos infos = new Infos(this);
    final Circles circles = new Circles(this);
    final ChamberGoods chamberGoods = new ChamberGoods(this);

    public PortalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        reset();
        users.register();
        uploads.register();
        personal.register();
        addresses.register();
        shop.register();
        orders.register();
        chambers.register();
        applications.register();
        activities.register();
        home.register();
        publications.register();
        infos.register();
        circles.register();
        chamberGoods.register();
    }

    public static void main(String[] args) throws IOException {
        PortalServer server = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("backend replacement at " + server.baseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Loads the seed data again, dropping all that the requests changed. */
    public synchronized void reset() {
        try (InputStream in = PortalServer.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users.reset();
        uploads.reset();
        infos.reset();
        circles.reset();
        home.reset();
    }

    /** The last SMS code sent to the number, as its owner reads it on the phone; null if none. */
    public synchronized String smsCode(String mobile) {
        return users.smsCode(mobile);
    }

    /** Whether a file was uploaded under the key. */
    public synchronized boolean hasFile(String key) {
        return uploads.has(key);
    }

    /** The stored records of one kind, e.g. "users". */
    public synchronized JsonArray records(String kind) {
        return data.getAsJsonArray(kind);
    }

    /** An id one above the highest of the kind's records. */
    int nextId(String kind) {
        int max = 0;
        for (JsonElement record : records(kind)) max = Math.max(max, record.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** One page of a list: pages count from 0. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, page) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put("/mobile/" + path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readBody(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (path.equals("/") && type != null && type.startsWith("multipart/form-data")) {
            Object[] stored;
            synchronized (this) {
                stored = uploads.put(parseMultipart(body, type.substring(type.indexOf("boundary=") + 9)));
            }
            exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
            send(exchange, (Integer) stored[0], stored[1].toString());
            return;
        }
        // An uploaded file is fetched by its key, as from the file store's host; so is a chamber's QR code.
        boolean qr = path.matches("/business_qr/\\w+\\.png");
        if (exchange.getRequestMethod().equals("GET") && (qr || hasFile(path.substring(1)))) {
            byte[] file;
            try {
                synchronized (this) {
                    file = qr ? chambers.qrPicture(path.substring(13, path.length() - 4)) : uploads.file(path.substring(1));
                }
            } catch (WriterException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject answer = new JsonObject();
        Map<String, String> fields = parseForm(new String(body, StandardCharsets.UTF_8));
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) token = fields.get("token");
        try {
            Object result;
            synchronized (this) {
                result = endpoint.handle(new Request(fields, token));
            }
            answer.addProperty("code", 1);
            answer.addProperty("msg", "操作成功");
            if (result instanceof Message) {
                answer.addProperty("msg", ((Message) result).text);
                result = ((Message) result).data;
            }
            if (result != null) answer.add("data", result instanceof JsonElement ? (JsonElement) result : new Gson().toJsonTree(result));
        } catch (Failure failure) {
            answer.addProperty("code", 0);
            answer.addProperty("msg", failure.getMessage());
        }
        send(exchange, 200, answer.toString());
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An answer with a message of its own. */
    static class Message {
        final String text;
        final Object data;

        Message(String text, Object data) {
            this.text = text;
            this.data = data;
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The parts of a multipart/form-data body by their names. */
    private static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("\r\n--" + boundary.replace("\"", "")).getBytes(StandardCharsets.US_ASCII);
        byte[] text = new byte[body.length + 2];
        text[0] = '\r';
        text[1] = '\n';
        System.arraycopy(body, 0, text, 2, body.length);
        int at = indexOf(text, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(text, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(text, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
            String headers = new String(text, start, headersEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            parts.put(name, Arrays.copyOfRange(text, headersEnd + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (body.isEmpty()) return fields;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            // A repeated field (name[]) keeps all its values, comma-separated.
            fields.merge(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (a, b) -> a + "," + b);
        }
        return fields;
    }
}
