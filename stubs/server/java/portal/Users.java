// Stand-in for the app's backend: users, SMS codes and login tokens (mobile/user/...).
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Users {
    private final PortalServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();

    Users(PortalServer server) {
        this.server = server;
    }

    void reset() {
        smsCodes.clear();
    }

    String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    void register() {
        server.on("user/login_verify", request -> sendCode(request.get("mobile")));
        server.on("user/verify_login", request -> {
            String mobile = request.get("mobile");
            checkCode(mobile, request.get("verify"));
            JsonObject user = byMobile(mobile);
            if (user == null) user = create(mobile);
            user.addProperty("token", UUID.randomUUID().toString());
            return user;
        });
        server.on("user/auto_login", request -> loggedIn(request));
        server.on("user/check_version", request -> {
            // The newest release for the app's platform (type).
            JsonObject newest = new JsonObject();
            newest.addProperty("new_version", 0);
            for (JsonElement element : server.records("releases")) {
                JsonObject release = element.getAsJsonObject();
                if (release.get("type").getAsInt() == request.getInt("type") && release.get("new_version").getAsInt() > newest.get("new_version").getAsInt()) newest = release;
            }
            return newest;
        });
        server.on("user/logout", request -> {
            loggedIn(request).remove("token");
            return null;
        });
        server.on("user/change_mobile_verify", request -> {
            loggedIn(request);
            if (byMobile(request.get("mobile")) != null) throw new PortalServer.Failure("该手机号已被使用");
            return sendCode(request.get("mobile"));
        });
        server.on("user/change_mobile", request -> {
            JsonObject user = loggedIn(request);
            String mobile = request.get("mobile");
            checkCode(mobile, request.get("verify"));
            user.addProperty("mobile", mobile);
            return null;
        });
    }

    private PortalServer.Message sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new PortalServer.Failure("手机号格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[sms] " + mobile + " 验证码 " + code);
        return new PortalServer.Message("验证码已发送", null);
    }

    /** A code is good once; a wrong one keeps the code, so the user may type it again. */
    private void checkCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null) throw new PortalServer.Failure("请先获取验证码");
        if (!sent.equals(code)) throw new PortalServer.Failure("验证码错误");
        smsCodes.remove(mobile);
    }

    private JsonObject byMobile(String mobile) {
        for (JsonElement user : server.records("users")) {
            if (mobile.equals(user.getAsJsonObject().get("mobile").getAsString())) return user.getAsJsonObject();
        }
        return null;
    }

    private JsonObject create(String mobile) {
        JsonObject user = new JsonObject();
        user.addProperty("id", server.nextId("users"));
        user.addProperty("mobile", mobile);
        user.addProperty("head", "");
        user.addProperty("real_name", "");
        user.addProperty("user_num", "");
        user.addProperty("identity", 0);
        user.addProperty("company_name", "");
        user.addProperty("business_name", "");
        user.addProperty("yx_uuid", "yx" + mobile);
        user.addProperty("yx_token", UUID.randomUUID().toString());
        server.records("users").add(user);
        return user;
    }

    /** The user whose token the request carries; a request without a valid token fails. */
    JsonObject loggedIn(PortalServer.Request request) {
        if (request.token != null && !request.token.isEmpty()) {
            for (JsonElement user : server.records("users")) {
                JsonElement token = user.getAsJsonObject().get("token");
                if (token != null && request.token.equals(token.getAsString())) return user.getAsJsonObject();
            }
        }
        throw new PortalServer.Failure("登录已失效,请重新登录");
    }
}
