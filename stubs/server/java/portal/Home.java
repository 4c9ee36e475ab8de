// Stand-in for the app's backend: what the home tabs show (mobile/home/..., the enterprise
// university, government and business services, the shop front, chambers, niches and events),
// each list filtered by what the request asks and paged.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class Home {
    /** Fields matched by containing the text asked for (a city also by its short name, 杭州 for 杭州市); the other fields must be equal. */
    private static final List<String> TEXT = Arrays.asList("name", "content", "title", "goods_name", "city");
    /** Request fields that are not filters. */
    private static final List<String> PAGING = Arrays.asList("page", "count", "page_count", "token", "city_name");
    private static final String PICTURE_HOST = "http://img.portal.example/";
    private final PortalServer server;

    Home(PortalServer server) {
        this.server = server;
    }

    /**
     * The pop-up ad's picture is in the file store, as uploaded pictures are; so are the seed's
     * pictures on the picture host, each one plain picture, which the records then name here.
     */
    void reset() {
        String ad = server.data.getAsJsonObject("home").getAsJsonObject("home_ads").get("pic").getAsString();
        server.uploads.keep(ad, Infos.picture(488, 576));
        servePictures(server.data);
    }

    private void servePictures(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, served(array.get(i)));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) field.setValue(served(field.getValue()));
        }
    }

    private JsonElement served(JsonElement value) {
        if (!value.isJsonPrimitive() || !value.getAsString().matches(PICTURE_HOST + "[\\w-]+\\.(jpg|png)")) {
            servePictures(value);
            return value;
        }
        String key = value.getAsString().substring(PICTURE_HOST.length());
        server.uploads.keep(key, Infos.picture(320, 160));
        return new JsonPrimitive(server.baseUrl() + key);
    }

    void register() {
        server.on("home/home_msg", request -> {
            JsonObject home = server.data.getAsJsonObject("home").deepCopy();
            JsonObject ad = home.getAsJsonObject("home_ads");
            ad.addProperty("pic", server.baseUrl() + ad.get("pic").getAsString());
            return home;
        });
        server.on("home/university_msg", request -> {
            JsonObject msg = new JsonObject();
            msg.add("university_pic", server.records("university_banner"));
            return msg;
        });
        server.on("enterprise_university/enterprise_activity_list", request -> list("university_activities", request));
        server.on("enterprise_university/enterprise_interview_list", request -> list("interviews", request));
        server.on("enterprise_university/enterprise_museum_classify_list", request -> server.records("museum_classify"));
        server.on("enterprise_university/enterprise_museum_list", request -> list("museums", request));
        server.on("goods/goods_classify_list", request -> list("goods_classify", request));
        server.on("goods/exclusive_achievement_list", request -> list("vip_results", request));
        server.on("enterprise_government/enterprise_government_classify_list", request -> list("government_classify", request));
        server.on("enterprise_government/enterprise_government_list", request -> list("government_services", request));
        server.on("enterprise_government/business_goods_list", request -> list("business_services", request));
        server.on("niche/niche_list", request -> {
            List<JsonObject> found = filter(server.records("niches"), request);
            Collections.reverse(found);
            return page(found, request);
        });
        server.on("activity/activity_list", request -> {
            List<JsonObject> found = new ArrayList<>();
            // The newest first.
            for (JsonObject activity : filter(server.records("activities"), request)) {
                JsonObject shown = Activities.listed(activity);
                String media = activity.get("media").getAsString();
                if (server.hasFile(media)) shown.addProperty("media", server.baseUrl() + media);
                found.add(0, shown);
            }
            return page(found, request);
        });
        server.on("business/business_list", request -> {
            // A chamber is found by its name, industries, place and team, once it is certified.
            List<JsonObject> found = new ArrayList<>();
            String name = request.get("name", "");
            for (JsonElement element : server.records("chambers")) {
                JsonObject chamber = element.getAsJsonObject();
                if (chamber.get("check_state").getAsInt() != 1 || !chamber.get("name").getAsString().contains(name)) continue;
                if (!all(request, "industry_id") && !inIndustry(chamber, request.getInt("industry_id"))) continue;
                if (!all(request, "team_id") && chamber.get("team_id").getAsInt() != request.getInt("team_id")) continue;
                if (!all(request, "province_id") && !district(request.getInt("province_id")).equals(chamber.get("province").getAsString())) continue;
                if (!all(request, "city_id") && !district(request.getInt("city_id")).equals(chamber.get("city").getAsString())) continue;
                JsonObject shown = new JsonObject();
                shown.add("id", chamber.get("id"));
                shown.add("name", chamber.get("name"));
                shown.addProperty("logo", chamber.get("logo").getAsString().isEmpty() ? "" : server.baseUrl() + chamber.get("logo").getAsString());
                shown.addProperty("team_name", team(chamber.get("team_id").getAsInt()));
                shown.add("area", chamber.get("province"));
                shown.add("city", chamber.get("city"));
                List<String> property = new ArrayList<>();
                for (JsonElement each : chamber.getAsJsonArray("property")) property.add(each.getAsString());
                shown.addProperty("property", String.join(",", property));
                shown.addProperty("goods", "");
                found.add(shown);
            }
            return page(found, request);
        });
    }

    private List<JsonObject> list(String kind, PortalServer.Request request) {
        return page(filter(server.records(kind), request), request);
    }

    /** A field left empty, -1, or 0 for an id, asks for all; so does the city "全省", a whole province picked by its id; a gid of 0 asks for the top level. */
    private static boolean all(PortalServer.Request request, String field) {
        String value = request.get(field, "");
        return value.isEmpty() || value.equals("-1") || value.equals("全省") || (value.equals("0") && !field.equals("recommend_state") && !field.equals("gid"));
    }

    private static List<JsonObject> filter(JsonArray records, PortalServer.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            boolean matches = true;
            for (Map.Entry<String, String> field : request.fields.entrySet()) {
                if (PAGING.contains(field.getKey()) || all(request, field.getKey())) continue;
                JsonElement value = record.get(field.getKey());
                if (value == null) continue;
                matches &= TEXT.contains(field.getKey()) ? value.getAsString().contains(field.getValue()) : value.getAsString().equals(field.getValue());
            }
            if (matches) found.add(record);
        }
        return found;
    }

    private static List<JsonObject> page(List<JsonObject> found, PortalServer.Request request) {
        if (!request.fields.containsKey("page")) return found;
        return PortalServer.page(found, request.getInt("page"), Integer.parseInt(request.get("count", request.get("page_count", "10"))));
    }

    private String district(int id) {
        for (JsonElement district : server.records("districts")) {
            if (district.getAsJsonObject().get("id").getAsInt() == id) return district.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    private String team(int id) {
        for (JsonElement team : server.records("teams")) {
            if (team.getAsJsonObject().get("id").getAsInt() == id) return team.getAsJsonObject().get("team_name").getAsString();
        }
        return "";
    }

    /** Whether one of the chamber's industries is the industry or one of its sub-industries. */
    private boolean inIndustry(JsonObject chamber, int id) {
        for (JsonElement industry : chamber.getAsJsonArray("industry")) {
            JsonObject found = server.chambers.industry(industry.getAsInt());
            if (industry.getAsInt() == id || found != null && found.get("pid").getAsInt() == id) return true;
        }
        return false;
    }
}
