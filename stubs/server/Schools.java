// Stand-in for the app's driving-school service (part of the backend replacement, see Backend):
// schools and regions, coaches and the user's coaches, reviews and questions, sign-ups and coach
// quotes, practice bookings (/v1/yuyue/api), the shuttle bus (/v1/xbus/getinfo), companion
// drivers. Made-up schools, coaches, time slots and bus lines come from server/data/schools.json;
// what users send (reviews, sign-ups, follows, bookings, seats) is kept in memory for the run and
// counts in the answers (scores, free places, seats left).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Schools {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** 询价的学车时间（天）在报价里的说法 */
    private static final List<String> COME_TIMES = Arrays.asList("7", "一周内", "14", "两周内", "30", "一个月内", "60", "两个月内");
    private final Backend backend;
    private final JsonObject data = Backend.data("schools");
    /** 点评与问答（数据里的加上用户发的） */
    private final List<JsonObject> reviews = new ArrayList<>();
    /** 报名与询价 */
    private final List<JsonObject> signUps = new ArrayList<>();
    /** 学员 sqh -> (教练 sqh -> RelStatus："0" 待确认，"1" 已关注) */
    private final Map<String, Map<String, String>> relations = new HashMap<>();
    /** 邀请教练：学员 sqh + 教练电话 */
    private final List<String> invitations = new ArrayList<>();
    /** 练车预约 */
    private final List<JsonObject> orders = new ArrayList<>();
    /** 班车座位预约 */
    private final List<JsonObject> seats = new ArrayList<>();
    /** 学员 sqh -> 关注的班车 */
    private final Map<String, List<String>> busFans = new HashMap<>();
    private int nextId = 1;

    Schools(Backend backend) {
        this.backend = backend;
        for (JsonElement e : data.getAsJsonArray("reviews")) {
            reviews.add(review(e.getAsJsonObject().deepCopy()));
        }
        backend.on("/v1/jiaxiao/main\\.php", this::schools);
        backend.on("/v1/jiaxiao/searchhot\\.php", this::hotWords);
        backend.on("/v1/pca/diqu", call -> "LonLat2PCA".equals(call.get("act")) ? nearestRegion(call) : null);
        backend.on("/v1/coach/main_v2", this::coachList);
        backend.on("/v1/jiaxiao/coach_v[14]", this::coaches);
        backend.on("/v1/jiaxiao/coach_v3", call -> "coachbm_rel".equals(call.get("act")) ? quotes(call) : null);
        backend.on("/coachmp/coachAPI\\.php", call -> coach(call.get("SQH")) != null
                ? Backend.ok("", null) : Backend.fail("教练还没有名片", 404));
        backend.on("/v1/jiaxiao/dianping_read\\.php", this::readReviews);
        backend.on("/v1/jiaxiao/dianping\\.php", this::postReview);
        backend.on("/v1/jiaxiao/baoming_v2", this::signUp);
        backend.on("/v1/jiaxiao/inviteregis\\.php", call -> coach(call.get("code")) == null
                ? Backend.fail("邀请码不存在", 404) : relate(call.sqh(), call.get("code"), "1"));
        backend.on("/v1/yuyue/api", this::booking);
        backend.on("/v1/xbus/getinfo(\\.php)?", this::bus);
        backend.on("/v1/peijia/list\\.php", call -> listAnswer(filter(array("companions"), "PCA", call.get("pca")),
                call, 10, Comparator.comparingDouble(c -> -num(c.get("pa")))));
    }

    // ---------- 驾校与地区 ----------

    private Object schools(Backend.Call call) {
        String code = call.get("code");
        if (!code.isEmpty() && call.get("pca", "key").isEmpty()) {
            JsonObject school = school(code);
            if (school == null) {
                return Backend.fail("没有这所驾校", 404);
            }
            school.addProperty("ReadCount", String.valueOf((long) num(school.get("ReadCount")) + 1));
            return Backend.ok("", schoolView(school));
        }
        List<JsonObject> list = new ArrayList<>();
        List<String> areas = codes(call.get("pcarea"));
        List<String> types = codes(call.get("driveType"));
        String key = call.get("key");
        for (JsonObject s : filter(array("schools"), "PCA", call.get("pca"))) {
            if ((areas.isEmpty() || areas.contains(str(s, "PCA")))
                    && (types.isEmpty() || types.stream().anyMatch(t -> s.get("jxkc").toString().contains("\"driveType\":\"" + t + "\"")))
                    && (key.isEmpty() || str(s, "Word").contains(key) || str(s, "JXPY").contains(key.toLowerCase()))) {
                list.add(schoolView(s));
            }
        }
        double[] here = here(call, true);
        boolean near = call.fields.containsKey("sortField") && call.get("sortField").isEmpty() && here != null;
        Comparator<JsonObject> order;
        switch (call.get("sortField")) {
            case "kb":
            case "dp":
                order = Comparator.comparingDouble(s -> num(s.get("DP")));
                break;
            case "price": // 面议（0）排在最后
                order = Comparator.comparingDouble(s -> num(s.get("Price")) == 0 ? Double.MAX_VALUE : num(s.get("Price")));
                break;
            case "rc":
                order = Comparator.comparingDouble(s -> num(s.get("ReadCount")));
                break;
            default: // 练车近（sortField 为空）按到用户的距离，否则综合（rank）：认证驾校在前，再按口碑乘人气
                order = near ? Comparator.comparingDouble(s -> distance(here, str(s, "LonLat")))
                        : Comparator.comparingDouble(s -> num(s.get("Level")) * 100 + num(s.get("DP")) * Math.log10(num(s.get("ReadCount")) + 10));
        }
        list.sort(near || "asc".equals(call.get("sortBy")) ? order : order.reversed());
        return listAnswer(list, call, 10, null);
    }

    /** 驾校的资料，评分算上学员的点评 */
    private JsonObject schoolView(JsonObject school) {
        JsonObject view = school.deepCopy();
        double total = 0;
        for (int i = 1; i <= 4; i++) {
            double sum = num(school.get("DP" + i)) * num(school.get("dpNum"));
            int n = (int) num(school.get("dpNum"));
            for (JsonObject r : reviewsOf(str(school, "Code"), "1")) {
                sum += num(r.get("DP" + i));
                n++;
            }
            view.addProperty("DP" + i, round(n == 0 ? 0 : sum / n));
            total += n == 0 ? 0 : sum / n;
        }
        view.addProperty("DP", round(total / 4));
        return view;
    }

    /** 热搜：这个地区人气高的驾校 */
    private Object hotWords(Backend.Call call) {
        List<JsonObject> list = filter(array("schools"), "PCA", call.get("pca"));
        list.sort(Comparator.comparingDouble(s -> -num(s.get("ReadCount"))));
        JsonArray words = new JsonArray();
        for (JsonObject s : list.subList(0, Math.min(list.size(), call.getInt("size", list.size())))) {
            words.add(obj("name", str(s, "Wd")));
        }
        return Backend.ok("", words);
    }

    /** 离所给经纬度最近的区县代码 */
    private Object nearestRegion(Backend.Call call) {
        double[] here = here(call, false);
        JsonObject best = null;
        for (JsonObject r : array("regions")) {
            if (here != null && r.has("lat") && (best == null || distance(here, r) < distance(here, best))) {
                best = r;
            }
        }
        return best == null ? null : str(best, "PCA");
    }

    // ---------- 教练 ----------

    private Object coachList(Backend.Call call) {
        if (!call.get("sqh").isEmpty() && call.get("pca").isEmpty()) {
            JsonObject c = coach(call.get("sqh"));
            return c == null ? Backend.fail("没有这位教练", 404) : Backend.ok("", inquiryView(c));
        }
        List<JsonObject> list = new ArrayList<>();
        List<String> types = codes(call.get("driveType"));
        String pca = call.get("pca"), xCode = call.get("xCode"), key = call.get("key");
        boolean discount = "discount".equals(call.get("extend"));
        for (JsonObject c : array("coaches")) {
            if (str(school(str(c, "xCode")), "PCA").startsWith(pca) && (xCode.isEmpty() || xCode.equals(str(c, "xCode")))
                    && (key.isEmpty() || str(c, "name").contains(key))
                    && (types.isEmpty() || types.stream().anyMatch(t -> str(c, "driveType").contains(t)))
                    && (!discount || num(c.get("discount")) > 0)) {
                list.add(inquiryView(c));
            }
        }
        double[] here = here(call, true);
        boolean asc = "asc".equals(call.get("sortBy"));
        Comparator<JsonObject> order;
        switch (call.get("sortField")) {
            case "xj":
                order = Comparator.comparingDouble(c -> num(c.get("pa")));
                break;
            case "price":
                order = Comparator.comparingDouble(c -> num(c.get("price")));
                break;
            case "xy":
                order = Comparator.comparingDouble(c -> num(c.get("stuCount")));
                break;
            case "rc":
                order = Comparator.comparingDouble(c -> num(c.get("readCount")));
                break;
            default:
                if (discount) { // 有优惠：让利多的在前
                    order = Comparator.comparingDouble(c -> num(c.get("price")) - num(c.get("discountPrice")));
                    asc = false;
                } else if (asc && here != null) { // 练车近
                    order = Comparator.comparingDouble(c -> distance(here, str(school(str(c, "xCode")), "LonLat")));
                } else { // 综合
                    order = Comparator.comparingDouble(c -> num(c.get("pa")) * Math.log10(num(c.get("stuCount")) + 10));
                    asc = false;
                }
        }
        list.sort(asc ? order : order.reversed());
        return listAnswer(list, call, 10, null);
    }

    private Object coaches(Backend.Call call) {
        String me = call.sqh();
        if (!call.files.isEmpty()) { // 诊断用：上传的用户数据库
            call.files.forEach((part, bytes) -> backend.keep(call.fileNames.get(part), bytes));
            return Backend.ok("上传成功", null);
        }
        Map<String, String> mine = relations.getOrDefault(me, new HashMap<>());
        switch (call.get("act")) {
            case "list": { // 按电话找、某驾校的（mod=sch 或 all=y），否则我的教练
                JsonArray list = new JsonArray();
                String tel = call.get("mobiletel"), xCode = call.get("xcode");
                for (JsonObject c : array("coaches")) {
                    if (!tel.isEmpty() ? tel.equals(str(c, "tel"))
                            : !xCode.isEmpty() && !call.get("mod", "all").isEmpty() ? xCode.equals(str(c, "xCode")) : mine.containsKey(str(c, "sqh"))) {
                        list.add(coachView(c, mine.getOrDefault(str(c, "sqh"), "")));
                    }
                }
                return Backend.ok("", list);
            }
            case "rel":
                if (coach(call.get("coach")) == null) {
                    return Backend.fail("没有这位教练", 404);
                }
                if ("y".equals(call.get("del"))) {
                    mine.remove(call.get("coach"));
                    return Backend.ok("已取消关注", null);
                }
                return relate(me, call.get("coach"), "0");
            case "stu_coach_relation": // 扫教练的二维码：直接绑定
                return coach(call.get("coachSQH")) == null ? Backend.fail("没有这位教练", 404) : relate(me, call.get("coachSQH"), "1");
            case "add":
            case "invitecoach": {
                String invitation = me + ":" + call.get("coachTel", "mobiletel");
                if (invitations.contains(invitation)) {
                    return Backend.fail("406:您已邀请过这位教练", 406);
                }
                invitations.add(invitation);
                return Backend.ok("邀请成功", null);
            }
            case "exampage": { // 成绩查询：这个学员交过的这一科、这一车型的模拟考试，新的在前
                JsonArray grades = new JsonArray();
                String tiku = "4".equals(call.get("km")) ? "kms" : "kmy";
                for (int i = backend.exams.size() - 1; i >= 0; i--) {
                    JsonObject e = backend.exams.get(i);
                    if (e.has("beginDT") && str(e, "SQH").equals(call.get("SQH")) && str(e, "tiku").equals(tiku)
                            && str(e, "drive").equals(call.get("DriveType"))) {
                        grades.add(obj("beginDT", str(e, "beginDT"), "examPoint", e.get("point").getAsInt(), "examTime", e.get("seconds").getAsInt()));
                    }
                }
                return Backend.ok("", grades);
            }
            default:
                return null;
        }
    }

    private JsonObject relate(String student, String coach, String status) {
        Map<String, String> mine = relations.computeIfAbsent(student, k -> new LinkedHashMap<>());
        if (!"1".equals(mine.get(coach))) {
            mine.put(coach, status);
        }
        JsonArray list = new JsonArray();
        list.add(coachView(coach(coach), mine.get(coach)));
        return Backend.ok("1".equals(status) ? "绑定成功" : "关注成功，等待教练确认", list);
    }

    /** 教练的评分，算上学员的点评 */
    private double coachScore(JsonObject c) {
        double sum = num(c.get("pa")) * num(c.get("paNum"));
        int n = (int) num(c.get("paNum"));
        for (JsonObject r : reviewsOf(str(c, "sqh"), "41")) {
            sum += num(r.get("DP"));
            n++;
        }
        return round(n == 0 ? 0 : sum / n);
    }

    /** 找教练、询价用的样子（InquiryCoachInfoBean / CoachDetailBean） */
    private JsonObject inquiryView(JsonObject c) {
        JsonObject s = school(str(c, "xCode"));
        String sqh = str(c, "sqh");
        return obj("sqh", sqh, "code", sqh, "xCode", str(c, "xCode"), "xName", str(s, "Wd"), "name", str(c, "name"),
                "sex", str(c, "sex"), "age", str(c, "age"), "headPic", "", "pa", String.valueOf(coachScore(c)),
                "special", str(c, "special"), "introduce", str(c, "intro"), "status", "1", "driveType", str(c, "driveType"),
                "price", str(c, "price"), "discountPrice", str(c, "discount"), "discountStatus", num(c.get("discount")) > 0 ? "1" : "0",
                "mobileTel", str(c, "tel"), "PCA", str(s, "PCA"), "PCA_URL", str(s, "PCA_URL"), "stuCount", str(c, "stuCount"),
                "readCount", str(c, "readCount"), "pjCount", String.valueOf(reviewsOf(sqh, "41").size()),
                "bmCount", String.valueOf(signUps.stream().filter(b -> sqh.equals(str(b, "pSQH"))).count()), "lessons", c.get("lessons"));
    }

    /** 我的教练用的样子（CoachBean.Coach） */
    private JsonObject coachView(JsonObject c, String relStatus) {
        String dp = String.valueOf(coachScore(c));
        return obj("SQH", str(c, "sqh"), "RealName", str(c, "name"), "MobileTel", str(c, "tel"), "Sex", str(c, "sex"),
                "CoachCarNo", str(c, "carNo"), "CoachAge", str(c, "coachAge"), "DP", dp, "DP1", dp, "DP2", dp, "DP3", dp, "DP4", dp,
                "Photo", "", "Picture", "", "PerCoachKm", str(c, "km"), "Status", "1", "RelStatus", relStatus,
                "xCode", str(c, "xCode"), "xName", str(school(str(c, "xCode")), "Wd"));
    }

    /** 预约用的样子（CoachInfoBean.CoachsBean / PraticeTimeBean.CoachInfoBean） */
    private JsonObject bookingView(JsonObject c, int restNum) {
        JsonObject s = school(str(c, "xCode"));
        String[] lonLat = str(s, "LonLat").split(",");
        JsonObject school = obj("Code", str(s, "Code"), "Word", str(s, "Word"), "JXPY", str(s, "JXPY"), "Addr", str(s, "Addr"),
                "Tel", str(s, "Tel"), "LonLat", str(s, "LonLat"), "Lon", lonLat[0], "Lat", lonLat[1], "PCA", (int) num(s.get("PCA")),
                "PCA_URL", str(s, "PCA_URL"), "jxConfig", s.get("jxConfig"));
        return obj("SQH", (int) num(c.get("sqh")), "name", str(c, "name"), "photo", "", "sex", str(c, "sex"),
                "mobileTel", str(c, "tel"), "carNo", str(c, "carNo"), "CoachAge", (int) num(c.get("coachAge")),
                "PerCoachKm", (int) num(str(c, "km").split(",")[0]), "xCode", str(c, "xCode"), "dp", Math.round(coachScore(c)),
                "OrderNum", orders.stream().filter(o -> str(c, "sqh").equals(str(o, "coachSQH"))).count(), "restNum", restNum,
                "jiaxiao", school);
    }

    // ---------- 点评、问答、报名、报价 ----------

    private JsonObject review(JsonObject r) {
        double dp = round((num(r.get("DP1")) + num(r.get("DP2")) + num(r.get("DP3")) + num(r.get("DP4"))) / 4);
        return with(r, "dpID", String.valueOf(nextId++), "Code", str(r, "code"), "Photo", str(r, "Photo"), "Sex", str(r, "Sex"),
                "Reply", str(r, "Reply"), "Terminal", str(r, "Terminal"), "ReID", "0", "Ding", "0", "Cai", "0",
                "Floor", String.valueOf(reviewsOf(str(r, "code"), str(r, "type")).size() + 1), "DP", String.valueOf(dp));
    }

    /** 新的在前；type 1 驾校点评，9 驾校问答，41（或空）教练点评 */
    private List<JsonObject> reviewsOf(String code, String type) {
        String t = type.isEmpty() ? "41" : type;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : reviews) {
            if (code.equals(str(r, "code")) && t.equals(str(r, "type"))) {
                list.add(0, r);
            }
        }
        return list;
    }

    private Object readReviews(Backend.Call call) {
        List<JsonObject> list = reviewsOf(call.get("code"), call.get("type"));
        JsonObject answer = Backend.ok("", Backend.page(list, call.getInt("pageNum", 1), call.getInt("pageSize", 10)));
        answer.addProperty("count", String.valueOf(list.size()));
        return answer;
    }

    private Object postReview(Backend.Call call) {
        String type = call.get("type").isEmpty() ? "41" : call.get("type");
        if (("41".equals(type) ? coach(call.get("code")) : school(call.get("code"))) == null) {
            return Backend.fail("没有这所驾校或这位教练", 404);
        }
        if (call.get("intro").trim().isEmpty()) {
            return Backend.fail("407:内容不能为空", 407);
        }
        if ("9".equals(type) && call.get("nickName").trim().isEmpty()) {
            return Backend.fail("406:姓名不能为空", 406);
        }
        JsonObject r = obj("code", call.get("code"), "type", type, "SQH", call.sqh(),
                "NickName", call.get("nickName").isEmpty() ? name(call.sqh()) : call.get("nickName"), "Photo", call.get("photo"),
                "Intro", call.get("intro"), "Terminal", call.get("terminal"), "contact", call.get("contact"), "CDT", now());
        if (!"9".equals(type)) {
            double sum = 0;
            for (int i = 1; i <= 4; i++) {
                double dp = Math.max(0, Math.min(5, num(call.get("dp" + i))));
                r.addProperty("DP" + i, String.valueOf(dp));
                sum += dp;
            }
            if (sum == 0) {
                return Backend.fail("407:请打分", 407);
            }
        }
        reviews.add(review(r));
        return Backend.ok("9".equals(type) ? "提问成功" : "点评成功", null);
    }

    /** 驾校课程报名（kcCode）或向教练询价（comeTime，可指定 pSQH） */
    private Object signUp(Backend.Call call) {
        if (!call.get("contact").matches("1\\d{10}")) {
            return Backend.fail("406:手机号码不正确", 406);
        }
        String course = call.get("kcCode");
        if (!course.isEmpty()) {
            JsonObject s = school(call.get("xCode"));
            if (s == null || !s.get("jxkc").toString().contains("\"code\":\"" + course + "\"")) {
                return Backend.fail("406:没有这门课程", 406);
            }
            if (signUps.stream().anyMatch(o -> course.equals(str(o, "kcCode")) && call.get("contact").equals(str(o, "contact")))) {
                return Backend.fail("406:您已报名这门课程", 406);
            }
        } else if (!call.get("pSQH").isEmpty() && coach(call.get("pSQH")) == null) {
            return Backend.fail("406:没有这位教练", 406);
        }
        JsonObject b = obj("id", String.valueOf(nextId++), "SQH", call.sqh(), "edt", now());
        call.fields.forEach(b::addProperty);
        signUps.add(b);
        return Backend.ok(course.isEmpty() ? "发布成功，请耐心等待教练报价" : "报名成功，驾校会尽快联系您", null);
    }

    /** 我的询价收到的报价：问到的教练，或询价地区里教这种车型的教练 */
    private Object quotes(Backend.Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : signUps) {
            if (!call.sqh().equals(str(b, "SQH")) || !b.has("comeTime")) {
                continue;
            }
            String region = "";
            for (JsonObject r : array("regions")) {
                region = str(r, "URL").equals(str(b, "pca")) ? str(r, "PCA") : region;
            }
            int days = COME_TIMES.indexOf(str(b, "comeTime"));
            for (JsonObject c : array("coaches")) {
                JsonObject lesson = null;
                for (JsonElement l : c.getAsJsonArray("lessons")) {
                    lesson = str(l.getAsJsonObject(), "cx").equals(str(b, "driveType")) ? l.getAsJsonObject() : lesson;
                }
                boolean asked = str(b, "pSQH").isEmpty() ? !region.isEmpty() && str(school(str(c, "xCode")), "PCA").startsWith(region)
                        : str(b, "pSQH").equals(str(c, "sqh"));
                if (asked && lesson != null) {
                    list.add(with(inquiryView(c), "code", str(b, "id"), "pSQH", str(c, "sqh"), "price", (int) num(lesson.get("price")),
                            "headpic", "", "mobiletel", str(c, "tel"), "intro", str(c, "intro"), "edt", str(b, "edt"), "stuStatus", "0",
                            "comeTime", days % 2 == 0 ? COME_TIMES.get(days + 1) : str(b, "comeTime")));
                }
            }
        }
        return listAnswer(list, call, 20, "price".equals(call.get("sortField"))
                ? Comparator.comparingDouble(q -> num(q.get("price"))) : Comparator.comparing((JsonObject q) -> str(q, "edt")).reversed());
    }

    // ---------- 练车预约 ----------

    private Object booking(Backend.Call call) {
        String me = call.sqh(), act = call.get("act"), date = call.get("date"), times = call.get("times");
        JsonObject order = null;
        for (JsonObject o : orders) {
            order = str(o, "orderId").equals(call.get("orderId")) ? o : order;
        }
        JsonObject coach = coach(call.get("coachSQH"));
        switch (act) {
            case "getdata": {
                if (!date.isEmpty()) { // 这一时段能约的教练
                    JsonArray coachs = new JsonArray();
                    for (JsonObject c : bookable(call)) {
                        coachs.add(bookingView(c, free(c, date, times)));
                    }
                    return Backend.ok("", obj("coachs", coachs));
                }
                List<JsonObject> coaches = coach != null ? Arrays.asList(coach) : bookable(call);
                if (coaches.isEmpty()) {
                    return Backend.fail("请先选择驾校或关注教练", 1);
                }
                return Backend.ok("", obj("times", days(coaches), "coachInfo", coach == null ? null : bookingView(coach, 0)));
            }
            case "savedata":
                if (coach == null || !data.getAsJsonArray("slots").contains(new JsonPrimitive(times)) || !bookableDay(date, 7)) {
                    return Backend.fail("没有这个时段", 2);
                }
                if (orders.stream().anyMatch(o -> me.equals(str(o, "stuSQH")) && "P".equals(str(o, "status"))
                        && date.equals(str(o, "trainDate")) && times.equals(str(o, "times")))) {
                    return Backend.fail("您已预约了这个时段", 3);
                }
                if (free(coach, date, times) <= 0) {
                    return Backend.fail("该时段已约满", 1);
                }
                orders.add(obj("orderId", "Y" + nextId++, "status", "P", "stuSQH", me, "stuName", name(me), "coachSQH", str(coach, "sqh"),
                        "coachName", str(coach, "name"), "coachPhone", str(coach, "tel"), "coachSex", str(coach, "sex"), "coachPhoto", "",
                        "jxCode", str(coach, "xCode"), "jxName", str(school(str(coach, "xCode")), "Wd"), "km", call.get("km"),
                        "trainDate", date, "times", times, "timeStart", times.split("-")[0], "timeEnd", times.split("-")[1], "orderTime", now()));
                return Backend.ok("预约成功", orderView(orders.get(orders.size() - 1)));
            case "getlist": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : orders) {
                    if (me.equals(str(o, "stuSQH")) && call.get("status").equals(str(o, "status"))
                            && (call.get("km").isEmpty() || call.get("km").equals(str(o, "km")))) {
                        list.add(orderView(o));
                    }
                }
                list.sort(Comparator.comparing((JsonObject o) -> str(o, "trainDate")).thenComparing(o -> str(o, "times")));
                JsonArray array = new JsonArray();
                list.forEach(array::add);
                return Backend.ok("", array);
            }
            case "cancel": // 取消还回空位；确认：训练完成
            case "confirm":
                if (order == null || !me.equals(str(order, "stuSQH")) || !"P".equals(str(order, "status"))) {
                    return Backend.fail("这个预约不能" + ("cancel".equals(act) ? "取消" : "确认"), 4);
                }
                order.addProperty("status", "cancel".equals(act) ? "N" : "Y");
                return Backend.ok("cancel".equals(act) ? "已取消预约" : "训练已完成", null);
            case "getcoach": {
                if (coach == null) {
                    return Backend.fail("没有这位教练", 404);
                }
                int rest = 0;
                for (JsonElement day : days(Arrays.asList(coach))) {
                    rest += day.getAsJsonObject().get("num").getAsInt();
                }
                return Backend.ok("", bookingView(coach, rest));
            }
            case "savecoachrecorddp":
                if (order == null || !me.equals(str(order, "stuSQH")) || !"Y".equals(str(order, "status")) || order.has("DP")) {
                    return Backend.fail("这个预约不能评价", 4);
                }
                with(order, "DP", (int) Math.max(1, Math.min(5, num(call.get("score")))), "Intro", call.get("Intro"),
                        "Terminal", call.get("Terminal"), "CDT", now());
                return Backend.ok("评价成功", null);
            case "getsturecorddp": // 这个预约的评价；教练收到的评价
            case "getcoachrecorddp": {
                JsonArray list = new JsonArray();
                for (JsonObject o : orders) {
                    if (o.has("DP") && (o == order || str(o, "coachSQH").equals(call.get("coachSQH")))) {
                        list.add(obj("orderId", o.get("orderId"), "CDT", o.get("CDT"), "DP", o.get("DP"), "Intro", o.get("Intro"),
                                "Terminal", o.get("Terminal"), "jxCode", o.get("jxCode"), "coachName", o.get("coachName"),
                                "coachSex", o.get("coachSex"), "coachPhoto", "", "stuName", o.get("stuName"), "stuPhoto", "",
                                "coachSQH", (int) num(o.get("coachSQH")), "stuSQH", (int) num(o.get("stuSQH"))));
                    }
                }
                return Backend.ok("", list);
            }
            default:
                return null;
        }
    }

    /** 明天起一周里每天每个时段这些教练的空位 */
    private JsonArray days(List<JsonObject> coaches) {
        JsonArray days = new JsonArray();
        for (int d = 1; d <= 7; d++) {
            LocalDate day = LocalDate.now().plusDays(d);
            JsonArray times = new JsonArray();
            int dayFree = 0;
            for (JsonElement slot : data.getAsJsonArray("slots")) {
                int n = 0;
                for (JsonObject c : coaches) {
                    n += free(c, day.toString(), slot.getAsString());
                }
                times.add(obj("time", slot.getAsString(), "num", n));
                dayFree += n;
            }
            days.add(obj("date", day.toString(), "dateN", WEEK[day.getDayOfWeek().getValue() - 1], "num", dayFree, "times", times));
        }
        return days;
    }

    /** 学员可约的教练：自己驾校的和关注了的 */
    private List<JsonObject> bookable(Backend.Call call) {
        String jx = str(backend.users.get(call.sqh()), "JXCode");
        if (jx.isEmpty()) {
            jx = str(call.appInfo(), "userJiaXiaoCode");
        }
        Map<String, String> mine = relations.getOrDefault(call.sqh(), new HashMap<>());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : array("coaches")) {
            if (str(c, "xCode").equals(jx) || mine.containsKey(str(c, "sqh"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** 教练这一时段还空的位置 */
    private int free(JsonObject coach, String date, String time) {
        long taken = orders.stream().filter(o -> str(coach, "sqh").equals(str(o, "coachSQH")) && date.equals(str(o, "trainDate"))
                && time.equals(str(o, "times")) && !"N".equals(str(o, "status"))).count();
        return (int) Math.max(0, num(coach.get("places")) - taken);
    }

    /** 待训练 P 可取消、可确认完成；已完成 Y 可评价、评过的可查看 */
    private JsonObject orderView(JsonObject o) {
        String status = str(o, "status");
        return with(o.deepCopy(), "coachSQH", (int) num(o.get("coachSQH")), "stuSQH", (int) num(o.get("stuSQH")),
                "orderStatus", "P".equals(status) ? 1 : "Y".equals(status) ? 2 : 0, "stuConfirm", "Y".equals(status) ? 1 : 0,
                "sCancel", "P".equals(status) ? "Y" : "N", "sComplete", "P".equals(status) ? "Y" : "N",
                "sApprCoach", "Y".equals(status) && !o.has("DP") ? "Y" : "N", "sViewAppr", o.has("DP") ? "Y" : "N");
    }

    // ---------- 班车 ----------

    private Object bus(Backend.Call call) {
        String me = call.sqh(), date = call.get("carDate"), pCode = call.get("pCode");
        List<String> fans = busFans.computeIfAbsent(me, k -> new ArrayList<>());
        JsonObject plan = null, bus = null;
        for (JsonObject b : array("buses")) {
            for (JsonElement p : b.getAsJsonArray("plan")) {
                if (str(p.getAsJsonObject(), "pCode").equals(pCode)) {
                    plan = p.getAsJsonObject();
                    bus = b;
                }
            }
        }
        switch (call.get("act")) {
            case "getbuslist": { // 预约时段：明天起七天（秒）
                JsonArray list = new JsonArray();
                long from = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                for (JsonObject b : array("buses")) {
                    if (str(b, "xCode").equals(call.get("xCode")) && (call.get("bCode").isEmpty() || str(b, "bCode").equals(call.get("bCode")))) {
                        JsonObject v = with(b.deepCopy(), "status", fans.contains(str(b, "bCode")) ? "1" : "2");
                        for (JsonElement p : v.getAsJsonArray("plan")) {
                            with(p.getAsJsonObject(), "yyTimeS", from, "yyTimeE", from + 6 * 86400);
                        }
                        list.add(v);
                    }
                }
                return with(Backend.ok("", list), "refreshTime", 10);
            }
            case "fans":
                fans.remove(call.get("bCode"));
                if (!"y".equals(call.get("del"))) {
                    fans.add(call.get("bCode"));
                }
                return Backend.ok("", null);
            case "getpoi": { // 按钟点算班车的位置：发车前 start，到终点后 stop
                if (plan == null) {
                    return Backend.fail("没有这趟班车", 404);
                }
                LocalTime now = LocalTime.now();
                JsonObject poi = obj("lat", "stop"), last = null;
                for (JsonElement e : plan.getAsJsonArray("station")) {
                    JsonObject st = e.getAsJsonObject();
                    if (LocalTime.parse(str(st, "time"), DateTimeFormatter.ofPattern("H:mm")).isAfter(now)) {
                        poi = obj("lat", last == null ? "start" : str(last, "lat"), "lon", str(last, "lon"), "nextStationCode", str(st, "code"));
                        break;
                    }
                    last = st;
                }
                JsonArray list = new JsonArray();
                list.add(poi);
                return Backend.ok("", list);
            }
            case "busyy_query": {
                if ("1".equals(call.get("type"))) { // 这趟车这天还剩的座位
                    return Backend.ok("", obj("yyPerNum", plan == null ? 0 : seatsLeft(plan, date, "")));
                }
                int yyid = 0; // 我这天（这趟车）的预约，没给日期时是以后的任一个
                for (JsonObject s : seats) {
                    if (me.equals(str(s, "SQH")) && (date.isEmpty() ? str(s, "carDate").compareTo(LocalDate.now().toString()) >= 0
                            : date.equals(str(s, "carDate"))) && (pCode.isEmpty() || pCode.equals(str(s, "pCode")))) {
                        yyid = (int) num(s.get("yyid"));
                    }
                }
                return Backend.ok("", obj("yyid", yyid));
            }
            case "busyy": { // 订座位；带 yyid 时换掉原来那个
                JsonObject station = null;
                for (JsonElement e : plan == null ? new JsonArray() : plan.getAsJsonArray("station")) {
                    station = str(e.getAsJsonObject(), "code").equals(call.get("stationCode")) ? e.getAsJsonObject() : station;
                }
                if (station == null || num(plan.get("yyOpen")) != 1 || !bookableDay(date, 7)) {
                    return Backend.fail("这趟班车这天不能预约", 1);
                }
                if (seatsLeft(plan, date, call.get("yyid")) <= 0) {
                    return Backend.fail("座位已约满", 2);
                }
                seats.removeIf(s -> me.equals(str(s, "SQH")) && str(s, "yyid").equals(call.get("yyid")));
                seats.add(obj("yyid", nextId++, "SQH", me, "xCode", str(bus, "xCode"), "bName", str(bus, "bName"), "pCode", pCode,
                        "pName", str(plan, "name"), "stationCode", str(station, "code"), "stationName", str(station, "name"),
                        "stationTime", str(station, "time"), "place", str(station, "place"), "carDate", date, "yyOpen", 1));
                return Backend.ok("预约成功", obj("yyid", seats.get(seats.size() - 1).get("yyid")));
            }
            case "busyylist": { // 1 未乘车，2 已乘车
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject s : seats) {
                    if (me.equals(str(s, "SQH"))) {
                        list.add(with(s.deepCopy(), "status", str(s, "carDate").compareTo(LocalDate.now().toString()) >= 0 ? "1" : "2"));
                    }
                }
                return listAnswer(list, call, 20, null);
            }
            case "del_busyy":
                return seats.removeIf(s -> me.equals(str(s, "SQH")) && str(s, "yyid").equals(call.get("yyid")))
                        ? Backend.ok("删除成功", null) : Backend.fail("没有这个预约", 404);
            default:
                return null;
        }
    }

    /** 这趟车这天还剩的座位（不算正要换掉的那个预约） */
    private int seatsLeft(JsonObject plan, String date, String except) {
        long taken = seats.stream().filter(s -> str(plan, "pCode").equals(str(s, "pCode")) && date.equals(str(s, "carDate"))
                && !str(s, "yyid").equals(except)).count();
        return (int) Math.max(0, num(plan.get("seats")) - taken);
    }

    /** yyyy-MM-dd，在明天到 days 天后之间 */
    private static boolean bookableDay(String date, int days) {
        return date.matches("\\d{4}-\\d\\d-\\d\\d") && LocalDate.parse(date).isAfter(LocalDate.now())
                && !LocalDate.parse(date).isAfter(LocalDate.now().plusDays(days));
    }

    // ---------- 小工具 ----------

    private List<JsonObject> array(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** field 以 prefix 开头的（地区代码：省、市、区县） */
    private static List<JsonObject> filter(List<JsonObject> list, String field, String prefix) {
        list.removeIf(o -> !str(o, field).startsWith(prefix));
        return list;
    }

    private JsonObject school(String code) {
        return array("schools").stream().filter(s -> str(s, "Code").equals(code)).findFirst().orElse(null);
    }

    private JsonObject coach(String sqh) {
        return array("coaches").stream().filter(c -> str(c, "sqh").equals(sqh)).findFirst().orElse(null);
    }

    private String name(String sqh) {
        String nick = str(backend.users.get(sqh), "NickName");
        return nick.isEmpty() ? "用户" + sqh : nick;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** 成对的键和值（字符串、数字或 JSON）加进 o */
    private static JsonObject with(JsonObject o, Object... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null || v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject obj(Object... pairs) {
        return with(new JsonObject(), pairs);
    }

    /** 排序、分页后的列表，带 count 和 PageCount */
    private static JsonObject listAnswer(List<JsonObject> list, Backend.Call call, int size, Comparator<JsonObject> order) {
        if (order != null) {
            list.sort(order);
        }
        int pageSize = call.getInt("pageSize", size);
        return with(Backend.ok("", Backend.page(list, call.getInt("pageNum", 1), pageSize)),
                "count", list.size(), "PageCount", Backend.pageCount(list.size(), pageSize));
    }

    /** 逗号分隔的代码，去掉“不限”（-1） */
    private static List<String> codes(String value) {
        List<String> list = new ArrayList<>(Arrays.asList(value.split(",")));
        list.removeIf(s -> s.isEmpty() || "-1".equals(s));
        return list;
    }

    /** 用户的位置：字段 lat 和 lng/lon，没有时（orHeader）取请求头里上次定位的经纬度 */
    private static double[] here(Backend.Call call, boolean orHeader) {
        double lat = num(call.get("lat")), lon = num(call.get("lng", "lon"));
        if ((lat == 0 || lon == 0) && orHeader) {
            JsonObject info = call.appInfo();
            lat = num(info.get("lat"));
            lon = num(info.get("lon"));
        }
        return lat == 0 || lon == 0 ? null : new double[]{lat, lon};
    }

    /** 到 "经度,纬度" 的距离（公里） */
    private static double distance(double[] here, String lonLat) {
        String[] p = lonLat.split(",");
        return p.length < 2 ? Double.MAX_VALUE : distance(here, num(p[1]), num(p[0]));
    }

    private static double distance(double[] here, JsonObject region) {
        return distance(here, num(region.get("lat")), num(region.get("lon")));
    }

    private static double distance(double[] here, double lat, double lon) {
        double dLat = Math.toRadians(lat - here[0]), dLon = Math.toRadians(lon - here[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(here[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static double num(JsonElement e) {
        return e == null || e.isJsonNull() ? 0 : num(e.getAsString());
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
