// Stand-in for the app's backend: the circle (mobile/circle/...), posts with their pictures or
// video, comments and collections, and the circle's articles; the seed posts' pictures are in the
// file store.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class Circles {
    /** How many of a post's comments the list shows; the rest are counted. */
    private static final int SHOWN_COMMENTS = 3;
    private final PortalServer server;

    Circles(PortalServer server) {
        this.server = server;
    }

    /** Puts the stored posts' pictures and video covers, plain ones, into the file store. */
    void reset() {
        for (JsonElement post : server.records("circles")) {
            for (JsonElement key : post.getAsJsonObject().getAsJsonArray("media")) {
                if (post.getAsJsonObject().get("media_type").getAsInt() == 1) server.uploads.keep(key.getAsString(), Infos.picture(600, 600));
            }
            String cover = post.getAsJsonObject().get("media_cover").getAsString();
            if (!cover.isEmpty()) server.uploads.keep(cover, Infos.picture(750, 420));
        }
    }

    void register() {
        server.on("circle/circle_list", request -> {
            // Anyone may read the circle; a logged-in reader also sees what he collected.
            JsonObject reader = request.token == null || request.token.isEmpty() ? null : server.users.loggedIn(request);
            int type = request.getInt("type");
            return list(request, reader, post -> type <= 0 || post.get("type").getAsInt() == type);
        });
        server.on("circle/my_circle_list", request -> {
            JsonObject user = server.users.loggedIn(request);
            return list(request, user, post -> post.get("user_id").getAsInt() == user.get("id").getAsInt());
        });
        server.on("circle/collect_circle_list", request -> {
            JsonObject user = server.users.loggedIn(request);
            return list(request, user, post -> collected(post, user));
        });
        server.on("circle/collect", request -> {
            JsonObject user = server.users.loggedIn(request);
            JsonObject post = post(request.getInt("id"));
            JsonArray collectors = post.getAsJsonArray("collectors");
            switch (request.getInt("type")) {
                case 1:
                    if (!collected(post, user)) collectors.add(user.get("id").getAsInt());
                    return new PortalServer.Message("收藏成功", null);
                case 2:
                    collectors.remove(user.get("id"));
                    return new PortalServer.Message("已取消收藏", null);
                default:
                    throw new PortalServer.Failure("参数错误type");
            }
        });
        server.on("circle/circle_delete", request -> {
            JsonObject user = server.users.loggedIn(request);
            JsonObject post = post(request.getInt("id"));
            if (post.get("user_id").getAsInt() != user.get("id").getAsInt()) throw new PortalServer.Failure("只能删除自己的动态");
            server.records("circles").remove(post);
            return new PortalServer.Message("删除成功", null);
        });
        server.on("circle/circle_article_list", request -> {
            List<JsonObject> articles = new ArrayList<>();
            for (JsonElement article : server.records("circle_articles")) articles.add(article.getAsJsonObject());
            articles.sort((a, b) -> b.get("create_time").getAsInt() - a.get("create_time").getAsInt());
            List<JsonObject> answer = new ArrayList<>();
            for (JsonObject article : PortalServer.page(articles, request.getInt("page"), request.getInt("count"))) {
                answer.add(Shop.pick(article, "id", "title", "create_time"));
            }
            return answer;
        });
    }

    /** One page of the posts that pass, newest first, as the reader (null if nobody) sees them. */
    private List<JsonObject> list(PortalServer.Request request, JsonObject reader, Predicate<JsonObject> passes) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement post : server.records("circles")) {
            if (passes.test(post.getAsJsonObject())) found.add(post.getAsJsonObject());
        }
        found.sort((a, b) -> b.get("create_time").getAsInt() - a.get("create_time").getAsInt());
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject post : PortalServer.page(found, request.getInt("page"), request.getInt("count"))) {
            JsonObject bean = Shop.pick(post, "id", "head", "real_name", "business_name", "company_name", "content", "media_type", "create_time");
            JsonArray media = new JsonArray();
            for (JsonElement key : post.getAsJsonArray("media")) media.add(url(key.getAsString()));
            bean.add("media", media);
            bean.addProperty("media_cover", url(post.get("media_cover").getAsString()));
            JsonArray comments = post.getAsJsonArray("comments");
            JsonArray shown = new JsonArray();
            for (int i = 0; i < Math.min(SHOWN_COMMENTS, comments.size()); i++) {
                shown.add(Shop.pick(comments.get(i).getAsJsonObject(), "real_name", "content"));
            }
            bean.add("comment", shown);
            bean.addProperty("comment_total", comments.size());
            bean.addProperty("is_collect", reader != null && collected(post, reader) ? 1 : 0);
            answer.add(bean);
        }
        return answer;
    }

    private static boolean collected(JsonObject post, JsonObject user) {
        return post.getAsJsonArray("collectors").contains(user.get("id"));
    }

    private JsonObject post(int id) {
        for (JsonElement post : server.records("circles")) {
            if (post.getAsJsonObject().get("id").getAsInt() == id) return post.getAsJsonObject();
        }
        throw new PortalServer.Failure("动态不存在");
    }

    /** A key in the file store is fetched from this host; anything else is already an address. */
    private String url(String key) {
        return server.hasFile(key) ? server.baseUrl() + key : key;
    }
}
