// Stand-in for the app's backend: orders made from the goods or the cart, their payment requests,
// and what happens to them afterwards (mobile/order/...). States: 1 unpaid, 2 paid and waiting to
// ship, 3 shipped, 4 received, 9 closed.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class Orders {
    private final PortalServer server;

    Orders(PortalServer server) {
        this.server = server;
    }

    void register() {
        server.on("order/immediate_refer_order", request -> {
            JsonObject goods = server.shop.goods(request.getInt("goods_id"));
            JsonObject stock = server.shop.stockById(goods, request.getInt("stock_id"));
            JsonArray lines = new JsonArray();
            lines.add(line(goods, stock, Shop.quantity(request.get("num"))));
            return String.valueOf(create(request, lines));
        });
        server.on("order/goods_cart_refer_order", request -> {
            List<JsonObject> carts = server.shop.carts(request, request.get("goods_cart_id_str"));
            JsonArray lines = new JsonArray();
            for (JsonObject cart : carts) {
                JsonObject goods = server.shop.goods(cart.get("goods_id").getAsInt());
                lines.add(line(goods, server.shop.stockById(goods, cart.get("stock_id").getAsInt()), cart.get("num").getAsInt()));
            }
            int oid = create(request, lines);
            for (JsonObject cart : carts) server.records("carts").remove(cart);
            return String.valueOf(oid);
        });
        server.on("order/wx_pay_order", request -> {
            JsonObject order = unpaid(request);
            JsonObject wechat = server.data.getAsJsonObject("wechat");
            JsonObject pay = new JsonObject();
            pay.add("appid", wechat.get("appid"));
            pay.add("partnerid", wechat.get("partnerid"));
            // The prepay id is built here from the order number, and no unified-order request goes
            // to WeChat Pay, which is what issues real prepay ids. The fields and the MD5
            // signature over the sorted fields with "&key=" follow WeChat Pay's app payment
            // format.
            pay.addProperty("prepayid", "wx" + order.get("order_num").getAsString());
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("timestamp", System.currentTimeMillis() / 1000);
            pay.addProperty("sign", md5("appid=" + pay.get("appid").getAsString() + "&noncestr=" + pay.get("noncestr").getAsString()
                    + "&package=Sign=WXPay&partnerid=" + pay.get("partnerid").getAsString() + "&prepayid=" + pay.get("prepayid").getAsString()
                    + "&timestamp=" + pay.get("timestamp").getAsLong() + "&key=" + wechat.get("key").getAsString()).toUpperCase());
            return pay;
        });
        server.on("order/ali_pay_order", request -> {
            JsonObject order = unpaid(request);
            String content = "app_id=" + server.data.getAsJsonObject("alipay").get("app_id").getAsString()
                    + "&biz_content={\"out_trade_no\":\"" + order.get("order_num").getAsString() + "\",\"total_amount\":\""
                    + order.get("total_price").getAsString() + "\"}&method=alipay.trade.app.pay";
            // The order string has only app_id, biz_content and method, and is signed with an MD5
            // of the content plus a key. Alipay's alipay.trade.app.pay also requires charset,
            // sign_type, timestamp, version and a subject in biz_content, and it signs with RSA2
            // (or RSA), not MD5.
            return content + "&sign=" + md5(content + server.data.getAsJsonObject("alipay").get("key").getAsString());
        });
        server.on("order/order_list", request -> {
            int userId = server.users.loggedIn(request).get("id").getAsInt();
            int state = request.getInt("order_state");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.records("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("user_id").getAsInt() != userId) continue;
                if (order.get("order_state").getAsInt() == 9 || state != 0 && order.get("order_state").getAsInt() != state) continue;
                found.add(0, Shop.pick(order, "id", "order_num", "order_state", "amount", "goods_price", "postage", "son_order_list"));
            }
            return PortalServer.page(found, request.getInt("page"), request.getInt("page_count"));
        });
        server.on("order/order_detail", request -> mine(request));
        server.on("order/order_close", request -> {
            JsonObject order = inState(request, 1, "只有待支付的订单可以关闭");
            for (JsonElement line : order.getAsJsonArray("son_order_list")) {
                JsonObject l = line.getAsJsonObject();
                JsonObject stock = server.shop.stockById(server.shop.goods(l.get("goods_id").getAsInt()), l.get("stock_id").getAsInt());
                stock.addProperty("stock", stock.get("stock").getAsInt() + l.get("amount").getAsInt());
            }
            order.addProperty("order_state", 9);
            return new PortalServer.Message("订单已关闭", null);
        });
        server.on("order/order_delete", request -> {
            JsonObject order = mine(request);
            int state = order.get("order_state").getAsInt();
            if (state != 4 && state != 9) throw new PortalServer.Failure("该订单不能删除");
            server.records("orders").remove(order);
            return new PortalServer.Message("删除成功", null);
        });
        server.on("order/order_receive", request -> {
            inState(request, 3, "订单尚未发货").addProperty("order_state", 4);
            return new PortalServer.Message("已确认收货", null);
        });
        server.on("order/order_logistics", request -> {
            JsonArray events = mine(request).getAsJsonArray("logistics");
            JsonArray newestFirst = new JsonArray();
            for (int i = events.size() - 1; i >= 0; i--) newestFirst.add(events.get(i));
            JsonObject logistics = new JsonObject();
            logistics.add("data", newestFirst);
            return logistics;
        });
    }

    private JsonObject line(JsonObject goods, JsonObject stock, int num) {
        Shop.checkStock(stock, num);
        JsonObject line = Shop.pick(goods, "img_src", "goods_name");
        line.add("goods_id", goods.get("id"));
        line.add("stock_id", stock.get("stock_id"));
        line.add("price", stock.get("price"));
        line.addProperty("amount", num);
        return line;
    }

    /** An unpaid order of the lines, shipped to the user's address; the stock is held for it. */
    private int create(PortalServer.Request request, JsonArray lines) {
        JsonObject user = server.users.loggedIn(request);
        JsonObject address = server.addresses.mine(request, request.getInt("address_id"));
        BigDecimal goodsPrice = BigDecimal.ZERO;
        int amount = 0;
        for (JsonElement line : lines) {
            JsonObject l = line.getAsJsonObject();
            goodsPrice = goodsPrice.add(new BigDecimal(l.get("price").getAsString()).multiply(BigDecimal.valueOf(l.get("amount").getAsInt())));
            amount += l.get("amount").getAsInt();
        }
        JsonObject postage = server.data.getAsJsonObject("postage");
        BigDecimal fee = goodsPrice.compareTo(new BigDecimal(postage.get("free_postage").getAsString())) >= 0
                ? BigDecimal.ZERO : new BigDecimal(postage.get("postage").getAsString());
        for (JsonElement line : lines) {
            JsonObject l = line.getAsJsonObject();
            JsonObject stock = server.shop.stockById(server.shop.goods(l.get("goods_id").getAsInt()), l.get("stock_id").getAsInt());
            stock.addProperty("stock", stock.get("stock").getAsInt() - l.get("amount").getAsInt());
        }
        int id = server.nextId("orders");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.add("user_id", user.get("id"));
        order.addProperty("order_num", String.format("%d%06d", System.currentTimeMillis() / 1000, id));
        order.addProperty("order_state", 1);
        order.addProperty("create_time", System.currentTimeMillis() / 1000);
        order.add("receive_name", address.get("name"));
        order.add("receive_phone", address.get("phone"));
        for (String field : new String[]{"province", "city", "district", "address"}) order.add(field, address.get(field));
        order.addProperty("amount", amount);
        order.addProperty("goods_price", Shop.money(goodsPrice));
        order.addProperty("postage", Shop.money(fee));
        order.addProperty("total_price", Shop.money(goodsPrice.add(fee)));
        order.add("son_order_list", lines);
        order.add("logistics", new JsonArray());
        server.records("orders").add(order);
        return id;
    }

    /** The logged-in user's order named by "oid". */
    private JsonObject mine(PortalServer.Request request) {
        int userId = server.users.loggedIn(request).get("id").getAsInt();
        int oid = request.getInt("oid");
        for (JsonElement element : server.records("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("id").getAsInt() == oid && order.get("user_id").getAsInt() == userId) return order;
        }
        throw new PortalServer.Failure("订单不存在");
    }

    private JsonObject inState(PortalServer.Request request, int state, String otherwise) {
        JsonObject order = mine(request);
        if (order.get("order_state").getAsInt() != state) throw new PortalServer.Failure(otherwise);
        return order;
    }

    private JsonObject unpaid(PortalServer.Request request) {
        return inState(request, 1, "订单已支付或已关闭");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
