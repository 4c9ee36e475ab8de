// Stand-in for the app's backend: the logged-in user's profile and verifications (mobile/personal/...).
package portal;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Personal {
    private final PortalServer server;

    Personal(PortalServer server) {
        this.server = server;
    }

    void register() {
        server.on("personal/personal_edit", request -> {
            JsonObject user = server.users.loggedIn(request);
            // An empty field keeps what is stored.
            for (String field : new String[]{"head", "user_num"}) {
                String value = request.get(field, "");
                if (!value.isEmpty()) user.addProperty(field, value);
            }
            return null;
        });
        server.on("personal/user_authentication_ocr", request -> {
            server.users.loggedIn(request);
            Map<String, String> text = pngText(server.uploads.file(request.get("front_img")));
            if (!text.containsKey("name") || !text.containsKey("id_num")) throw new PortalServer.Failure("未识别到身份证信息,请重新上传");
            JsonObject card = new JsonObject();
            card.addProperty("real_name", text.get("name"));
            card.addProperty("num", text.get("id_num"));
            return card;
        });
        server.on("personal/user_authentication", request -> {
            JsonObject user = server.users.loggedIn(request);
            server.uploads.file(request.get("front_img"));
            server.uploads.file(request.get("back_img"));
            if (!request.get("id_num").matches("\\d{17}[\\dXx]")) throw new PortalServer.Failure("身份证号码格式错误");
            user.addProperty("real_name", request.get("real_name"));
            user.addProperty("id_num", request.get("id_num"));
            user.addProperty("front_img", request.get("front_img"));
            user.addProperty("back_img", request.get("back_img"));
            user.addProperty("identity", 1);
            return new PortalServer.Message("认证成功", null);
        });
        server.on("personal/user_authentication_state", request ->
                String.valueOf(server.users.loggedIn(request).get("identity").getAsInt()));
        server.on("personal/company_authentication", request -> {
            JsonObject user = server.users.loggedIn(request);
            server.uploads.file(request.get("company_license"));
            for (String field : new String[]{"company_name", "company_code", "position", "company_license"}) {
                user.addProperty(field, request.get(field));
            }
            return new PortalServer.Message("提交成功", null);
        });
    }

    /**
     * The tEXt chunks of a PNG, keyword to text (read as UTF-8). This is the OCR: an ID card's
     * picture carries its name and number as "name" and "id_num".
     */
    static Map<String, String> pngText(byte[] png) {
        Map<String, String> text = new HashMap<>();
        if (png.length < 8 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') return text;
        int at = 8;
        while (at + 8 <= png.length) {
            int length = ((png[at] & 0xff) << 24) | ((png[at + 1] & 0xff) << 16) | ((png[at + 2] & 0xff) << 8) | (png[at + 3] & 0xff);
            String type = new String(png, at + 4, 4, StandardCharsets.US_ASCII);
            if (length < 0 || at + 12 + length > png.length) break;
            if (type.equals("tEXt")) {
                int zero = at + 8;
                while (zero < at + 8 + length && png[zero] != 0) zero++;
                text.put(new String(png, at + 8, zero - at - 8, StandardCharsets.ISO_8859_1),
                        new String(png, zero + 1, at + 8 + length - zero - 1, StandardCharsets.UTF_8));
            }
            at += 12 + length;
        }
        return text;
    }
}
