// Stand-in for the app's backend and its file store: hands out upload tokens (mobile/user/qi_niu_token)
// and takes the Qiniu SDK's form uploads (multipart POST to "/": token, key, file), keeping each
// file under its key.
package portal;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Uploads {
    private static final String ACCESS_KEY = "portal";
    private static final byte[] SECRET = "portal-upload-secret".getBytes(StandardCharsets.UTF_8);

    private final PortalServer server;
    private final Map<String, byte[]> files = new HashMap<>();

    Uploads(PortalServer server) {
        this.server = server;
    }

    void reset() {
        files.clear();
    }

    void register() {
        server.on("user/qi_niu_token", request -> {
            server.users.loggedIn(request);
            String policy = "{\"scope\":\"zheqiyun\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            JsonObject token = new JsonObject();
            token.addProperty("uptoken", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
            return token;
        });
    }

    /** The stored file under key; a key that was never uploaded fails. */
    byte[] file(String key) {
        byte[] file = files.get(key);
        if (file == null) throw new PortalServer.Failure("文件不存在:" + key);
        return file;
    }

    /** Keeps a file the backend itself put in the store, such as a notice's picture. */
    void keep(String key, byte[] file) {
        files.put(key, file);
    }

    boolean has(String key) {
        return files.containsKey(key);
    }

    /** Takes one form upload; answers Qiniu's {key, hash}, or an error and the HTTP status. */
    Object[] put(Map<String, byte[]> parts) {
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        byte[] file = parts.get("file");
        String[] pieces = token == null ? new String[0] : token.split(":");
        if (pieces.length != 3 || !pieces[0].equals(ACCESS_KEY) || !pieces[1].equals(sign(pieces[2]))) {
            return new Object[]{401, error("bad token")};
        }
        String policy = new String(Base64.getUrlDecoder().decode(pieces[2]), StandardCharsets.UTF_8);
        long deadline = Long.parseLong(policy.replaceAll(".*\"deadline\":(\\d+).*", "$1"));
        if (deadline < System.currentTimeMillis() / 1000) return new Object[]{401, error("expired token")};
        if (file == null || key == null) return new Object[]{400, error("file or key missing")};
        // An upload to a key already in the store replaces the file here. Qiniu refuses it when
        // the token's scope names only the bucket, as this token's scope does.
        files.put(key, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        // The hash is the hex SHA-1 of the file, not the URL-safe Base64 etag that Qiniu returns.
        answer.addProperty("hash", hex(digest(file)));
        return new Object[]{200, answer};
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
