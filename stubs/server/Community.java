// Stand-in for the community backend of 驾考圈 (part of the backend replacement, see Backend): boards,
// city and school circles, posts with photos, replies, likes, reports, deletes, accepted answers,
// follows and fans, the videos' comment threads (by their comment id) and the questions' (by the
// bank's themeId), from server/data/community.json and from what users send during the run; the
// community tab's navigation config; the messages (replies and likes on a user's posts) that a
// push link ybjk://push/runmsgurl?v=.../msg/sqh<N>.json hands to the app; and
// the store behind the Baidu BOS client that the post photos go up through, which serves each
// object back at the image address the app shows (https://images.example/<object>, with or without
// the image host's style suffix such as @!sc100).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Community {
    private static final int SIZE = 20;
    private final Backend backend;
    private final JsonObject data = Backend.data("community");
    private final String app = data.get("app").getAsString();
    private final Map<String, JsonObject> boards = new LinkedHashMap<>();
    private final Map<String, JsonObject> members = new HashMap<>();
    /** 主题帖，新发的在前；回复在各帖的 replies 里，点赞在 zan 里（{sqh, time}） */
    private final List<JsonObject> posts = new ArrayList<>();
    /** 关注：粉丝 -> 他关注的人 */
    private final Map<String, Set<String>> following = new LinkedHashMap<>();
    /** 收到的举报 */
    final List<JsonObject> reports = new ArrayList<>();
    /** BOS 对象：对象名 -> 内容 */
    private final Map<String, byte[]> objects = new HashMap<>();
    private int nextId;

    Community(Backend backend) {
        this.backend = backend;
        for (JsonElement e : data.getAsJsonArray("boards")) {
            JsonObject b = e.getAsJsonObject();
            boards.put(s(b, "bCode"), b);
        }
        for (JsonElement e : data.getAsJsonArray("members")) {
            members.put(s(e.getAsJsonObject(), "sqh"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("follows")) {
            follow(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString(), true);
        }
        // 试题的讨论帖：题库（res/raw/ybjk_base 的 app_exam_base.themeId）给每道题的帖子编号在 questions 的范围里，
        // 有人评论前是空帖；新帖和回复的编号（nextId）接在所有帖子之后，不会重号
        JsonObject questions = data.getAsJsonObject("questions");
        for (int id = n(questions, "from"); id <= n(questions, "to"); id++) {
            JsonObject thread = questions.getAsJsonObject("thread").deepCopy();
            thread.addProperty("id", String.valueOf(id));
            data.getAsJsonArray("posts").add(thread);
        }
        byte[] photo = Base64.getDecoder().decode(data.get("photo").getAsString());
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonArray zan = new JsonArray();
            for (JsonElement z : arr(p, "zan")) {
                zan.add(like(z.getAsString(), n(p, "time")));
            }
            p.add("zan", zan);
            for (JsonElement r : arr(p, "replies")) {
                nextId = Math.max(nextId, n(r.getAsJsonObject(), "id") + 1);
            }
            for (JsonElement i : arr(p, "imgs")) {
                objects.put(s(i.getAsJsonObject(), "n"), photo);
            }
            nextId = Math.max(nextId, n(p, "id") + 1);
            posts.add(p);
        }
        posts.sort(Comparator.comparingInt((JsonObject p) -> n(p, "time")).reversed());

        backend.on("/data/banner/app_json_com\\.example\\.drivetest_jkq_main_nav_v1\\.json", call -> data.get("nav"));
        backend.on("/data/needBoards_[^/]+_\\d+\\.json", call -> {
            JsonArray codes = new JsonArray();
            boards.keySet().forEach(codes::add);
            return Backend.ok("", codes);
        });
        backend.on("/data/[^/]+_base_\\d+\\.json", call -> Backend.ok("", data.get("boards")));
        backend.on("/theme/([^/]+)_(\\d+)_\\d+\\.json", call -> list(select(call.part(1)), Integer.parseInt(call.part(2))));
        backend.on("/(jiaxiao|pca)/([^/]+)_(\\d+)_\\d+\\.json", call -> {
            String code = ("pca".equals(call.part(1)) ? "pca__" : "jiaxiao_") + call.part(2);
            if (!code.endsWith("_count")) {
                return list(select(code), Integer.parseInt(call.part(3)));
            }
            List<JsonObject> all = select(code.substring(0, code.length() - 6));
            JsonObject d = new JsonObject();
            d.addProperty("perCount", authors(all));
            d.addProperty("postCount", all.size());
            return Backend.ok("", d);
        });
        backend.on("/topPost/([^/]+)_\\d+\\.json", call -> {
            JsonArray top = new JsonArray();
            for (JsonObject p : select(call.part(1))) {
                if (n(p, "top") == 1) {
                    JsonObject t = new JsonObject();
                    t.addProperty("title", s(p, "title").isEmpty() ? s(p, "content") : s(p, "title"));
                    t.addProperty("url", "ybjk://sq/theme/?pid=" + s(p, "id"));
                    t.addProperty("mark", "置顶");
                    top.add(t);
                }
            }
            return Backend.ok("", top);
        });
        backend.on("/board/([^/]+)_\\d+\\.json", call -> {
            JsonObject b = boards.get(call.part(1));
            if (b == null) {
                return Backend.fail("没有这个圈子", 404);
            }
            List<JsonObject> all = select(call.part(1));
            JsonObject d = b.deepCopy();
            JsonArray top = new JsonArray();
            for (JsonObject p : all) {
                if (n(p, "top") == 1) {
                    JsonObject t = new JsonObject();
                    t.addProperty("pId", s(p, "id"));
                    t.addProperty("title", s(p, "title"));
                    t.addProperty("time", n(p, "time"));
                    t.addProperty("good", n(p, "good"));
                    top.add(t);
                }
            }
            d.addProperty("perCount", authors(all));
            d.addProperty("postCount", all.size());
            d.add("topPost", top);
            return Backend.ok("", d);
        });
        // 圈子各排序的页数和最后更新时间（NewPostTypeActivity 读 last/new/good，PostTypeActivity 读 <code>、<code>New…）
        backend.on("/cfg/([^/]+)_\\d+\\.json", call -> {
            String code = call.part(1);
            JsonObject d = new JsonObject();
            for (String[] sort : new String[][]{{"last", ""}, {"new", "New"}, {"good", "Good"}}) {
                List<JsonObject> all = select("last".equals(sort[0]) ? code : code + "_" + sort[0]);
                int time = all.stream().mapToInt(this::active).max().orElse(0);
                JsonObject one = new JsonObject();
                one.addProperty("time", String.valueOf(time));
                one.addProperty("page", pages(all.size()));
                d.add(sort[0], one);
                d.addProperty(code + sort[1], String.valueOf(time));
                d.addProperty(code + sort[1] + "Pc", pages(all.size()));
            }
            return Backend.ok("", d);
        });
        backend.on("/post/([^/_]+)_main_\\d+\\.json", call -> {
            JsonObject p = find(call.part(1));
            return p == null ? Backend.fail("帖子不存在或已删除", 404) : main(p);
        });
        backend.on("/post/([^/_]+)_(last|\\d+)(_\\d+)?\\.json", call -> {
            JsonObject p = find(call.part(1));
            if (p == null) {
                return Backend.fail("帖子不存在或已删除", 404);
            }
            JsonArray replies = arr(p, "replies");
            int count = pages(replies.size());
            JsonArray out = new JsonArray();
            for (JsonElement r : Backend.page(replies.asList(), "last".equals(call.part(2)) ? count : Integer.parseInt(call.part(2)), SIZE)) {
                out.add(comment(p, r.getAsJsonObject()));
            }
            JsonObject jo = Backend.ok("", out);
            jo.addProperty("pageCount", count);
            return jo;
        });
        backend.on("/zanper/([^/_]+)_(\\d+)_\\d+\\.json", call -> {
            JsonObject p = find(call.part(1));
            if (p == null) {
                return Backend.fail("帖子不存在或已删除", 404);
            }
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement z : arr(p, "zan")) {
                users.add(0, user(s(z.getAsJsonObject(), "sqh")));
            }
            JsonObject jo = Backend.ok("", Backend.page(users, Integer.parseInt(call.part(2)), SIZE));
            jo.addProperty("pageCount", pages(users.size()));
            return jo;
        });
        // 我参与的回复、回复我的（_me_）、我回复过的帖子编号（_all）
        backend.on("/reply/[^/_]+_(me_)?sqh(\\d+)_(\\d+)_\\d+(_\\w+)?\\.json", call -> {
            String sqh = call.part(2);
            List<JsonObject> out = new ArrayList<>();
            Set<String> themes = new LinkedHashSet<>();
            for (JsonObject p : posts) {
                for (JsonElement e : arr(p, "replies")) {
                    JsonObject r = e.getAsJsonObject(), q = reply(p, s(r, "reId"));
                    boolean toMe = !sqh.equals(s(r, "sqh")) && sqh.equals(s(q != null ? q : p, "sqh"));
                    if (call.part(1) != null ? toMe : sqh.equals(s(r, "sqh"))) {
                        out.add(myReply(p, r, q));
                        themes.add(s(p, "id"));
                    }
                }
            }
            out.sort(Comparator.comparing((JsonObject r) -> s(r, "time")).reversed());
            JsonObject d = new JsonObject();
            d.addProperty("themes", themes.isEmpty() ? "" : "," + String.join(",", themes) + ",");
            return coded(Backend.ok("", "_all".equals(call.part(4)) ? d : Backend.page(out, Integer.parseInt(call.part(3)), SIZE)));
        });
        // 关注的人、粉丝（_me_）；_all 关注的人的编号，_ac 关注数和粉丝数，其他类型（c）粉丝数
        backend.on("/fans/([^/_]+)_(me_)?sqh(\\d+)_(\\d+)_\\d+(_\\w+)?\\.json", call -> {
            String sqh = call.part(3), type = call.part(5);
            List<String> follows = new ArrayList<>(following.getOrDefault(sqh, new HashSet<>())), fans = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : following.entrySet()) {
                if (e.getValue().contains(sqh)) {
                    fans.add(e.getKey());
                }
            }
            JsonObject d = new JsonObject();
            if ("_all".equals(type)) {
                d.addProperty("fans", follows.isEmpty() ? "" : "," + String.join(",", follows) + ",");
            } else if ("_ac".equals(type)) {
                d.addProperty("fansnum", String.valueOf(follows.size()));
                d.addProperty("fansmenum", String.valueOf(fans.size()));
            } else if (type != null) {
                d.addProperty("total", String.valueOf(fans.size()));
            } else {
                boolean me = call.part(2) != null;
                List<JsonObject> rows = new ArrayList<>();
                for (String other : me ? fans : follows) {
                    JsonObject row = new JsonObject();
                    row.addProperty("bApp", call.part(1));
                    row.addProperty("aSQH", me ? sqh : other);
                    row.addProperty("bSQH", me ? other : sqh);
                    row.addProperty("status", "1");
                    row.add("user", user(other));
                    rows.add(row);
                }
                return coded(Backend.ok("", Backend.page(rows, Integer.parseInt(call.part(4)), SIZE)));
            }
            return coded(Backend.ok("", d));
        });
        // 用户的消息：别人在他的帖子下的回复和点赞，新的在前
        backend.on("/msg/sqh(\\d+)\\.json", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : posts) {
                if (!call.part(1).equals(s(p, "sqh"))) {
                    continue;
                }
                String topic = s(p, "title").isEmpty() ? s(p, "content") : s(p, "title");
                for (JsonElement e : arr(p, "replies")) {
                    out.add(message(p, e.getAsJsonObject(), "回复了你的话题「" + topic + "」：" + s(e.getAsJsonObject(), "content")));
                }
                for (JsonElement e : arr(p, "zan")) {
                    out.add(message(p, e.getAsJsonObject(), "赞了你的话题「" + topic + "」"));
                }
            }
            out.removeIf(m -> m == null);
            out.sort(Comparator.comparing((JsonObject m) -> Integer.valueOf(s(m, "pdt"))).reversed());
            JsonArray a = new JsonArray();
            out.forEach(a::add);
            return Backend.ok("", a);
        });
        backend.on("share\\.drive-exam\\.example", "/", call -> {
            for (String key : call.fields.keySet()) {
                JsonObject p = find(key.replace("sq_theme_", ""));
                if (p != null) {
                    p.addProperty("views", n(p, "views") + 1);
                }
            }
            return Backend.ok("", null);
        });

        backend.on("/add_v1/?", this::add);
        backend.on("/zan_v1", call -> {
            JsonObject p = find(call.get("pId"));
            String me = call.sqh();
            if (p == null || me.isEmpty()) {
                return Backend.fail(p == null ? "帖子不存在或已删除" : "请先登录", p == null ? 404 : 401);
            }
            JsonArray zan = arr(p, "zan");
            JsonObject mine = null;
            for (JsonElement z : zan) {
                mine = me.equals(s(z.getAsJsonObject(), "sqh")) ? z.getAsJsonObject() : mine;
            }
            if ("y".equals(call.get("cancel"))) {
                zan.remove(mine);
                return Backend.ok("已取消点赞", null);
            }
            if (mine != null) {
                return Backend.fail("已经赞过了", 0);
            }
            zan.add(like(me, now()));
            return Backend.ok("点赞成功", null);
        });
        backend.on("/bao_v1", call -> {
            if (find(call.get("pId")) == null) {
                return Backend.fail("帖子不存在或已删除", 404);
            }
            JsonObject report = new JsonObject();
            report.addProperty("pId", call.get("pId"));
            report.addProperty("type", call.get("type"));
            report.addProperty("sqh", call.sqh());
            report.addProperty("time", now());
            reports.add(report);
            return Backend.ok("举报成功，我们会尽快处理", null);
        });
        backend.on("/del_v1", call -> {
            JsonObject p = find(call.get("themeId"));
            if (p == null) {
                return Backend.fail("帖子不存在或已删除", 404);
            }
            if (!s(p, "sqh").equals(call.sqh())) {
                return Backend.fail("只能删除自己的帖子", 403);
            }
            posts.remove(p);
            return Backend.ok("删除成功", null);
        });
        backend.on("/qa_adopt_v1", call -> {
            JsonObject p = find(call.get("themeId")), r = p == null ? null : reply(p, call.get("postId"));
            String resume = r == null ? "回答不存在" : !s(p, "sqh").equals(call.sqh()) ? "只有提问的人可以采纳"
                    : n(p, "adopt") != 1 ? "这个问题不能再采纳" : s(r, "sqh").equals(call.sqh()) ? "不能采纳自己的回答" : "";
            if (!resume.isEmpty()) {
                JsonObject jo = Backend.fail(resume, 403);
                jo.addProperty("code", 403);
                return jo;
            }
            p.addProperty("adopt", n(r, "id"));
            return coded(Backend.ok("采纳成功", null));
        });
        backend.on("/fans_(add|del)_v1", call -> {
            String me = call.sqh().isEmpty() ? call.get("bSQH") : call.sqh();
            boolean add = "add".equals(call.part(1));
            int changed = 0;
            for (String other : call.get("aSQH").split(",")) {
                changed += !me.isEmpty() && !other.isEmpty() && !other.equals(me) && follow(me, other, add) ? 1 : 0;
            }
            JsonObject jo = changed > 0 ? Backend.ok(add ? "关注成功" : "已取消关注", null)
                    : Backend.fail(me.isEmpty() ? "请先登录" : add ? "已经关注了" : "没有关注", 404);
            jo.addProperty("code", changed > 0 ? 200 : 404);
            return jo;
        });
        // 百度 BOS 客户端（BosClientHolder 指向替身时）：PUT /v1/<bucket>/<对象> 上传或复制（x-bce-copy-source），DELETE 删除
        backend.on("", "/v1/[^/]+/(.+)", call -> {
            String key = call.part(1), source = call.header("x-bce-copy-source");
            if ("DELETE".equals(call.method)) {
                objects.remove(key);
            } else if (!source.isEmpty()) {
                byte[] copied = objects.get(source.substring(source.indexOf('/', 1) + 1));
                if (copied == null) {
                    return null;
                }
                objects.put(key, copied);
            } else {
                objects.put(key, call.body);
            }
            return new JsonObject();
        });
        // 图片地址可带图片服务的样式后缀（@!sc100、@!s250 等缩略图），都给原图
        backend.on("images\\.example", "/(.+?)(@!\\w+)?", call -> objects.get(call.part(1)));
    }

    /** 发帖（pId 为空或 0）、回复（pId 为帖子编号，reId 为所回复的楼），以及试题分析评论的点赞（act=app2add） */
    private Object add(Backend.Call call) {
        String me = call.sqh();
        if ("app2add".equals(call.get("act"))) {
            JsonObject p = find(call.get("c")), r = p == null ? null : reply(p, call.get("postid"));
            if (r == null || me.isEmpty()) {
                return Backend.fail(r == null ? "评论不存在" : "请先登录", r == null ? 404 : 401);
            }
            for (JsonElement z : arr(r, "zan")) {
                if (me.equals(s(z.getAsJsonObject(), "sqh"))) {
                    return Backend.fail("已经赞过了", 0);
                }
            }
            arr(r, "zan").add(like(me, now()));
            return Backend.ok("点赞成功", null);
        }
        String pId = call.get("pId");
        boolean isReply = !pId.isEmpty() && !"0".equals(pId);
        JsonObject p = isReply ? find(pId) : null;
        String error = me.isEmpty() ? "请先登录" : call.get("content").trim().isEmpty() ? "内容不能为空"
                : isReply && p == null ? "帖子不存在或已删除" : "";
        if (!error.isEmpty()) {
            return Backend.fail(error, 400);
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(nextId++));
        item.addProperty("sqh", me);
        item.addProperty("time", now());
        item.addProperty("content", call.get("content"));
        item.addProperty("pca", s(call.appInfo(), "userPCA"));
        item.addProperty("xCode", s(call.appInfo(), "userJiaXiaoCode"));
        if (p != null) {
            item.addProperty("reId", call.get("reId"));
            arr(p, "replies").add(item);
        } else {
            item.addProperty("bCode", call.get("bCode"));
            item.addProperty("tCode", call.get("tCode"));
            item.addProperty("title", call.get("title"));
            item.add("imgs", call.get("imgs").isEmpty() ? new JsonArray() : JsonParser.parseString(call.get("imgs")));
            item.addProperty("adopt", "QA".equalsIgnoreCase(call.get("plugin")) ? 1 : 0);
            item.addProperty("goldCoin", call.getInt("goldCoin", 0));
            posts.add(0, item);
        }
        JsonObject d = new JsonObject();
        d.addProperty("postId", n(item, "id"));
        d.addProperty("lastTime", n(item, "time"));
        return Backend.ok(p != null ? "回复成功" : "发布成功", d);
    }

    /** 按圈子代码选帖：应用代码（全部）、板块或标签、pca_..._<地区>、jiaxiao_<驾校>、..._sqh<用户>，后缀 _new/_good/_qa/_qay/_qan */
    private List<JsonObject> select(String code) {
        String sort = "last";
        for (String s : new String[]{"new", "good", "qa", "qay", "qan"}) {
            if (code.endsWith("_" + s)) {
                sort = s;
                code = code.substring(0, code.length() - s.length() - 1);
                break;
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) {
            int adopt = n(p, "adopt");
            boolean in = code.startsWith("pca_") ? s(p, "pca").startsWith(code.substring(code.lastIndexOf('_') + 1))
                    : code.startsWith("jiaxiao_") ? s(p, "xCode").equals(code.substring(8))
                    : code.contains("_sqh") ? s(p, "sqh").equals(code.substring(code.indexOf("_sqh") + 4))
                    : code.equals(app) ? boards.containsKey(s(p, "bCode"))
                    : code.equals(s(p, "bCode")) || code.equals(s(p, "tCode"));
            if (in && (!"good".equals(sort) || n(p, "good") == 1) && (!sort.startsWith("qa") || adopt != 0)
                    && (!"qay".equals(sort) || adopt > 1) && (!"qan".equals(sort) || adopt == 1)) {
                out.add(p);
            }
        }
        if ("last".equals(sort)) {
            out.sort(Comparator.comparingInt(this::active).reversed());
        }
        return out;
    }

    private JsonObject list(List<JsonObject> all, int page) {
        JsonArray out = new JsonArray();
        for (JsonElement p : Backend.page(all, page, SIZE)) {
            out.add(item(p.getAsJsonObject()));
        }
        JsonObject jo = coded(Backend.ok("", out));
        jo.addProperty("pageCount", pages(all.size()));
        return jo;
    }

    /** 列表里的一帖（CommunityBean.DataBean） */
    private JsonObject item(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "time", "bCode", "tCode", "xCode", "pca", "title", "content", "imgs", "adopt", "goldCoin"}) {
            o.add(k, p.get(k));
        }
        o.add("user", user(s(p, "sqh")));
        o.addProperty("reCount", arr(p, "replies").size());
        o.addProperty("zanCount", arr(p, "zan").size());
        return o;
    }

    /** 帖子详情（PostInfoBean） */
    private JsonObject main(JsonObject p) {
        JsonObject d = item(p);
        JsonArray zanPer = new JsonArray();
        for (JsonElement z : arr(p, "zan")) {
            zanPer.add(user(s(z.getAsJsonObject(), "sqh")));
        }
        d.add("zanPer", zanPer);
        d.addProperty("creTime", n(p, "time"));
        d.addProperty("reTime", active(p));
        d.addProperty("pageCount", pages(arr(p, "replies").size()));
        d.addProperty("good", n(p, "good"));
        d.addProperty("isPublic", "1");
        JsonObject adopted = reply(p, s(p, "adopt"));
        if (adopted != null) {
            d.add("adoptCnt", comment(p, adopted));
        }
        JsonObject jo = Backend.ok("", d);
        jo.addProperty("datetime", format(now()));
        return jo;
    }

    /** 一楼回复（CommentBean.DataBean；试题分析读 adopt 为点赞数） */
    private JsonObject comment(JsonObject p, JsonObject r) {
        JsonObject o = new JsonObject(), quote = new JsonObject(), q = reply(p, s(r, "reId"));
        for (String k : new String[]{"id", "content", "time", "pca", "xCode"}) {
            o.add(k, r.get(k));
        }
        o.addProperty("reId", q == null ? "0" : s(q, "id"));
        o.addProperty("floor", String.valueOf(arr(p, "replies").asList().indexOf(r) + 1));
        o.addProperty("adopt", String.valueOf(arr(r, "zan").size()));
        o.add("user", user(s(r, "sqh")));
        if (q != null) {
            quote.addProperty("cnt", s(q, "content"));
            quote.addProperty("floor", String.valueOf(arr(p, "replies").asList().indexOf(q) + 1));
            quote.addProperty("nick", nick(s(q, "sqh")));
        }
        o.add("reCnt", quote);
        return o;
    }

    /** 我的驾考圈里的一条回复（MyReplyInfoBean）：回复、所在的帖子和被回复的内容 */
    private JsonObject myReply(JsonObject p, JsonObject r, JsonObject q) {
        JsonObject o = new JsonObject(), theme = quote(p);
        o.addProperty("postid", s(r, "id"));
        o.addProperty("time", format(n(r, "time")));
        o.addProperty("postcnt", s(r, "content"));
        o.add("user", user(s(r, "sqh")));
        for (String k : new String[]{"id", "bCode", "tCode", "sqh"}) {
            theme.addProperty(k, s(p, k));
        }
        o.add("theme", theme);
        o.add("post", quote(q != null ? q : p));
        return o;
    }

    private JsonObject quote(JsonObject x) {
        JsonObject o = new JsonObject();
        o.addProperty("nick", nick(s(x, "sqh")));
        o.addProperty("cnt", s(x, "content"));
        o.add("img", arr(x, "imgs"));
        return o;
    }

    /** 推送链接给出的一条消息（tag 0：学车小秘书）；自己的回复和点赞不算 */
    private JsonObject message(JsonObject p, JsonObject by, String text) {
        if (s(by, "sqh").equals(s(p, "sqh"))) {
            return null;
        }
        JsonObject m = new JsonObject();
        m.addProperty("tag", "0");
        m.addProperty("title", nick(s(by, "sqh")) + text);
        m.addProperty("img", "");
        m.addProperty("url", "ybjk://sq/theme/?pid=" + s(p, "id"));
        m.addProperty("pdt", s(by, "time"));
        m.addProperty("timestamp", s(by, "time"));
        return m;
    }

    private JsonObject user(String sqh) {
        JsonObject u = new JsonObject(), account = backend.users.get(sqh), member = members.get(sqh);
        u.addProperty("sqh", Integer.parseInt(sqh));
        u.addProperty("nick", nick(sqh));
        u.addProperty("photo", account == null ? "" : s(account, "Photo"));
        u.addProperty("sex", account != null ? s(account, "Sex") : member != null ? s(member, "sex") : "");
        return u;
    }

    private String nick(String sqh) {
        JsonObject account = backend.users.get(sqh), member = members.get(sqh);
        return account != null && !s(account, "NickName").isEmpty() ? s(account, "NickName")
                : member != null ? s(member, "nick") : "用户" + sqh;
    }

    /** 关注（或取消），有变化时为 true */
    private boolean follow(String fan, String star, boolean add) {
        Set<String> set = following.computeIfAbsent(fan, k -> new LinkedHashSet<>());
        return add ? set.add(star) : set.remove(star);
    }

    private JsonObject find(String id) {
        for (JsonObject p : posts) {
            if (s(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private JsonObject reply(JsonObject p, String id) {
        for (JsonElement r : arr(p, "replies")) {
            if (s(r.getAsJsonObject(), "id").equals(id)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /** 最后的动静：最后一条回复的时间，没有回复时为发帖时间 */
    private int active(JsonObject p) {
        JsonArray r = arr(p, "replies");
        return r.size() == 0 ? n(p, "time") : n(r.get(r.size() - 1).getAsJsonObject(), "time");
    }

    private static int authors(List<JsonObject> all) {
        Set<String> set = new HashSet<>();
        all.forEach(p -> set.add(s(p, "sqh")));
        return set.size();
    }

    private static JsonObject like(String sqh, int time) {
        JsonObject z = new JsonObject();
        z.addProperty("sqh", sqh);
        z.addProperty("time", time);
        return z;
    }

    private static JsonObject coded(JsonObject jo) {
        jo.addProperty("code", 200);
        return jo;
    }

    private static int pages(int total) {
        return (total + SIZE - 1) / SIZE;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static String format(int time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000L));
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int n(JsonObject o, String key) {
        try {
            return Integer.parseInt(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
