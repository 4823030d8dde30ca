// Part of the friend circle's server stand-in: tags, posts with pictures, comments, likes, videos,
// collects and users from stubs/data/friend.json, and the endpoints under /friend/ the friend
// circle calls. Lists are filtered and paged from the data; likes, collects, comments, plays and
// new posts (multipart, with their pictures kept in UPLOADS) are stored in memory.
package com.ht.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public final class FriendApi {
    private static final String BASE = "/friend/";
    private static JsonObject data;
    /** The pictures of new posts, by their path under image_url. */
    public static final Map<String, byte[]> UPLOADS = new java.util.concurrent.ConcurrentHashMap<>();

    private FriendApi() {
    }

    public static synchronized JsonObject data() {
        if (data == null) {
            data = StubServer.seed("friend.json");
            UPLOADS.clear();
        }
        return data;
    }

    /** Starts again from the seed file (tests call it to begin from known data). */
    public static synchronized void reset() {
        data = null;
    }

    /** The records under a key (live objects: changes stay). */
    public static List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (!data().has(key)) {
            data().add(key, new JsonArray());
        }
        for (JsonElement e : data().getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    public static void register() {
        StubServer.route(BASE + "friendTypeAction/findFriendTypeList", r -> ok(list("tags")));
        StubServer.route(BASE + "friendCircleAction/findFriendCircleList", FriendApi::postList);
        StubServer.route(BASE + "friendCircleAction/findFriendCircleDetail", r -> {
            JsonObject post = find("posts", "friendCircleId", r.param("friendCircleId"));
            return post == null ? fail("该动态不存在") : ok(comments("2", r.param("friendCircleId")));
        });
        StubServer.route(BASE + "friendCircleAction/addFriendCircle", FriendApi::addPost);
        StubServer.route(BASE + "enjoyAction/addHdEnjoy", FriendApi::enjoy);
        StubServer.route(BASE + "commentAction/addHdComment", FriendApi::comment);
        StubServer.route(BASE + "sqUserCollectAction/addsqUserCollect", FriendApi::collect);
        StubServer.route(BASE + "videoAction/findVideoList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : page(list("videos"), r)) {
                out.add(video(v, r.param("sqUserId")));
            }
            return ok(out);
        });
        StubServer.route(BASE + "videoAction/findVideoDetail", r -> {
            JsonObject v = find("videos", "hdVideoId", r.param("hdVideoId"));
            if (v == null) {
                return fail("该视频不存在");
            }
            JsonObject out = new JsonObject();
            out.addProperty("info", v.get("plays").getAsInt());
            out.add("hdCommentList", StubServer.GSON.toJsonTree(comments("3", r.param("hdVideoId"))));
            return ok(out);
        });
        StubServer.route(BASE + "videoLogAction/addHdVideoLog", r -> {
            JsonObject v = find("videos", "hdVideoId", r.param("hdVideoId"));
            if (v == null) {
                return fail("该视频不存在");
            }
            v.addProperty("plays", v.get("plays").getAsInt() + 1);
            return ok(v.get("plays").getAsInt());
        });
    }

    private static Object postList(StubServer.Request r) {
        String region = r.param("regionCode"), type = r.param("typeId");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject p : list("posts")) {
            if ((region.isEmpty() || region.equals(str(p, "regionCode")))
                    && (type.isEmpty() || Arrays.asList(str(p, "typeId").split(",")).contains(type))) {
                posts.add(p);
            }
        }
        posts.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : page(posts, r)) {
            out.add(post(p, r.param("sqUserId")));
        }
        return ok(out);
    }

    private static Object addPost(StubServer.Request r) {
        JsonObject in = StubServer.GSON.fromJson(r.param("jsonString"), JsonObject.class);
        if (in == null || str(in, "sqUserId").isEmpty()) {
            return fail("请先登录");
        }
        if (str(in, "content").isEmpty() || str(in, "regionCode").isEmpty()) {
            return fail("内容和位置不能为空");
        }
        String id = "p" + (list("posts").size() + 1) + "_" + System.nanoTime() % 100000;
        List<String> imgs = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            if (file.getKey().startsWith("imgFiles/")) {
                String path = "friend/up/" + id + "_" + imgs.size() + ".png";
                UPLOADS.put(path, file.getValue());
                imgs.add(path);
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("friendCircleId", id);
        p.addProperty("content", str(in, "content"));
        p.addProperty("imgs", String.join(",", imgs));
        p.addProperty("typeId", str(in, "typeId"));
        p.addProperty("createUser", str(in, "sqUserId"));
        p.addProperty("regionCode", str(in, "regionCode"));
        p.addProperty("lat", str(in, "lat"));
        p.addProperty("lng", str(in, "lng"));
        p.addProperty("createTime", now());
        data().getAsJsonArray("posts").add(p);
        return ok(post(p, str(in, "sqUserId")));
    }

    private static Object enjoy(StubServer.Request r) {
        JsonObject in = StubServer.GSON.fromJson(r.param("jsonString"), JsonObject.class);
        String type = str(in, "newsType"), news = str(in, "newsId"), user = str(in, "createUser");
        if (user.isEmpty()) {
            return fail("请先登录");
        }
        JsonObject post = find("posts", "friendCircleId", news);
        if (post == null) {
            return fail("该动态不存在");
        }
        JsonObject like = first("likes", l -> str(l, "newsType").equals(type) && str(l, "newsId").equals(news) && str(l, "createUser").equals(user));
        if (like != null) {
            data().getAsJsonArray("likes").remove(like);
        } else {
            like = new JsonObject();
            like.addProperty("newsType", type);
            like.addProperty("newsId", news);
            like.addProperty("createUser", user);
            data().getAsJsonArray("likes").add(like);
        }
        JsonObject out = post(post, user);
        JsonObject answer = new JsonObject();
        answer.add("isEnjoy", out.get("isEnjoy"));
        answer.add("enjoyNum", out.get("enjoyNum"));
        return ok(answer);
    }

    private static Object comment(StubServer.Request r) {
        JsonObject in = StubServer.GSON.fromJson(r.param("jsonString"), JsonObject.class);
        String type = str(in, "newsType"), news = str(in, "newsId");
        if (str(in, "commentUser").isEmpty()) {
            return fail("请先登录");
        }
        if (str(in, "content").isEmpty()) {
            return fail("评论内容不能为空");
        }
        if (find("2".equals(type) ? "posts" : "videos", "2".equals(type) ? "friendCircleId" : "hdVideoId", news) == null) {
            return fail("评论的内容不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("newsCommentId", "c" + (list("comments").size() + 1) + "_" + System.nanoTime() % 100000);
        c.addProperty("newsType", type);
        c.addProperty("newsId", news);
        c.addProperty("commentUser", str(in, "commentUser"));
        c.addProperty("content", str(in, "content"));
        if (!str(in, "becommentUser").isEmpty()) {
            c.addProperty("becommentUser", str(in, "becommentUser"));
        }
        c.addProperty("createTime", now());
        data().getAsJsonArray("comments").add(c);
        return ok(comment(c));
    }

    private static Object collect(StubServer.Request r) {
        String user = r.param("sqUserId"), type = r.param("newsType"), id = r.param("collectId");
        if (user.isEmpty()) {
            return fail("请先登录");
        }
        if (find("videos", "hdVideoId", id) == null) {
            return fail("该视频不存在");
        }
        JsonObject c = first("collects", x -> str(x, "sqUserId").equals(user) && str(x, "newsType").equals(type) && str(x, "collectId").equals(id));
        boolean added = c == null;
        if (!added) {
            data().getAsJsonArray("collects").remove(c);
        } else {
            c = new JsonObject();
            c.addProperty("sqUserId", user);
            c.addProperty("newsType", type);
            c.addProperty("collectId", id);
            data().getAsJsonArray("collects").add(c);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isCollect", added);
        return ok(answer);
    }

    /** A post as the app reads it: with its writer, like count and state, comment count. */
    private static JsonObject post(JsonObject p, String user) {
        String id = str(p, "friendCircleId");
        JsonObject out = p.deepCopy();
        JsonObject writer = user(str(p, "createUser"));
        out.addProperty("sqUserId", str(p, "createUser"));
        out.addProperty("nickName", str(writer, "nickName"));
        out.addProperty("headerImg", str(writer, "headerImg"));
        out.addProperty("isDelete", "0");
        out.addProperty("enjoyNum", String.valueOf(count("likes", l -> str(l, "newsType").equals("2") && str(l, "newsId").equals(id))));
        out.addProperty("isEnjoy", !user.isEmpty() && first("likes", l -> str(l, "newsType").equals("2") && str(l, "newsId").equals(id) && str(l, "createUser").equals(user)) != null);
        out.addProperty("commentNum", count("comments", c -> str(c, "newsType").equals("2") && str(c, "newsId").equals(id)));
        out.addProperty("timeStr", timeStr(str(p, "createTime")));
        return out;
    }

    private static JsonObject video(JsonObject v, String user) {
        String id = str(v, "hdVideoId");
        JsonObject out = v.deepCopy();
        out.remove("plays");
        out.addProperty("commentNum", count("comments", c -> str(c, "newsType").equals("3") && str(c, "newsId").equals(id)));
        out.addProperty("isCollect", !user.isEmpty() && first("collects", c -> str(c, "sqUserId").equals(user) && str(c, "collectId").equals(id)) != null);
        out.addProperty("isDelete", false);
        out.addProperty("timeStr", timeStr(str(v, "createTime")));
        return out;
    }

    /** The comments of an item, newest first. */
    private static List<JsonObject> comments(String type, String news) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("comments")) {
            if (str(c, "newsType").equals(type) && str(c, "newsId").equals(news)) {
                out.add(0, comment(c));
            }
        }
        return out;
    }

    private static JsonObject comment(JsonObject c) {
        JsonObject out = c.deepCopy();
        JsonObject writer = user(str(c, "commentUser"));
        out.addProperty("commentUserName", str(writer, "nickName"));
        out.addProperty("headerImg", str(writer, "headerImg"));
        if (c.has("becommentUser")) {
            out.addProperty("becommentUserName", str(user(str(c, "becommentUser")), "nickName"));
        }
        out.addProperty("isShow", false);
        out.addProperty("isDelete", false);
        out.addProperty("commentNum", count("comments", x -> str(x, "newsType").equals(str(c, "newsType")) && str(x, "newsId").equals(str(c, "newsId"))));
        out.addProperty("timeStr", timeStr(str(c, "createTime")));
        return out;
    }

    private static JsonObject user(String id) {
        JsonObject u = find("users", "sqUserId", id);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("nickName", "用户" + id);
            u.addProperty("headerImg", "");
        }
        return u;
    }

    private static List<JsonObject> page(List<JsonObject> all, StubServer.Request r) {
        int limit = Math.max(1, r.intParam("limit", 10)), from = (Math.max(1, r.intParam("page", 1)) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    private static JsonObject find(String key, String field, String value) {
        return first(key, o -> str(o, field).equals(value));
    }

    private static JsonObject first(String key, Predicate<JsonObject> test) {
        for (JsonObject o : list(key)) {
            if (test.test(o)) {
                return o;
            }
        }
        return null;
    }

    private static int count(String key, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonObject o : list(key)) {
            n += test.test(o) ? 1 : 0;
        }
        return n;
    }

    private static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** "12-01 09:30" from "2026-12-01 09:30:00". */
    private static String timeStr(String time) {
        return time.length() >= 16 ? time.substring(5, 16) : time;
    }

    private static JsonObject ok(Object payload) {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("data", StubServer.GSON.toJsonTree(payload));
        return out;
    }

    private static JsonObject fail(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("success", false);
        out.addProperty("data", message);
        return out;
    }
}
