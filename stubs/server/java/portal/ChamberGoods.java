// Stand-in for the app's backend: the goods and 同乡情 posts members publish in their chamber
// (mobile/business_goods/...) and the chamber home page's lists of them. A goods' type is 1 for a
// product or service, 2 for 同乡情; its state 1 待审核, 2 已上架, 3 已下架, 4 未通过; the app's
// "status" is 1 on the shelf and 0 off.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class ChamberGoods {
    private final PortalServer server;

    ChamberGoods(PortalServer server) {
        this.server = server;
    }

    void register() {
        server.on("business_goods/goods_manager", request -> {
            JsonObject user = server.users.loggedIn(request);
            List<Integer> managed = new ArrayList<>();
            for (JsonObject member : server.chambers.mine(user)) {
                if (member.get("type").getAsInt() != 3) managed.add(member.get("business_id").getAsInt());
            }
            if (managed.isEmpty()) throw new PortalServer.Failure("您没有权限");
            return list(request, goods -> managed.contains(goods.get("business_id").getAsInt()));
        });
        server.on("business_goods/my_goods", request -> {
            int userId = server.users.loggedIn(request).get("id").getAsInt();
            return list(request, goods -> goods.get("user_id").getAsInt() == userId);
        });
        server.on("business/business_goods_list", request -> {
            server.users.loggedIn(request);
            int chamberId = server.chambers.chamber(request.getInt("id")).get("id").getAsInt();
            int type = request.getInt("type");
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject goods : all()) {
                if (goods.get("business_id").getAsInt() == chamberId && goods.get("type").getAsInt() == type && goods.get("state").getAsInt() == 2) {
                    shown.add(goods);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject goods : PortalServer.page(shown, request.getInt("page"), request.getInt("count"))) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "pic_type", "name"}) item.add(field, goods.get(field));
                item.addProperty("pic", url(goods.get("pic").getAsString()));
                item.addProperty("pic_cover", cover(goods));
                page.add(item);
            }
            return page;
        });
        server.on("business_goods/goods_status", request -> {
            JsonObject goods = changeable(request);
            int state = goods.get("state").getAsInt();
            if (state != 2 && state != 3) throw new PortalServer.Failure(state == 1 ? "商品审核中" : "商品未通过审核");
            goods.addProperty("state", request.getInt("status") == 1 ? 2 : 3);
            return new PortalServer.Message(request.getInt("status") == 1 ? "上架成功" : "下架成功", null);
        });
        server.on("business_goods/goods_add", request -> {
            JsonObject user = server.users.loggedIn(request);
            List<JsonObject> chambers = server.chambers.mine(user);
            if (chambers.isEmpty()) throw new PortalServer.Failure("您还未加入商会");
            JsonObject goods = new JsonObject();
            goods.addProperty("id", server.nextId("chamber_goods"));
            goods.add("business_id", chambers.get(0).get("business_id"));
            goods.add("user_id", user.get("id"));
            int type = request.getInt("type");
            if (type != 1 && type != 2) throw new PortalServer.Failure("参数错误type");
            goods.addProperty("type", type);
            fill(goods, request);
            goods.addProperty("create_time", (int) (System.currentTimeMillis() / 1000));
            server.records("chamber_goods").add(goods);
            return new PortalServer.Message("发布成功,请等待审核", null);
        });
        server.on("business_goods/goods_edit", request -> {
            JsonObject goods = mine(request);
            fill(goods, request);
            return new PortalServer.Message("修改成功,请等待审核", null);
        });
        server.on("business_goods/goods_msg", request -> {
            JsonObject goods = mine(request);
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"name", "industry_id", "parent_industry_id", "province", "city", "province_id", "city_id", "pic_type"}) {
                detail.add(field, goods.get(field));
            }
            detail.add("industry_name", server.chambers.industry(goods.get("industry_id").getAsInt()).get("industry_name"));
            detail.addProperty("pic", url(goods.get("pic").getAsString()));
            detail.add("pic_short", goods.get("pic"));
            detail.addProperty("pic_cover", cover(goods));
            JsonArray playPic = new JsonArray();
            for (JsonElement key : goods.getAsJsonArray("play_pic")) {
                JsonObject picture = new JsonObject();
                picture.addProperty("pic", url(key.getAsString()));
                picture.add("pic_short", key);
                playPic.add(picture);
            }
            detail.add("play_pic", playPic);
            JsonArray content = new JsonArray();
            for (JsonElement element : goods.getAsJsonArray("content")) {
                JsonObject block = element.getAsJsonObject().deepCopy();
                if (block.get("type").getAsInt() == 3) {
                    block.add("value_short", block.get("value"));
                    block.addProperty("value", url(block.get("value").getAsString()));
                }
                content.add(block);
            }
            detail.add("content", content);
            return detail;
        });
    }

    /** One page of the goods that pass the filter, of the request's type and state, newest first. */
    private JsonArray list(PortalServer.Request request, Predicate<JsonObject> filter) {
        int type = request.getInt("type");
        int state = request.getInt("state");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject goods : all()) {
            if (filter.test(goods) && goods.get("type").getAsInt() == type && goods.get("state").getAsInt() == state) chosen.add(0, goods);
        }
        JsonArray page = new JsonArray();
        for (JsonObject goods : PortalServer.page(chosen, request.getInt("page"), request.getInt("count"))) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "pic_type", "name", "city"}) item.add(field, goods.get(field));
            item.addProperty("pic", url(goods.get("pic").getAsString()));
            item.addProperty("pic_cover", cover(goods));
            item.add("area", goods.get("province"));
            item.add("industry_name", server.chambers.industry(goods.get("industry_id").getAsInt()).get("industry_name"));
            item.addProperty("status", goods.get("state").getAsInt() == 2 ? 1 : 0);
            page.add(item);
        }
        return page;
    }

    /** The form's fields; an added or edited goods waits for review again. */
    private void fill(JsonObject goods, PortalServer.Request request) {
        if (request.get("name").trim().isEmpty()) throw new PortalServer.Failure("请输入产品名称");
        JsonObject industry = server.chambers.industry(request.getInt("industry_id"));
        if (industry == null) throw new PortalServer.Failure("请选择行业");
        int picType = request.getInt("pic_type");
        if (picType != 1 && picType != 2) throw new PortalServer.Failure("参数错误pic_type");
        String pic = request.get("pic");
        if (!goods.has("pic") || !pic.equals(goods.get("pic").getAsString())) server.uploads.file(pic);
        String[] keys = request.get("play_pic[]", "").isEmpty() ? new String[0] : request.get("play_pic[]").split(",");
        if (keys.length == 0) throw new PortalServer.Failure("请上传轮播图");
        JsonArray stored = goods.has("play_pic") ? goods.getAsJsonArray("play_pic") : new JsonArray();
        JsonArray playPic = new JsonArray();
        for (String key : keys) {
            if (!stored.contains(new JsonPrimitive(key))) server.uploads.file(key);
            playPic.add(key);
        }
        JsonArray content = JsonParser.parseString(request.get("content")).getAsJsonArray();
        if (content.size() == 0) throw new PortalServer.Failure("请添加详情");
        JsonArray storedContent = goods.has("content") ? goods.getAsJsonArray("content") : new JsonArray();
        for (JsonElement block : content) {
            // A picture block must be uploaded, unless the goods already had it.
            if (block.getAsJsonObject().get("type").getAsInt() == 3 && !storedContent.contains(block)) {
                server.uploads.file(block.getAsJsonObject().get("value").getAsString());
            }
        }
        goods.addProperty("name", request.get("name"));
        goods.addProperty("pic_type", picType);
        goods.addProperty("pic", pic);
        goods.add("play_pic", playPic);
        goods.add("content", content);
        for (String field : new String[]{"province", "city"}) goods.addProperty(field, request.get(field));
        for (String field : new String[]{"industry_id", "parent_industry_id", "province_id", "city_id"}) goods.addProperty(field, request.getInt(field));
        goods.addProperty("state", 1);
    }

    private List<JsonObject> all() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement goods : server.records("chamber_goods")) all.add(goods.getAsJsonObject());
        return all;
    }

    private JsonObject find(int id) {
        for (JsonObject goods : all()) {
            if (goods.get("id").getAsInt() == id) return goods;
        }
        throw new PortalServer.Failure("商品不存在");
    }

    /** The user's own goods of the request's "id". */
    private JsonObject mine(PortalServer.Request request) {
        int userId = server.users.loggedIn(request).get("id").getAsInt();
        JsonObject goods = find(request.getInt("id"));
        if (goods.get("user_id").getAsInt() != userId) throw new PortalServer.Failure("您没有权限");
        return goods;
    }

    /** The goods of the request's "id", if it is the user's own or the user manages its chamber. */
    private JsonObject changeable(PortalServer.Request request) {
        JsonObject user = server.users.loggedIn(request);
        JsonObject goods = find(request.getInt("id"));
        if (goods.get("user_id").getAsInt() == user.get("id").getAsInt()) return goods;
        JsonObject member = server.chambers.member(goods.get("business_id").getAsInt(), user.get("mobile").getAsString());
        if (member == null || member.get("type").getAsInt() == 3) throw new PortalServer.Failure("您没有权限");
        return goods;
    }

    /** A stored key is fetched from the file store's host; a seeded picture is already an address. */
    private String url(String key) {
        return key.startsWith("http") ? key : server.baseUrl() + key;
    }

    /** A video's cover is its first frame, as the file store makes it; a picture has none. */
    private String cover(JsonObject goods) {
        return goods.get("pic_type").getAsInt() == 2 ? url(goods.get("pic").getAsString()) + "?vframe/jpg/offset/1" : "";
    }
}
