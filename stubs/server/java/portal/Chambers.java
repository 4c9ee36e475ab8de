// Stand-in for the app's backend: chambers of commerce, their industries and members
// (mobile/business/...). A member's type is 1 for the founder, 2 for a manager, 3 for a member.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class Chambers {
    private static final String[] TEXT_FIELDS = {"logo", "email", "province", "city", "phone", "consult_phone", "intro", "lng", "lat", "address"};
    private final PortalServer server;

    Chambers(PortalServer server) {
        this.server = server;
    }

    void register() {
        server.on("business/industry_list", request -> {
            int pid = request.getInt("pid");
            List<JsonObject> industries = new ArrayList<>();
            for (JsonElement industry : server.records("industries")) {
                if (industry.getAsJsonObject().get("pid").getAsInt() == pid) industries.add(industry.getAsJsonObject());
            }
            return industries;
        });
        server.on("business/business_msg", request -> {
            JsonObject user = server.users.loggedIn(request);
            return msg(chamber(request.getInt("id")), user);
        });
        server.on("business/business_edit", request -> {
            JsonObject chamber = managed(request);
            if (request.fields.containsKey("back_img")) {
                chamber.addProperty("back_img", request.get("back_img"));
                return new PortalServer.Message("修改成功", null);
            }
            // An empty field keeps what is stored.
            for (String field : TEXT_FIELDS) {
                String value = request.get(field, "");
                if (!value.isEmpty()) chamber.addProperty(field, value);
            }
            chamber.addProperty("is_hide", request.getInt("is_hide"));
            chamber.add("property", JsonParser.parseString(request.get("property")));
            chamber.add("intelligence_phone", JsonParser.parseString(request.get("intelligence_phone")));
            chamber.add("industry", industries(request));
            return new PortalServer.Message("保存成功", null);
        });
        server.on("business/business_team_list", request -> {
            server.users.loggedIn(request);
            return server.records("teams");
        });
        server.on("user/district", request -> {
            // Level 0 regions, 1 provinces, 2 cities, 3 districts; pid -1 asks for all of the level.
            int pid = request.getInt("pid");
            int level = request.getInt("level");
            List<JsonObject> districts = new ArrayList<>();
            for (JsonElement element : server.records("districts")) {
                JsonObject district = element.getAsJsonObject();
                if (district.get("level").getAsInt() == level && (pid == -1 || district.get("pid").getAsInt() == pid)) districts.add(district);
            }
            return districts;
        });
        server.on("business/business_add", request -> {
            JsonObject user = server.users.loggedIn(request);
            if (!mine(user).isEmpty()) throw new PortalServer.Failure("您已加入商会");
            JsonObject chamber = new JsonObject();
            int id = server.nextId("chambers");
            chamber.addProperty("id", id);
            chamber.addProperty("num", String.valueOf(100000 + id));
            for (String field : new String[]{"logo", "back_img", "intro", "email", "phone", "consult_phone", "refuse_reason"}) chamber.addProperty(field, "");
            chamber.addProperty("is_hide", 0);
            chamber.add("property", new JsonArray());
            chamber.add("intelligence_phone", new JsonArray());
            certify(chamber, request);
            server.records("chambers").add(chamber);
            insert(id, user.get("mobile").getAsString(), name(user), 1);
            addAll(id, request);
            JsonObject created = new JsonObject();
            created.addProperty("business_id", id);
            return new PortalServer.Message("提交成功,请等待审核", created);
        });
        server.on("business/business_check_edit", request -> {
            JsonObject user = server.users.loggedIn(request);
            JsonObject chamber = chamber(request.getInt("id"));
            JsonObject founder = member(chamber.get("id").getAsInt(), user.get("mobile").getAsString());
            if (founder == null || founder.get("type").getAsInt() != 1) throw new PortalServer.Failure("您没有权限");
            if (chamber.get("check_state").getAsInt() != 2) throw new PortalServer.Failure("商会不在可修改状态");
            certify(chamber, request);
            chamber.addProperty("refuse_reason", "");
            for (JsonObject member : members(chamber.get("id").getAsInt())) {
                if (member != founder) server.records("members").remove(member);
            }
            addAll(chamber.get("id").getAsInt(), request);
            return new PortalServer.Message("提交成功,请等待审核", null);
        });
        server.on("business/member_list", request -> {
            server.users.loggedIn(request);
            int chamberId = chamber(request.getInt("id")).get("id").getAsInt();
            JsonArray managers = new JsonArray();
            JsonArray members = new JsonArray();
            for (JsonObject member : members(chamberId)) {
                (member.get("type").getAsInt() == 3 ? members : managers).add(memberBean(member));
            }
            JsonObject list = new JsonObject();
            list.add("manager", managers);
            list.add("member", members);
            return list;
        });
        server.on("business/member_add", request -> {
            int chamberId = managed(request).get("id").getAsInt();
            add(chamberId, request.get("mobile"), request.get("remark"), request.getInt("type"));
            return new PortalServer.Message("添加成功", null);
        });
        server.on("business/member_import", request -> {
            int chamberId = managed(request).get("id").getAsInt();
            // A contact who is already a member is left as he is.
            for (JsonElement element : JsonParser.parseString(request.get("member")).getAsJsonArray()) {
                JsonObject contact = element.getAsJsonObject();
                String mobile = contact.get("mobile").getAsString().replaceAll("[\\s-]", "");
                if (member(chamberId, mobile) == null) add(chamberId, mobile, contact.get("name").getAsString(), contact.get("type").getAsInt());
            }
            return new PortalServer.Message("导入成功", null);
        });
        server.on("business/member_edit", request -> {
            JsonObject member = existing(managed(request), request.get("mobile"));
            member.addProperty("remark", request.get("remark"));
            member.addProperty("type", role(request.getInt("type")));
            return new PortalServer.Message("修改成功", null);
        });
        server.on("business/member_delete", request -> {
            JsonObject member = existing(managed(request), request.get("mobile"));
            if (member.get("type").getAsInt() == 1) throw new PortalServer.Failure("不能删除创建人");
            server.records("members").remove(member);
            return new PortalServer.Message("删除成功", null);
        });
    }

    /**
     * Takes what the create and re-certify forms send, and puts the chamber in review (check_state
     * 0).
     */
    private void certify(JsonObject chamber, PortalServer.Request request) {
        if (request.get("name").trim().isEmpty()) throw new PortalServer.Failure("请输入商会名");
        JsonObject team = null;
        for (JsonElement element : server.records("teams")) {
            if (element.getAsJsonObject().get("id").getAsInt() == request.getInt("team_id")) team = element.getAsJsonObject();
        }
        if (team == null) throw new PortalServer.Failure("请选择商帮");
        server.uploads.file(request.get("business_pic"));
        for (String field : new String[]{"name", "province", "city", "lng", "lat", "address", "business_code", "business_pic"}) {
            chamber.addProperty(field, request.get(field));
        }
        chamber.addProperty("team_id", team.get("id").getAsInt());
        chamber.add("industry", industries(request));
        chamber.addProperty("check_state", 0);
    }

    /** The managers and members the form sends as JSON lists of {name, mobile}. */
    private void addAll(int chamberId, PortalServer.Request request) {
        for (String list : new String[]{"manager", "member"}) {
            for (JsonElement element : JsonParser.parseString(request.get(list)).getAsJsonArray()) {
                JsonObject person = element.getAsJsonObject();
                String mobile = person.get("mobile").getAsString().replaceAll("[\\s-]", "");
                if (member(chamberId, mobile) == null) add(chamberId, mobile, person.get("name").getAsString(), list.equals("manager") ? 2 : 3);
            }
        }
    }

    /** The chosen child industries of a form's industry[], which sends each child's id and its parent's. */
    private JsonArray industries(PortalServer.Request request) {
        JsonArray chosen = new JsonArray();
        for (String id : request.get("industry[]", "").split(",")) {
            JsonObject industry = id.isEmpty() ? null : industry(Integer.parseInt(id));
            if (industry != null && industry.get("pid").getAsInt() != 0) chosen.add(industry.get("id"));
        }
        if (chosen.size() == 0) throw new PortalServer.Failure("请选择行业");
        return chosen;
    }

    /** The user's places in chambers. */
    List<JsonObject> mine(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement member : server.records("members")) {
            if (member.getAsJsonObject().get("mobile").getAsString().equals(user.get("mobile").getAsString())) mine.add(member.getAsJsonObject());
        }
        return mine;
    }

    static String name(JsonObject user) {
        JsonElement name = user.get("real_name");
        return name == null || name.getAsString().isEmpty() ? user.get("mobile").getAsString() : name.getAsString();
    }

    /** The chamber's QR code, a PNG of its number, from the file store's host. */
    byte[] qrPicture(String num) throws WriterException, IOException {
        BitMatrix matrix = new QRCodeWriter().encode(num, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage picture = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) picture.setRGB(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    JsonObject chamber(int id) {
        for (JsonElement chamber : server.records("chambers")) {
            if (chamber.getAsJsonObject().get("id").getAsInt() == id) return chamber.getAsJsonObject();
        }
        throw new PortalServer.Failure("商会不存在");
    }

    /** The chamber of the request's "id", if the user who asks is its founder or a manager. */
    JsonObject managed(PortalServer.Request request) {
        JsonObject user = server.users.loggedIn(request);
        JsonObject chamber = chamber(request.getInt("id"));
        JsonObject member = member(chamber.get("id").getAsInt(), user.get("mobile").getAsString());
        if (member == null || member.get("type").getAsInt() == 3) throw new PortalServer.Failure("您没有权限");
        return chamber;
    }

    List<JsonObject> members(int chamberId) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement member : server.records("members")) {
            if (member.getAsJsonObject().get("business_id").getAsInt() == chamberId) members.add(member.getAsJsonObject());
        }
        return members;
    }

    JsonObject member(int chamberId, String mobile) {
        for (JsonObject member : members(chamberId)) {
            if (member.get("mobile").getAsString().equals(mobile)) return member;
        }
        return null;
    }

    private JsonObject existing(JsonObject chamber, String mobile) {
        JsonObject member = member(chamber.get("id").getAsInt(), mobile);
        if (member == null) throw new PortalServer.Failure("成员不存在");
        return member;
    }

    void add(int chamberId, String mobile, String name, int type) {
        if (member(chamberId, mobile) != null) throw new PortalServer.Failure("当前手机号已存在");
        insert(chamberId, mobile, name, role(type));
    }

    private void insert(int chamberId, String mobile, String name, int type) {
        JsonObject member = new JsonObject();
        member.addProperty("id", server.nextId("members"));
        member.addProperty("business_id", chamberId);
        member.addProperty("mobile", mobile);
        member.addProperty("remark", name);
        member.addProperty("type", type);
        server.records("members").add(member);
    }

    /** Only a manager (2) or a member (3) can be added or made. */
    private static int role(int type) {
        if (type != 2 && type != 3) throw new PortalServer.Failure("权限错误");
        return type;
    }

    private static JsonObject memberBean(JsonObject member) {
        JsonObject bean = new JsonObject();
        bean.addProperty("name", member.get("remark").getAsString());
        bean.addProperty("mobile", member.get("mobile").getAsString());
        bean.addProperty("type", member.get("type").getAsInt());
        return bean;
    }

    JsonObject industry(int id) {
        for (JsonElement industry : server.records("industries")) {
            if (industry.getAsJsonObject().get("id").getAsInt() == id) return industry.getAsJsonObject();
        }
        return null;
    }

    /** The chamber as the app shows it, with the asking user's place in it (0 for none). */
    private JsonObject msg(JsonObject chamber, JsonObject user) {
        JsonObject msg = chamber.deepCopy();
        String logo = chamber.get("logo").getAsString();
        msg.addProperty("logo", logo.isEmpty() ? "" : server.baseUrl() + logo);
        msg.addProperty("logo_short", logo);
        JsonArray industries = new JsonArray();
        for (JsonElement id : chamber.getAsJsonArray("industry")) {
            JsonObject industry = industry(id.getAsInt());
            JsonObject top = new JsonObject();
            top.add("id", industry.get("id"));
            top.add("pid", industry.get("pid"));
            top.add("name", industry.get("industry_name"));
            industries.add(top);
        }
        msg.add("industry_son", industries);
        JsonArray members = new JsonArray();
        for (JsonObject member : members(chamber.get("id").getAsInt())) members.add(memberBean(member));
        msg.add("member", members);
        JsonObject mine = member(chamber.get("id").getAsInt(), user.get("mobile").getAsString());
        msg.addProperty("member_type", mine == null ? 0 : mine.get("type").getAsInt());
        String licence = chamber.get("business_pic").getAsString();
        msg.addProperty("business_pic", licence.isEmpty() ? "" : server.baseUrl() + licence);
        msg.addProperty("business_pic_short", licence);
        msg.addProperty("qr_code", server.baseUrl() + "business_qr/" + chamber.get("num").getAsString() + ".png");
        return msg;
    }
}
