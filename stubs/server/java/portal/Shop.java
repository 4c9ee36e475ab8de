// Stand-in for the app's backend: goods with their SKUs and stock, the cart, and confirming what
// is to be ordered (mobile/goods/...).
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class Shop {
    private final PortalServer server;

    Shop(PortalServer server) {
        this.server = server;
    }

    void register() {
        server.on("goods/goods_list", request -> {
            String name = request.get("goods_name", "");
            int type = request.getInt("goods_type");
            int classify = request.getInt("first_classify");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.records("goods")) {
                JsonObject goods = element.getAsJsonObject();
                if (goods.get("goods_type").getAsInt() != type) continue;
                if (classify != 0 && goods.get("first_classify").getAsInt() != classify) continue;
                if (!goods.get("goods_name").getAsString().contains(name)) continue;
                found.add(pick(goods, "id", "img_src", "goods_name", "price"));
            }
            return PortalServer.page(found, request.getInt("page"), request.getInt("page_count"));
        });
        server.on("goods/goods_detail", request -> {
            JsonObject detail = goods(request.getInt("goods_id")).deepCopy();
            detail.remove("stocks");
            return detail;
        });
        server.on("goods/goods_sku_price", request -> {
            JsonObject stock = stock(goods(request.getInt("goods_id")), request.get("sku_list"));
            return pick(stock, "stock_id", "spec_style", "price");
        });
        server.on("goods/goods_cart_add", request -> {
            int userId = server.users.loggedIn(request).get("id").getAsInt();
            JsonObject goods = goods(request.getInt("goods_id"));
            JsonObject stock = stockById(goods, request.getInt("stock_id"));
            int num = quantity(request.get("num"));
            JsonObject line = null;
            for (JsonElement element : server.records("carts")) {
                JsonObject cart = element.getAsJsonObject();
                if (cart.get("user_id").getAsInt() == userId && cart.get("stock_id").getAsInt() == stock.get("stock_id").getAsInt()) line = cart;
            }
            checkStock(stock, (line == null ? 0 : line.get("num").getAsInt()) + num);
            if (line == null) {
                line = new JsonObject();
                line.addProperty("id", server.nextId("carts"));
                line.addProperty("user_id", userId);
                line.addProperty("goods_id", goods.get("id").getAsInt());
                line.addProperty("stock_id", stock.get("stock_id").getAsInt());
                line.addProperty("num", 0);
                server.records("carts").add(line);
            }
            line.addProperty("num", line.get("num").getAsInt() + num);
            return new PortalServer.Message("加入购物车成功", null);
        });
        server.on("goods/goods_cart_list", request -> {
            int userId = server.users.loggedIn(request).get("id").getAsInt();
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement element : server.records("carts")) {
                JsonObject cart = element.getAsJsonObject();
                if (cart.get("user_id").getAsInt() == userId) lines.add(0, cartBean(cart));
            }
            return PortalServer.page(lines, request.getInt("page"), request.getInt("page_count"));
        });
        server.on("goods/goods_cart_edit", request -> {
            JsonObject cart = cart(request, request.getInt("goods_cart_id"));
            int num = quantity(request.get("num"));
            checkStock(stockById(goods(cart.get("goods_id").getAsInt()), cart.get("stock_id").getAsInt()), num);
            cart.addProperty("num", num);
            return null;
        });
        server.on("goods/goods_cart_delete", request -> {
            server.records("carts").remove(cart(request, request.getInt("goods_cart_id")));
            return new PortalServer.Message("删除成功", null);
        });
        server.on("goods/goods_cart_confirm_order", request -> {
            JsonArray lines = new JsonArray();
            for (JsonObject cart : carts(request, request.get("goods_cart_id_str"))) {
                JsonObject goods = goods(cart.get("goods_id").getAsInt());
                JsonObject stock = stockById(goods, cart.get("stock_id").getAsInt());
                checkStock(stock, cart.get("num").getAsInt());
                lines.add(confirmBean(cart.get("id").getAsInt(), goods, stock, cart.get("num").getAsInt()));
            }
            return lines;
        });
        server.on("goods/immediate_confirm_order", request -> {
            server.users.loggedIn(request);
            JsonObject goods = goods(request.getInt("goods_id"));
            JsonObject stock = stockById(goods, request.getInt("stock_id"));
            int num = quantity(request.get("num"));
            checkStock(stock, num);
            JsonArray lines = new JsonArray();
            lines.add(confirmBean(goods.get("id").getAsInt(), goods, stock, num));
            return lines;
        });
        server.on("goods/get_order_postage", request -> {
            server.addresses.mine(request, request.getInt("address_id"));
            return server.data.getAsJsonObject("postage");
        });
    }

    JsonObject goods(int id) {
        for (JsonElement goods : server.records("goods")) {
            if (goods.getAsJsonObject().get("id").getAsInt() == id) return goods.getAsJsonObject();
        }
        throw new PortalServer.Failure("商品不存在");
    }

    /** The stock of the SKU options chosen (a JSON list of option ids, in any order); "" for goods without SKUs. */
    private JsonObject stock(JsonObject goods, String skuList) {
        Set<Integer> chosen = new TreeSet<>();
        if (!skuList.isEmpty()) {
            for (JsonElement id : JsonParser.parseString(skuList).getAsJsonArray()) chosen.add(id.getAsInt());
        }
        for (JsonElement element : goods.getAsJsonArray("stocks")) {
            Set<Integer> sku = new TreeSet<>();
            for (JsonElement id : element.getAsJsonObject().getAsJsonArray("sku")) sku.add(id.getAsInt());
            if (sku.equals(chosen)) return element.getAsJsonObject();
        }
        throw new PortalServer.Failure("该规格暂无库存");
    }

    JsonObject stockById(JsonObject goods, int stockId) {
        for (JsonElement element : goods.getAsJsonArray("stocks")) {
            if (element.getAsJsonObject().get("stock_id").getAsInt() == stockId) return element.getAsJsonObject();
        }
        throw new PortalServer.Failure("请选择规格");
    }

    static void checkStock(JsonObject stock, int num) {
        if (num > stock.get("stock").getAsInt()) throw new PortalServer.Failure("库存不足");
    }

    static int quantity(String num) {
        try {
            int value = Integer.parseInt(num.trim());
            if (value > 0) return value;
        } catch (NumberFormatException ignored) {
            // falls through to the failure below
        }
        throw new PortalServer.Failure("购买数量错误");
    }

    /** The logged-in user's cart line. */
    private JsonObject cart(PortalServer.Request request, int id) {
        int userId = server.users.loggedIn(request).get("id").getAsInt();
        for (JsonElement element : server.records("carts")) {
            JsonObject cart = element.getAsJsonObject();
            if (cart.get("id").getAsInt() == id && cart.get("user_id").getAsInt() == userId) return cart;
        }
        throw new PortalServer.Failure("购物车中没有该商品");
    }

    /** The user's cart lines named by a list of ids such as "3,7". */
    List<JsonObject> carts(PortalServer.Request request, String ids) {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : ids.split(",")) {
            try {
                lines.add(cart(request, Integer.parseInt(id.trim())));
            } catch (NumberFormatException e) {
                throw new PortalServer.Failure("请选择商品");
            }
        }
        return lines;
    }

    private JsonObject cartBean(JsonObject cart) {
        JsonObject goods = goods(cart.get("goods_id").getAsInt());
        JsonObject stock = stockById(goods, cart.get("stock_id").getAsInt());
        JsonObject bean = pick(goods, "img_src", "goods_name");
        bean.addProperty("id", cart.get("id").getAsInt());
        bean.add("spec_style", stock.get("spec_style"));
        bean.add("price", stock.get("price"));
        bean.addProperty("num", cart.get("num").getAsInt());
        return bean;
    }

    private static JsonObject confirmBean(int id, JsonObject goods, JsonObject stock, int num) {
        JsonObject bean = pick(goods, "img_src", "goods_name", "goods_detail");
        bean.addProperty("id", String.valueOf(id));
        bean.addProperty("stock_id", stock.get("stock_id").getAsString());
        bean.add("spec_style", stock.get("spec_style"));
        bean.add("price", stock.get("price"));
        bean.addProperty("num", String.valueOf(num));
        return bean;
    }

    static JsonObject pick(JsonObject from, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) picked.add(field, from.get(field));
        return picked;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
