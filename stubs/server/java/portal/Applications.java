// Stand-in for the app's backend: applications to join a chamber by its number, their review by the
// chamber's managers (mobile/business/business_apply...), and where the user stands.
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Applications {
    private final PortalServer server;

    Applications(PortalServer server) {
        this.server = server;
    }

    void register() {
        server.on("business/business_apply", request -> {
            JsonObject user = server.users.loggedIn(request);
            JsonObject chamber = null;
            for (JsonElement element : server.records("chambers")) {
                JsonObject candidate = element.getAsJsonObject();
                if (candidate.get("num").getAsString().equals(request.get("num")) && candidate.get("check_state").getAsInt() == 1) chamber = candidate;
            }
            if (chamber == null) throw new PortalServer.Failure("商户编号不存在");
            if (!server.chambers.mine(user).isEmpty()) throw new PortalServer.Failure("您已加入商会");
            if (waiting(user) != null) throw new PortalServer.Failure("您已提交申请,请等待审核");
            JsonObject application = new JsonObject();
            application.addProperty("id", server.nextId("applications"));
            application.addProperty("business_id", chamber.get("id").getAsInt());
            application.addProperty("user_id", user.get("id").getAsInt());
            application.addProperty("real_name", Chambers.name(user));
            application.addProperty("mobile", user.get("mobile").getAsString());
            application.addProperty("state", 0);
            application.addProperty("operator", "");
            server.records("applications").add(application);
            return new PortalServer.Message("申请成功,请等待审核", null);
        });
        server.on("business/business_apply_cancel", request -> {
            JsonObject application = waiting(server.users.loggedIn(request));
            if (application == null) throw new PortalServer.Failure("没有待审核的申请");
            server.records("applications").remove(application);
            return new PortalServer.Message("已取消申请", new JsonObject());
        });
        server.on("business/business_apply_list", request -> {
            int chamberId = server.chambers.managed(request).get("id").getAsInt();
            boolean done = request.getInt("type") == 1;
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.records("applications")) {
                JsonObject application = element.getAsJsonObject();
                if (application.get("business_id").getAsInt() == chamberId && (application.get("state").getAsInt() != 0) == done) found.add(0, application);
            }
            return PortalServer.page(found, request.getInt("page"), request.getInt("count"));
        });
        server.on("business/business_apply_check", request -> {
            JsonObject checker = server.users.loggedIn(request);
            int chamberId = server.chambers.managed(request).get("id").getAsInt();
            int state = request.getInt("type");
            if (state != 1 && state != 2) throw new PortalServer.Failure("参数错误type");
            JsonObject application = null;
            for (JsonElement element : server.records("applications")) {
                JsonObject candidate = element.getAsJsonObject();
                if (candidate.get("id").getAsInt() == request.getInt("apply_id") && candidate.get("business_id").getAsInt() == chamberId
                        && candidate.get("state").getAsInt() == 0) application = candidate;
            }
            if (application == null) throw new PortalServer.Failure("申请不存在或已处理");
            application.addProperty("state", state);
            application.addProperty("operator", Chambers.name(checker));
            String mobile = application.get("mobile").getAsString();
            if (state == 1 && server.chambers.member(chamberId, mobile) == null) {
                server.chambers.add(chamberId, mobile, application.get("real_name").getAsString(), 3);
            }
            return new PortalServer.Message(state == 1 ? "已通过" : "已拒绝", null);
        });
        server.on("business/business_check_state", request -> {
            JsonObject user = server.users.loggedIn(request);
            JsonObject state = new JsonObject();
            List<JsonObject> mine = server.chambers.mine(user);
            state.addProperty("has_business", mine.isEmpty() ? 0 : 1);
            if (!mine.isEmpty()) {
                JsonObject chamber = server.chambers.chamber(mine.get(0).get("business_id").getAsInt());
                state.addProperty("business_id", chamber.get("id").getAsInt());
                state.addProperty("business_name", chamber.get("name").getAsString());
                state.addProperty("business_state", chamber.get("check_state").getAsInt());
                state.addProperty("business_refuse_reason", chamber.get("refuse_reason").getAsString());
            }
            JsonObject latest = null;
            for (JsonElement element : server.records("applications")) {
                if (element.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) latest = element.getAsJsonObject();
            }
            state.addProperty("has_apply", latest == null ? 0 : 1);
            if (latest != null) state.addProperty("apply_state", latest.get("state").getAsInt());
            return state;
        });
    }

    /** The user's application that waits for review, or null. */
    private JsonObject waiting(JsonObject user) {
        for (JsonElement element : server.records("applications")) {
            JsonObject application = element.getAsJsonObject();
            if (application.get("user_id").getAsInt() == user.get("id").getAsInt() && application.get("state").getAsInt() == 0) return application;
        }
        return null;
    }
}
