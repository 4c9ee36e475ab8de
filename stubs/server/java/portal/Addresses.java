// Stand-in for the app's backend: the logged-in user's shipping addresses (mobile/goods/address_...),
// one of them the default at a time.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Addresses {
    private static final String[] FIELDS = {"name", "phone", "province", "city", "district", "address"};
    private final PortalServer server;

    Addresses(PortalServer server) {
        this.server = server;
    }

    void register() {
        server.on("goods/address_list", request -> {
            int userId = server.users.loggedIn(request).get("id").getAsInt();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement address : server.records("addresses")) {
                if (address.getAsJsonObject().get("user_id").getAsInt() == userId) mine.add(address.getAsJsonObject());
            }
            // The default first, then the newest.
            mine.sort((a, b) -> a.get("is_default").getAsInt() != b.get("is_default").getAsInt()
                    ? b.get("is_default").getAsInt() - a.get("is_default").getAsInt()
                    : b.get("id").getAsInt() - a.get("id").getAsInt());
            return PortalServer.page(mine, request.getInt("page"), request.getInt("page_count"));
        });
        server.on("goods/address_msg", request -> mine(request, request.getInt("id")));
        server.on("goods/address_add", request -> {
            int userId = server.users.loggedIn(request).get("id").getAsInt();
            JsonObject address = new JsonObject();
            address.addProperty("id", server.nextId("addresses"));
            address.addProperty("user_id", userId);
            fill(address, request);
            boolean first = true;
            for (JsonElement other : server.records("addresses")) {
                if (other.getAsJsonObject().get("user_id").getAsInt() == userId) first = false;
            }
            if (first) address.addProperty("is_default", 1);
            server.records("addresses").add(address);
            keepOneDefault(address);
            return new PortalServer.Message("添加成功", null);
        });
        server.on("goods/address_edit", request -> {
            JsonObject address = mine(request, request.getInt("id"));
            fill(address, request);
            keepOneDefault(address);
            return new PortalServer.Message("修改成功", null);
        });
        server.on("goods/address_delete", request -> {
            server.records("addresses").remove(mine(request, request.getInt("id")));
            return new PortalServer.Message("删除成功", null);
        });
    }

    private void fill(JsonObject address, PortalServer.Request request) {
        for (String field : FIELDS) {
            String value = request.get(field).trim();
            if (value.isEmpty()) throw new PortalServer.Failure("请填写完整的地址信息");
            address.addProperty(field, value);
        }
        if (!address.get("phone").getAsString().matches("1\\d{10}")) throw new PortalServer.Failure("手机号格式错误");
        address.addProperty("is_default", "1".equals(request.get("is_default", "0")) ? 1 : 0);
    }

    /** A new default address takes the flag from the user's others. */
    private void keepOneDefault(JsonObject address) {
        if (address.get("is_default").getAsInt() != 1) return;
        for (JsonElement other : server.records("addresses")) {
            JsonObject o = other.getAsJsonObject();
            if (o != address && o.get("user_id").getAsInt() == address.get("user_id").getAsInt()) o.addProperty("is_default", 0);
        }
    }

    /** The address with the id, if it is the logged-in user's. */
    JsonObject mine(PortalServer.Request request, int id) {
        int userId = server.users.loggedIn(request).get("id").getAsInt();
        JsonArray addresses = server.records("addresses");
        for (JsonElement address : addresses) {
            JsonObject a = address.getAsJsonObject();
            if (a.get("id").getAsInt() == id && a.get("user_id").getAsInt() == userId) return a;
        }
        throw new PortalServer.Failure("地址不存在");
    }
}
