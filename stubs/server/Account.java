// Stand-in for the app's account service and the user data kept with it (part of the backend
// replacement, see Backend). The sign-in service is a plain stand-in that lets the app's code run:
// an SMS code is "sent" by printing it on the console (lastCode gives it to tests), a phone with a
// right code is logged in (a new phone becomes a user), a password is checked and then confirmed
// by a code; keys, profiles, phones, avatars and third-party links are kept in memory for the run.
// With them: the daily sign-in points, the synced favourites, the saved exam scores and their
// ranking, the strengthen list, the question-bank version, the exam albums and the VIP state, which
// is "not VIP" for everyone (nothing here turns a user VIP or completes a purchase).
// Made-up users, scores, tasks and albums come from server/data/account.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Account {
    /** 资料里的字段（bean/UserInfo），新用户都有，值为空串 */
    private static final String[] FIELDS = {"SQH", "SQHKEY", "UserName", "UserNameKEY", "NickName", "RealName", "Photo",
            "Sex", "BirthDay", "MobileTel", "Email", "QQ", "JXCode", "JXName", "PCA", "PCAURL", "PCAName", "StudyStep",
            "EditionDT", "IntegralAmount"};
    /** 用户自己能改的字段（chguserinfo） */
    private static final String[] EDITABLE = {"NickName", "RealName", "Sex", "BirthDay", "Email", "QQ", "JXCode", "JXName",
            "PCA", "PCAURL", "PCAName", "StudyStep"};

    /** 控制台上印过的验证码：手机号 -> 最近一个（各个后台共用，同控制台一样） */
    private static final Map<String, String> printed = new HashMap<>();
    private static final int PAGE = 20;

    private final Backend backend;
    private final JsonObject data = Backend.data("account");
    private final Random random = new Random();
    /** 手机号 -> 最近发出的验证码（用过即删） */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    /** 第三方账号（applink:openid） -> sqh */
    private final Map<String, String> links = new HashMap<>();
    /** sqh -> 最近签到的日期 */
    private final Map<String, String> signDays = new HashMap<>();
    /** sqh -> 收藏（tag -> 条目） */
    private final Map<String, Map<String, JsonObject>> favourites = new HashMap<>();
    /** sqh -> VIP 练习进度（type -> key -> value） */
    private final Map<String, Map<String, Map<String, String>>> vipProgress = new HashMap<>();
    /** 科目_车型_题号 -> 交卷里答错的次数 */
    private final Map<String, Integer> wrong = new HashMap<>();
    /** 搜题的关键词 -> 次数 */
    private final Map<String, Integer> searches = new TreeMap<>();
    /** sqh -> 资料最近修改的时间 */
    private final Map<String, Long> edits = new HashMap<>();

    Account(Backend backend) {
        this.backend = backend;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = blankUser(e.getAsJsonObject().get("SQH").getAsString());
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                u.add(f.getKey(), f.getValue());
            }
        }
        for (JsonElement e : data.getAsJsonArray("exams")) {
            backend.exams.add(e.getAsJsonObject());
        }
        backend.on("/api/quicklogin", this::quickLogin);
        backend.on("/api/register", this::register);
        backend.on("/api/chkpwd", this::checkPassword);
        backend.on("/api/newpwd", this::newPassword);
        backend.on("/api/chkaccount", this::checkAccount);
        backend.on("/api/chguserinfo", this::changeInfo);
        backend.on("/api/chgmobile", this::changeMobile);
        backend.on("/api/upavatar", this::avatar);
        backend.on("/api/applink", this::appLink);
        backend.on("/api/logoff", call -> Backend.fail("没有待恢复的账号", 0));
        backend.on("/v1/im/rongcloud\\.php", call -> Backend.fail("聊天服务未开通", 0));
        backend.on("/v1/vip/auth_v2", call -> notVip());
        backend.on("/v1/vip/main", this::vipMain);
        backend.on("/v1/integral/task", this::task);
        backend.on("/v1/task/stat\\.php", call -> {
            searches.merge(call.get("key"), 1, Integer::sum);
            return Backend.ok("", null);
        });
        backend.on("/v1/user_favorite/?", this::favourites);
        backend.on("/save_v2017\\.php", this::saveExam);
        backend.on("/ExamRank_v2017\\.php", this::ranking);
        backend.on("/getExamQhlx\\.php", this::strengthen);
        backend.on("/getDBV3\\.php", this::bankVersion);
        backend.on("/data/examalbum/.+\\.json", call -> albums());
    }

    /** 测试用：最近发给这个号码的验证码（控制台上印的那个），没有则为 null */
    public static synchronized String lastCode(String phone) {
        return printed.get(phone);
    }

    // ---------------- 登录、注册、密码 ----------------

    private Object quickLogin(Backend.Call call) {
        String phone = call.get("username");
        String code = call.get("verifyCode");
        if (code.isEmpty()) {
            return sendCode(phone);
        }
        JsonObject u = byPhone(phone);
        if (takeCode(phone, code)) {
            return login(u == null ? newUser(phone, null) : u, "登录成功");
        }
        if (codes.containsKey(phone) || u == null || !passwords.containsKey(sqh(u))) {
            return Backend.fail("验证码错误", 501);
        }
        if (!code.equals(passwords.get(sqh(u)))) {
            return Backend.fail("密码错误", 502);
        }
        // 用密码登录：先用手机验证码确认
        sendCode(phone);
        return Backend.fail("请输入手机收到的验证码", 202);
    }

    private Object register(Backend.Call call) {
        String phone = call.get("username");
        if (byPhone(phone) != null) {
            return Backend.fail("您的号码已经注册过，请直接登录", 502);
        }
        if (call.get("verifyCode").isEmpty()) {
            return sendCode(phone);
        }
        if (!takeCode(phone, call.get("verifyCode"))) {
            return Backend.fail("验证码错误", 501);
        }
        return login(newUser(phone, call.get("password")), "注册成功");
    }

    private Object checkPassword(Backend.Call call) {
        String phone = call.get("username");
        JsonObject u = byPhone(phone);
        if (u == null) {
            return Backend.fail("该号码尚未注册", 503);
        }
        if (!call.get("password").equals(passwords.get(sqh(u)))) {
            return Backend.fail("密码错误", 502);
        }
        if (call.get("verifyCode").isEmpty()) {
            return sendCode(phone);
        }
        return takeCode(phone, call.get("verifyCode")) ? login(u, "登录成功") : Backend.fail("验证码错误", 501);
    }

    private Object newPassword(Backend.Call call) {
        String phone = call.get("username");
        JsonObject u = byPhone(phone);
        if (u == null) {
            return Backend.fail("该号码尚未注册", 503);
        }
        if (call.get("verifyCode").isEmpty()) {
            return sendCode(phone);
        }
        if (!takeCode(phone, call.get("verifyCode"))) {
            return Backend.fail("验证码错误", 501);
        }
        passwords.put(sqh(u), call.get("newpwd"));
        return Backend.ok("密码修改成功", null);
    }

    /** 启动时的自动登录（key 对上时给出当前资料）；mini 为别人的公开资料 */
    private Object checkAccount(Backend.Call call) {
        JsonObject u = backend.users.get(call.get("username"));
        if (u != null && !call.get("mini").isEmpty()) {
            JsonObject open = new JsonObject();
            for (String f : new String[]{"SQH", "NickName", "Photo", "Sex", "IntegralAmount"}) {
                open.add(f, u.get(f));
            }
            return Backend.ok("", open);
        }
        if (u == null || !u.get("SQHKEY").getAsString().equals(call.get("usernamekey"))) {
            return Backend.fail("登录已失效，请重新登录", 601);
        }
        return Backend.ok("", u.deepCopy());
    }

    // ---------------- 资料、手机号、头像、第三方账号 ----------------

    private Object changeInfo(Backend.Call call) {
        JsonObject u = backend.users.get(call.get("SQH"));
        if (u == null) {
            return Backend.fail("用户不存在", 601);
        }
        // 只改送来的非空字段（启动时的同步把服务器已有的项留空）
        for (String f : EDITABLE) {
            if (!call.get(f).isEmpty()) {
                u.addProperty(f, call.get(f));
            }
        }
        touch(u);
        return Backend.ok("修改成功", u.deepCopy());
    }

    private Object changeMobile(Backend.Call call) {
        JsonObject u = backend.users.get(call.get("SQH"));
        if (u == null || !u.get("SQHKEY").getAsString().equals(call.get("SQHKEY"))) {
            return Backend.fail("登录已失效，请重新登录", 601);
        }
        String phone = call.get("mobileTel");
        JsonObject other = byPhone(phone);
        if (other == u) {
            return Backend.fail("新号码与当前号码相同", 505);
        }
        if (other != null && !"OK".equals(call.get("verifyConfirm"))) {
            return Backend.fail("该号码已绑定其他账号，继续更换将解除原来的绑定", 204);
        }
        if (call.get("verifyCode").isEmpty()) {
            return sendCode(phone);
        }
        if (!takeCode(phone, call.get("verifyCode"))) {
            return Backend.fail("验证码错误", 501);
        }
        if (other != null) {
            other.addProperty("MobileTel", "");
        }
        u.addProperty("MobileTel", phone);
        touch(u);
        return Backend.ok("手机号更换成功", u.deepCopy());
    }

    private Object avatar(Backend.Call call) {
        JsonObject u = backend.users.get(call.get("SQH"));
        byte[] photo = call.files.get("file");
        if (u == null || photo == null) {
            return Backend.fail("头像上传失败", 601);
        }
        u.addProperty("Photo", backend.keep("avatar" + sqh(u) + ".jpg", photo));
        touch(u);
        return Backend.ok(u.get("Photo").getAsString(), null);
    }

    /** QQ、微信、微博、小米账号：已关联的直接登录，否则绑定手机号（发码，再凭码关联到该号的用户） */
    private Object appLink(Backend.Call call) {
        String link = call.get("applink") + ":" + call.get("openid");
        String phone = call.get("mobileTel");
        if (!call.get("verifyCode").isEmpty()) {
            if (!takeCode(phone, call.get("verifyCode"))) {
                return Backend.fail("验证码错误", 501);
            }
            JsonObject u = byPhone(phone);
            if (u == null) {
                u = newUser(phone, null);
                u.addProperty("NickName", call.get("nickName"));
                u.addProperty("Sex", call.get("sex"));
                u.addProperty("PCA", call.get("pca"));
                u.addProperty("Photo", call.get("photo"));
            }
            links.put(link, sqh(u));
            return login(u, "绑定成功");
        }
        if (!phone.isEmpty()) {
            return sendCode(phone);
        }
        if (links.containsKey(link)) {
            return login(backend.users.get(links.get(link)), "登录成功");
        }
        JsonObject answer = Backend.ok("请绑定手机号", null);
        answer.addProperty("ecode", 201);
        return answer;
    }

    // ---------------- VIP、积分 ----------------

    /** 人人都不是 VIP：没有产品、没有到期日、没有专辑 */
    private JsonObject notVip() {
        JsonObject d = JsonParser.parseString("{\"product\":\"\",\"productInfo\":{},\"productModelInfo\":{},\"productExpire\":{},"
                + "\"deviceLimit\":{\"status\":\"n\",\"resume\":\"\"},\"videoAblum\":[],\"examAblum\":[]}").getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("datetime", now());
        answer.add("data", d);
        return answer;
    }

    /** VIP 练习进度：上传的按用户保存，列表时还给他 */
    private Object vipMain(Backend.Call call) {
        if (!backend.users.containsKey(call.sqh())) {
            return Backend.fail("请先登录", 601);
        }
        Map<String, Map<String, String>> mine = vipProgress.computeIfAbsent(call.sqh(), k -> new TreeMap<>());
        if ("updata".equals(call.get("act"))) {
            Map<String, String> kv = mine.computeIfAbsent(call.get("type"), k -> new LinkedHashMap<>());
            for (JsonElement e : JsonParser.parseString(call.get("content")).getAsJsonArray()) {
                kv.put(e.getAsJsonObject().get("key").getAsString(), e.getAsJsonObject().get("value").getAsString());
            }
            return Backend.ok("上传成功", null);
        }
        JsonObject d = new JsonObject();
        for (String type : new String[]{"vip500", "vip500Progress"}) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : mine.getOrDefault(type, new HashMap<>()).entrySet()) {
                JsonObject kv = new JsonObject();
                kv.addProperty("key", e.getKey());
                kv.addProperty("value", e.getValue());
                list.add(kv);
            }
            d.add(type, list);
        }
        return Backend.ok("", d);
    }

    /** 完成任务：每日签到一天一次，积分加到用户的总数上 */
    private Object task(Backend.Call call) {
        JsonObject u = backend.users.get(call.sqh());
        JsonObject t = data.getAsJsonObject("tasks").getAsJsonObject(call.get("taskid"));
        if (u == null) {
            return Backend.fail("请先登录", 601);
        }
        if (t == null) {
            return Backend.fail("没有这个任务", 404);
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.equals(signDays.get(sqh(u)))) {
            return Backend.fail("今天已经签到过了，明天再来吧", 402);
        }
        signDays.put(sqh(u), today);
        int points = t.get("points").getAsInt();
        u.addProperty("IntegralAmount", String.valueOf(toInt(u.get("IntegralAmount").getAsString()) + points));
        touch(u);
        JsonObject d = new JsonObject();
        d.addProperty("points", points);
        d.addProperty("IntegralAmount", u.get("IntegralAmount").getAsString());
        return Backend.ok(t.get("name").getAsString() + "成功，获得" + points + "里程", d);
    }

    // ---------------- 收藏 ----------------

    private Object favourites(Backend.Call call) {
        JsonObject answer;
        if (!backend.users.containsKey(call.sqh())) {
            answer = Backend.fail("请先登录", 601);
        } else if ("synchronization".equals(call.get("act"))) {
            Map<String, JsonObject> mine = favourites.computeIfAbsent(call.sqh(), k -> new LinkedHashMap<>());
            for (JsonElement e : JsonParser.parseString(call.get("data")).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                String tag = item.get("tag").getAsString();
                if ("del".equals(item.has("act") ? item.get("act").getAsString() : "")) {
                    mine.remove(tag);
                } else if (!mine.containsKey(tag)) {
                    item.remove("act");
                    mine.put(tag, item);
                }
            }
            answer = Backend.ok("同步成功", null);
        } else {
            // 上次下载之后收藏的，按收藏时间
            long since = toInt(call.get("dwdate"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : favourites.getOrDefault(call.sqh(), new HashMap<>()).values()) {
                if (item.has("CDT") && item.get("CDT").getAsLong() > since) {
                    list.add(item);
                }
            }
            list.sort((a, b) -> Long.compare(a.get("CDT").getAsLong(), b.get("CDT").getAsLong()));
            answer = Backend.ok("", Backend.page(list, 1, PAGE));
        }
        answer.addProperty("pagesize", PAGE);
        return answer;
    }

    // ---------------- 考试成绩、排名、强化练习、题库版本、专辑 ----------------

    /** 交卷的成绩按用户保存，连同他当时的地区和驾校 */
    private Object saveExam(Backend.Call call) {
        JsonObject u = backend.users.get(call.sqh());
        if (u == null) {
            return Backend.fail("请先登录", 601);
        }
        JsonObject sent = JsonParser.parseString(call.get("ExamData")).getAsJsonObject();
        JsonObject exam = new JsonObject();
        exam.addProperty("SQH", sqh(u));
        exam.addProperty("tiku", call.get("ExamTiku"));
        exam.addProperty("drive", call.get("ExamDrive"));
        exam.addProperty("point", toInt(sent.get("point").getAsString()));
        exam.addProperty("seconds", toInt(sent.get("endTime").getAsString()) - toInt(sent.get("beginTime").getAsString()));
        exam.addProperty("PCA", u.get("PCA").getAsString());
        exam.addProperty("JXCode", u.get("JXCode").getAsString());
        exam.addProperty("beginDT", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(toInt(sent.get("beginTime").getAsString()) * 1000L)));
        backend.exams.add(exam);
        // 答错的题记下来，供强化练习
        for (String d : sent.get("details").getAsString().split("\\|")) {
            String[] p = d.split(",");
            if (p.length == 3 && "N".equals(p[2])) {
                wrong.merge(call.get("ExamTiku") + "_" + call.get("ExamDrive") + "_" + p[0], 1, Integer::sum);
            }
        }
        return Backend.ok("保存成功", null);
    }

    /** 排行榜：科目（KM）与地区（PCA）或驾校（DSC），每人取最好的一次，计分高的在前，前 100 名 */
    private Object ranking(Backend.Call call) {
        String tiku = "4".equals(call.get("KM")) ? "kms" : "kmy";
        String pca = call.get("PCA").replaceAll("(00)+$", "");
        Map<String, JsonObject> best = new HashMap<>();
        for (JsonObject e : backend.exams) {
            JsonObject u = backend.users.get(e.get("SQH").getAsString());
            String ePca = e.has("PCA") ? e.get("PCA").getAsString() : u == null ? "" : u.get("PCA").getAsString();
            String eJx = e.has("JXCode") ? e.get("JXCode").getAsString() : u == null ? "" : u.get("JXCode").getAsString();
            if (!tiku.equals(e.get("tiku").getAsString()) || !ePca.startsWith(pca)
                    || !call.get("DSC").isEmpty() && !call.get("DSC").equals(eJx)) {
                continue;
            }
            long point = e.get("point").getAsLong() * 1000000;
            long seconds = Math.max(1, e.get("seconds").getAsLong());
            JsonObject row = new JsonObject();
            row.addProperty("rank", String.valueOf(point + point / seconds));
            row.addProperty("SQH", e.get("SQH").getAsString());
            row.addProperty("examPoint", e.get("point").getAsString());
            row.addProperty("examTime", seconds / 60 + "分" + seconds % 60 + "秒");
            row.addProperty("nickName", u == null ? "用户" + e.get("SQH").getAsString() : u.get("NickName").getAsString());
            row.addProperty("sex", u == null ? "" : u.get("Sex").getAsString());
            row.addProperty("photo", u == null ? "" : u.get("Photo").getAsString());
            JsonObject had = best.get(row.get("SQH").getAsString());
            if (had == null || had.get("rank").getAsLong() < row.get("rank").getAsLong()) {
                best.put(row.get("SQH").getAsString(), row);
            }
        }
        List<JsonObject> list = new ArrayList<>(best.values());
        list.sort((a, b) -> Long.compare(b.get("rank").getAsLong(), a.get("rank").getAsLong()));
        return Backend.ok("", Backend.page(list, 1, 100));
    }

    /** 强化练习：交卷里答错最多的题在前，再接上数据里的常错题 */
    private Object strengthen(Backend.Call call) {
        String prefix = call.get("km") + "_" + call.get("cx") + "_";
        List<String> ids = new ArrayList<>();
        wrong.entrySet().stream().filter(e -> e.getKey().startsWith(prefix))
                .sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> ids.add(e.getKey().substring(prefix.length())));
        JsonElement base = data.getAsJsonObject("strengthen").get(call.get("km") + "_" + call.get("cx"));
        for (String id : base == null ? new String[0] : base.getAsString().split(",")) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        JsonObject answer = Backend.ok("", new JsonPrimitive(String.join(",", ids)));
        JsonArray array = new JsonArray();
        ids.forEach(array::add);
        answer.add("ids", array);
        return answer;
    }

    /**
     * 题库版本：数据里的题库比送来的版本新才说有更新（应用带的题库就是数据里的这一版）；
     * 取题库（getdata）时它的 SQL 按应用解密的办法加密后送出
     */
    private Object bankVersion(Backend.Call call) throws Exception {
        JsonObject bank = data.getAsJsonObject("bank");
        boolean newer = bank.has("version") && bank.get("version").getAsString().compareTo(call.get("version")) > 0;
        if ("getdata".equals(call.get("act"))) {
            if (!newer) {
                return Backend.fail("已是最新题库", 0);
            }
            JsonObject d = bank.deepCopy();
            d.addProperty("sql", encrypt(bank.get("sql").getAsString(), "1017" + bank.get("version").getAsString() + "1017"));
            return Backend.ok("", d);
        }
        JsonObject d = new JsonObject();
        d.addProperty("version", newer ? bank.get("version").getAsString() : "");
        return Backend.ok(newer ? "有新的题库" : "已是最新题库", d);
    }

    private JsonObject albums() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("albums")) {
            JsonObject album = e.getAsJsonObject().deepCopy();
            album.addProperty("albumCover", backend.url() + album.get("albumCover").getAsString());
            album.addProperty("examCount", album.get("examCodes").getAsString().split(",").length);
            list.add(album);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        return answer;
    }

    // ---------------- 帮手 ----------------

    /** DES/ECB/PKCS5Padding 加密后 Base64；8 位的密钥是 key 的两道 MD5 各取第 10 到 18 位（小写） */
    private static String encrypt(String text, String key) throws Exception {
        String k = md5(md5(key).substring(10, 18)).substring(10, 18);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** “发”验证码：印在控制台上 */
    private JsonObject sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return Backend.fail("请输入正确的手机号", 504);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        synchronized (Account.class) {
            printed.put(phone, code);
        }
        System.out.println("backend: 短信验证码 " + phone + " " + code);
        return Backend.ok("验证码已发送", null);
    }

    private boolean takeCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private JsonObject login(JsonObject u, String resume) {
        JsonObject answer = Backend.ok(resume, u.deepCopy());
        answer.addProperty("ecode", 200);
        return answer;
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : backend.users.values()) {
            if (!phone.isEmpty() && phone.equals(u.get("MobileTel").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private JsonObject newUser(String phone, String password) {
        int next = 100001;
        for (String s : backend.users.keySet()) {
            next = Math.max(next, toInt(s) + 1);
        }
        JsonObject u = blankUser(String.valueOf(next));
        u.addProperty("UserName", phone);
        u.addProperty("MobileTel", phone);
        u.addProperty("NickName", "学员" + phone.substring(phone.length() - 4));
        if (password != null) {
            passwords.put(sqh(u), password);
        }
        return u;
    }

    private JsonObject blankUser(String sqh) {
        JsonObject u = new JsonObject();
        for (String f : FIELDS) {
            u.addProperty(f, "");
        }
        u.addProperty("SQH", sqh);
        u.addProperty("SQHKEY", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        u.addProperty("IntegralAmount", "0");
        touch(u);
        backend.users.put(sqh, u);
        return u;
    }

    /** 资料改过：修改时间比上次至少晚一秒（应用按它判断服务器上的资料是否更新） */
    private void touch(JsonObject u) {
        long t = Math.max(System.currentTimeMillis(), edits.getOrDefault(sqh(u), 0L) + 1000);
        edits.put(sqh(u), t);
        u.addProperty("EditionDT", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String sqh(JsonObject u) {
        return u.get("SQH").getAsString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
