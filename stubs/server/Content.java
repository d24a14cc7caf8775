// Stand-in for the app's content services (part of the backend replacement, see Backend): headlines
// by model and page, the tips of a screen, the banner files (the treasure box's top and main lists,
// the banner views) within their start and end times, the video albums with their play counts, the
// video files and images (the app's own placeholder clips src/main/res/raw/kms_*.mp4 and drawables,
// read from the project folder), feedback (kept as a file with Backend.keep), the version check, log
// uploads and the banner click counter. Made-up data from server/data/content.json; what users send is
// kept for the run.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

class Content {
    private final JsonObject data = Backend.data("content");
    private final Backend backend;
    /** 点击计数：事件 -> 次数 */
    private final Map<String, Integer> counts = new TreeMap<>();
    /** 本次运行中视频专辑的播放次数：编号 -> 次数 */
    private final Map<String, Integer> hits = new TreeMap<>();
    /** 上传的日志（文件本身由 keep 收下） */
    private final List<JsonObject> logs = new ArrayList<>();

    Content(Backend backend) {
        this.backend = backend;
        backend.on("/v1/toutiao/app_toutiao_info\\.php", this::headlines);
        backend.on("/v1/tipv2/", call -> Backend.ok("", array(select(data.getAsJsonArray("tips"), "location", call.get("location")))));
        backend.on("/data/banner/app_banner_[^_]+_(\\w+)\\.json", call -> banners(call.part(1)));
        backend.on("/v1/abtest/up", call -> count("abtest_" + call.get("key")));
        backend.on("/v1/vip/videoalbum", this::albums);
        backend.on("/v1/videoalbum/hit\\.php", this::hit);
        backend.on("/feedback\\.php", this::feedback);
        backend.on("/version\\.php", call -> data.get("version"));
        backend.on("/logFiles/upload\\.php", call -> {
            JsonObject log = fields(call, "act", "fileName");
            for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
                log.addProperty("url", backend.keep(call.fileNames.get(file.getKey()), file.getValue()));
            }
            logs.add(log);
            return Backend.ok("", log);
        });
        backend.on("/logFiles/upinfo\\.php", call -> {
            logs.add(fields(call, "pageName", "funName", "type", "msg"));
            return Backend.ok("", null);
        });
        for (Map.Entry<String, JsonElement> clip : data.getAsJsonObject("clips").entrySet()) {
            backend.on(Pattern.quote(clip.getKey()), call -> file("src/main/res/raw/" + clip.getValue().getAsString()));
        }
        backend.on("/img/(\\w+\\.png)", call -> file("src/main/res/drawable/" + call.part(1)));
    }

    /** 头条：按 model（index 为全部）筛选，新的在前，分页并算出页数 */
    private Object headlines(Backend.Call call) {
        String model = call.get("model");
        List<JsonObject> list = "index".equals(model) ? select(data.getAsJsonArray("headlines"), null, null)
                : select(data.getAsJsonArray("headlines"), "model", model);
        list.sort(Comparator.comparing((JsonObject h) -> h.get("viewdt").getAsString()).reversed());
        int size = call.getInt("pageSize", data.get("headlinePageSize").getAsInt());
        JsonObject answer = Backend.ok("", Backend.page(list, call.getInt("pageNum", 1), size));
        answer.addProperty("pageCount", Backend.pageCount(list.size(), size));
        return answer;
    }

    /** 广告位文件：只发启用（status 1）且当前在起止时间（秒）内的；没有的位置为空列表 */
    private JsonObject banners(String key) {
        JsonObject file = data.getAsJsonObject("banners").getAsJsonObject(key);
        JsonObject answer = file == null ? new JsonObject() : file.deepCopy();
        JsonArray list = new JsonArray();
        answer.add("data", list);
        if (file == null) {
            return answer;
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject b : select(file.getAsJsonArray("data"), "status", "1")) {
            if (now >= b.get("btime").getAsLong() && now <= b.get("etime").getAsLong()) {
                list.add(b);
            }
        }
        return answer;
    }

    private JsonPrimitive count(String event) {
        counts.merge(event, 1, Integer::sum);
        return new JsonPrimitive(counts.get(event));
    }

    /** 视频专辑：act=detail 按编号取一个；act=all 按分类（videoClass 的每一项都要有）、推荐筛选，可按播放次数升序，分页 */
    private Object albums(Backend.Call call) {
        boolean detail = "detail".equals(call.get("act"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject album : select(data.getAsJsonArray("albums"), null, null)) {
            JsonObject copy = album.deepCopy();
            copy.addProperty("hit", String.valueOf(hits(album)));
            if (detail) {
                if (album.get("videoCode").getAsString().equals(call.get("code"))) {
                    return Backend.ok("", copy);
                }
                continue;
            }
            List<String> classes = Arrays.asList(album.get("videoClass").getAsString().split(","));
            boolean match = !"1".equals(call.get("isRecommend")) || "1".equals(album.get("isRecommend").getAsString());
            for (String c : call.get("videoClass").split(",")) {
                match &= c.isEmpty() || classes.contains(c);
            }
            if (match) {
                list.add(copy);
            }
        }
        if (detail) {
            return Backend.fail("没有这个视频", 404);
        }
        if ("hit_asc".equals(call.get("ord"))) {
            list.sort(Comparator.comparingInt(a -> a.get("hit").getAsInt()));
        }
        int size = call.getInt("pageSize", data.get("albumPageSize").getAsInt());
        JsonObject answer = Backend.ok("", Backend.page(list, call.getInt("page", 1), size));
        answer.addProperty("PageCount", Backend.pageCount(list.size(), size));
        return answer;
    }

    private int hits(JsonObject album) {
        return album.get("hit").getAsInt() + hits.getOrDefault(album.get("videoCode").getAsString(), 0);
    }

    /** 播放一次：该专辑的播放次数加一，回答新的次数 */
    private Object hit(Backend.Call call) {
        List<JsonObject> album = select(data.getAsJsonArray("albums"), "videoCode", call.get("code"));
        if (album.isEmpty()) {
            return Backend.fail("没有这个视频", 404);
        }
        hits.merge(call.get("code"), 1, Integer::sum);
        JsonObject answer = new JsonObject();
        answer.addProperty("hit", String.valueOf(hits(album.get(0))));
        return Backend.ok("", answer);
    }

    /** 反馈（联系方式、内容、类型、图片地址）作为一个文件收下，回答它的地址 */
    private Object feedback(Backend.Call call) {
        if (call.get("content").trim().isEmpty()) {
            return Backend.fail("请填写反馈内容", 1);
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("url", backend.keep("feedback.json",
                fields(call, "contact", "content", "type", "imgs", "extra").toString().getBytes(StandardCharsets.UTF_8)));
        return Backend.ok("感谢您的反馈", kept);
    }

    /** 调用者、时间和这些字段（反馈、日志） */
    private static JsonObject fields(Backend.Call call, String... names) {
        JsonObject kept = new JsonObject();
        kept.addProperty("sqh", call.sqh());
        kept.addProperty("time", System.currentTimeMillis() / 1000);
        for (String name : names) {
            kept.addProperty(name, call.get(name));
        }
        return kept;
    }

    /** list 中 field 等于 value 的对象（field 为 null 时全部） */
    private static List<JsonObject> select(JsonArray list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            if (field == null || value.equals(e.getAsJsonObject().get(field).getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** 项目里的一个文件（应用自己的占位视频、图片），没有则 404 */
    private static byte[] file(String path) throws IOException {
        File f = new File(path);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }
}
