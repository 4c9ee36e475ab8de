// Stand-in for the app's backend: events the user publishes (mobile/activity/...), the push address
// for live streaming, and charity help requests (mobile/benefit_activity/...).
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

class Activities {
    private final PortalServer server;

    Activities(PortalServer server) {
        this.server = server;
    }

    void register() {
        server.on("activity/activity_add", request -> {
            JsonObject user = server.users.loggedIn(request);
            if (request.get("name").trim().isEmpty()) throw new PortalServer.Failure("请输入标题");
            server.uploads.file(request.get("media"));
            JsonObject activity = new JsonObject();
            activity.addProperty("id", server.nextId("activities"));
            activity.addProperty("user_id", user.get("id").getAsInt());
            for (String field : new String[]{"name", "media", "province", "city"}) activity.addProperty(field, request.get(field));
            for (String field : new String[]{"media_type", "industry_id", "parent_industry_id", "province_id", "city_id"}) {
                activity.addProperty(field, request.getInt(field));
            }
            activity.add("content", content(request.get("content")));
            activity.addProperty("create_time", (int) (System.currentTimeMillis() / 1000));
            activity.addProperty("recommend_state", 0);
            JsonObject industry = server.chambers.industry(request.getInt("industry_id"));
            if (industry == null) throw new PortalServer.Failure("请选择行业");
            activity.add("industry_name", industry.get("industry_name"));
            List<JsonObject> chambers = server.chambers.mine(user);
            activity.addProperty("business_id", chambers.isEmpty() ? 0 : chambers.get(0).get("business_id").getAsInt());
            activity.addProperty("business_name", chambers.isEmpty() ? "" : server.chambers.chamber(chambers.get(0).get("business_id").getAsInt()).get("name").getAsString());
            server.records("activities").add(activity);
            return new PortalServer.Message("发布成功", null);
        });
        server.on("activity/publish_url", request -> {
            JsonObject user = server.users.loggedIn(request);
            return "rtmp://" + URI.create(server.baseUrl()).getHost() + "/live/u" + user.get("id").getAsInt();
        });
        server.on("benefit_activity/benefit_activity_classify_list", request -> {
            server.users.loggedIn(request);
            return server.records("benefit_classify");
        });
        server.on("benefit_activity/benefit_activity_add", request -> {
            JsonObject help = new JsonObject();
            help.addProperty("id", server.nextId("benefits"));
            help.addProperty("user_id", server.users.loggedIn(request).get("id").getAsInt());
            help.addProperty("img_src", "");
            fill(help, request);
            server.records("benefits").add(help);
            return new PortalServer.Message("提交成功", null);
        });
        server.on("benefit_activity/benefit_activity_edit", request -> {
            fill(mine(request), request);
            return new PortalServer.Message("修改成功", null);
        });
        server.on("benefit_activity/benefit_activity_detail", request -> {
            JsonObject help = mine(request);
            JsonObject detail = new JsonObject();
            detail.add("tid", help.get("tid"));
            detail.add("classify_name", classify(help.get("tid").getAsInt()).get("classify_name"));
            detail.add("title", help.get("title"));
            detail.add("province", help.get("province"));
            detail.addProperty("img_src", server.baseUrl() + help.get("img_src").getAsString());
            detail.add("short_img_src", help.get("img_src"));
            JsonArray content = new JsonArray();
            for (JsonElement element : help.getAsJsonArray("content")) {
                JsonObject block = element.getAsJsonObject().deepCopy();
                if (block.get("type").getAsInt() == 3) {
                    block.add("short_value", block.get("value"));
                    block.addProperty("value", server.baseUrl() + block.get("value").getAsString());
                }
                content.add(block);
            }
            detail.add("content", content);
            return detail;
        });
    }

    /** A record as the lists give it: an event's stored content blocks become the text of its text blocks. */
    static JsonObject listed(JsonObject record) {
        JsonObject shown = record.deepCopy();
        if (!record.get("content").isJsonArray()) return shown;
        List<String> text = new ArrayList<>();
        for (JsonElement block : record.getAsJsonArray("content")) {
            if (block.getAsJsonObject().get("type").getAsInt() == 1) text.add(block.getAsJsonObject().get("value").getAsString());
        }
        shown.addProperty("content", String.join("\n", text));
        return shown;
    }

    /** The content blocks as the app sends them: a JSON list of {value, type}, text 1 or picture 3. */
    private JsonArray content(String json) {
        JsonArray content = JsonParser.parseString(json).getAsJsonArray();
        if (content.size() == 0) throw new PortalServer.Failure("请输入内容");
        for (JsonElement block : content) {
            if (block.getAsJsonObject().get("type").getAsInt() == 3) server.uploads.file(block.getAsJsonObject().get("value").getAsString());
        }
        return content;
    }

    private void fill(JsonObject help, PortalServer.Request request) {
        classify(request.getInt("tid"));
        if (request.get("title").trim().isEmpty()) throw new PortalServer.Failure("请输入标题");
        // A new main picture must be uploaded; the stored one may be kept.
        if (!request.get("img_src").equals(help.get("img_src").getAsString())) server.uploads.file(request.get("img_src"));
        help.addProperty("tid", request.getInt("tid"));
        for (String field : new String[]{"img_src", "title", "province"}) help.addProperty(field, request.get(field));
        help.add("content", content(request.get("content")));
    }

    private JsonObject classify(int id) {
        for (JsonElement classify : server.records("benefit_classify")) {
            if (classify.getAsJsonObject().get("id").getAsInt() == id) return classify.getAsJsonObject();
        }
        throw new PortalServer.Failure("请选择求助类型");
    }

    /** The user's own help request of the request's "id". */
    private JsonObject mine(PortalServer.Request request) {
        int userId = server.users.loggedIn(request).get("id").getAsInt();
        for (JsonElement help : server.records("benefits")) {
            JsonObject found = help.getAsJsonObject();
            if (found.get("id").getAsInt() == request.getInt("id") && found.get("user_id").getAsInt() == userId) return found;
        }
        throw new PortalServer.Failure("求助不存在");
    }
}
