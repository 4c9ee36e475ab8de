// Stand-in for the app's backend: the user's own niches and events (mobile/niche/..., mobile/activity/...):
// the manager lists, applying to have one recommended, and deleting one; and the kinds of niche.
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Publications {
    private final PortalServer server;

    Publications(PortalServer server) {
        this.server = server;
    }

    void register() {
        server.on("niche/niche_type_list", request -> server.records("niche_types"));
        for (String[] kind : new String[][]{{"niche", "niches"}, {"activity", "activities"}}) {
            String records = kind[1];
            server.on(kind[0] + "/" + kind[0] + "_manage_list", request -> {
                // Tab 1 is the user's chamber's, 2 the user's own, 3 the user's own put up for recommending.
                JsonObject user = server.users.loggedIn(request);
                int type = request.getInt("type");
                List<Integer> chambers = new ArrayList<>();
                for (JsonObject member : server.chambers.mine(user)) chambers.add(member.get("business_id").getAsInt());
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement element : server.records(records)) {
                    JsonObject record = element.getAsJsonObject();
                    boolean own = record.get("user_id").getAsInt() == user.get("id").getAsInt();
                    if (type == 1 ? chambers.contains(record.get("business_id").getAsInt())
                            : own && (type == 2 || record.get("recommend_state").getAsInt() != 0)) found.add(0, Activities.listed(record));
                }
                return PortalServer.page(found, request.getInt("page"), request.getInt("count"));
            });
            server.on(kind[0] + "/recommend_apply", request -> {
                JsonObject record = own(records, request);
                if (record.get("recommend_state").getAsInt() != 0) throw new PortalServer.Failure("已申请推荐");
                record.addProperty("recommend_state", 1);
                return new PortalServer.Message("申请成功,请等待审核", null);
            });
            server.on(kind[0] + "/" + kind[0] + "_delete", request -> {
                server.records(records).remove(own(records, request));
                return new PortalServer.Message("删除成功", null);
            });
        }
    }

    /** The user's own record of the request's "id". */
    private JsonObject own(String records, PortalServer.Request request) {
        int userId = server.users.loggedIn(request).get("id").getAsInt();
        for (JsonElement element : server.records(records)) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("id").getAsInt() == request.getInt("id") && record.get("user_id").getAsInt() == userId) return record;
        }
        throw new PortalServer.Failure("内容不存在");
    }
}
