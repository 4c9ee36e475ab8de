// Stand-in for the app's backend: the notices (公告) and system messages sent to the logged-in user
// (mobile/info/...), read and unread; a notice's poster and picture are in the file store.
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class Infos {
    private final PortalServer server;

    Infos(PortalServer server) {
        this.server = server;
    }

    /** Puts the stored notices' posters and pictures, plain ones, into the file store. */
    void reset() {
        for (JsonElement notice : server.records("notices")) {
            for (String field : new String[]{"poster", "pic"}) {
                String key = notice.getAsJsonObject().get(field).getAsString();
                if (!key.isEmpty()) server.uploads.keep(key, picture(field.equals("pic") ? 750 : 690, field.equals("pic") ? 1200 : 300));
            }
        }
    }

    void register() {
        for (String[] kind : new String[][]{{"info/info_unread", "notices"}, {"info/info_system_unread", "system_notices"}}) {
            server.on(kind[0], request -> {
                int unread = 0;
                for (JsonObject record : mine(request, kind[1])) {
                    if (!record.has("is_read") || record.get("is_read").getAsInt() == 0) unread++;
                }
                JsonObject count = new JsonObject();
                count.addProperty("count", unread);
                return count;
            });
        }
        server.on("info/info_list", request -> {
            List<JsonObject> page = PortalServer.page(mine(request, "notices"), request.getInt("page"), request.getInt("count"));
            List<JsonObject> answer = new ArrayList<>();
            for (JsonObject notice : page) {
                JsonObject bean = Shop.pick(notice, "title", "content", "create_time");
                for (String field : new String[]{"poster", "pic"}) {
                    String key = notice.get(field).getAsString();
                    bean.addProperty(field, key.isEmpty() ? "" : server.baseUrl() + key);
                }
                answer.add(bean);
            }
            return answer;
        });
        server.on("info/info_read", request -> {
            for (JsonObject notice : mine(request, "notices")) notice.addProperty("is_read", 1);
            return null;
        });
        server.on("info/info_system_list", request -> {
            List<JsonObject> answer = new ArrayList<>();
            for (JsonObject message : PortalServer.page(mine(request, "system_notices"), request.getInt("page"), request.getInt("count"))) {
                answer.add(Shop.pick(message, "id", "type", "target_id", "title", "content", "create_time"));
            }
            return answer;
        });
        server.on("info/info_system_read", request -> {
            for (JsonObject message : mine(request, "system_notices")) message.addProperty("is_read", 1);
            return null;
        });
        server.on("info/info_system_delete", request -> {
            int id = request.getInt("id");
            for (JsonObject message : mine(request, "system_notices")) {
                if (message.get("id").getAsInt() == id) {
                    server.records("system_notices").remove(message);
                    return new PortalServer.Message("删除成功", null);
                }
            }
            throw new PortalServer.Failure("消息不存在");
        });
    }

    /** The logged-in user's records of the kind, newest first. */
    private List<JsonObject> mine(PortalServer.Request request, String kind) {
        int userId = server.users.loggedIn(request).get("id").getAsInt();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement record : server.records(kind)) {
            if (record.getAsJsonObject().get("user_id").getAsInt() == userId) mine.add(record.getAsJsonObject());
        }
        mine.sort((a, b) -> a.get("create_time").getAsInt() != b.get("create_time").getAsInt()
                ? b.get("create_time").getAsInt() - a.get("create_time").getAsInt()
                : b.get("id").getAsInt() - a.get("id").getAsInt());
        return mine;
    }

    /** A plain grey PNG of the size. */
    static byte[] picture(int width, int height) {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D canvas = picture.createGraphics();
        canvas.setColor(new Color(0xcccccc));
        canvas.fillRect(0, 0, width, height);
        canvas.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
