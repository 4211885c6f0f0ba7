/*
 * Server stand-in, part "my": the user's own profile (names, picture, birthday, address, more
 * about me, phone number), the profile catalogues (zodiac, star signs, nations, hobbies), friends'
 * remark names, feedback types, the my tab's badges, invitations (with the web page that an
 * invited friend registers on) and credits with the daily sign-in.
 */
package stubserver.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.List;

import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.StubServer.Fail;

public class MyApi {

    static final String CREDITS = "credits", SIGN_INS = "sign_ins";
    static final String CT_SIGN_IN = "CT_SIGN_IN", CT_RE_SIGN = "CT_RE_SIGN", CT_FRIEND_INVITED = "CT_FREIND_INVITED";
    /** SMS code purpose of a new phone number, as the app sends it. */
    static final String SMS_NEW_NUMBER = "8";
    static final long DAY = 24L * 3600 * 1000;

    public static void register(StubServer s) {
        profile(s);
        badges(s);
        invites(s);
        credits(s);
    }

    // ------------------------------------------------------------------ profile

    private static void profile(StubServer s) {
        s.route("/app/person/self/update", r -> {
            JSONObject person = me(s, r);
            String nickname = r.params.get("nickname"), lastName = r.params.get("lastName"), firstName = r.params.get("firstName");
            if (nickname != null && nickname.trim().isEmpty()) throw new Fail("昵称不能为空");
            if (lastName != null && lastName.trim().isEmpty()) throw new Fail("姓不能为空");
            if (firstName != null && firstName.trim().isEmpty()) throw new Fail("名不能为空");
            String gender = r.params.get("gender");
            if (gender != null && !gender.equals("M") && !gender.equals("F")) throw new Fail("性别不对");
            long birth = r.lng("birthDate", 0);
            if (r.params.containsKey("birthDate") && (birth == 0 || birth > System.currentTimeMillis())) throw new Fail("生日不对");
            String image = r.params.get("profileImgUrl");
            if (image != null && !image.isEmpty() && s.store.file(image) == null) throw new Fail("头像不存在");
            JSONObject address = null;
            if (r.params.containsKey("countyId")) {
                address = address(s, r.str("provinceId"), r.str("cityId"), r.str("countyId"));
                if (address == null) throw new Fail("请选择地址");
                address.put("address1", r.str("detailAddr").trim());
                address.put("addressDesc", address.getString("stateProvinceGeoText") + "," + address.getString("cityText")
                        + address.getString("countyGeoText") + "," + address.getString("address1"));
            }
            if (nickname != null) person.put("nickname", nickname.trim());
            if (lastName != null) person.put("lastName", lastName.trim());
            if (firstName != null) person.put("firstName", firstName.trim());
            if (gender != null) person.put("gender", gender);
            if (r.params.containsKey("birthDate")) person.put("birthDate", birth);
            if (image != null && !image.isEmpty()) person.put("profileImgUrl", FamilyApi.url(s, image));
            if (address != null) person.put("address", address);
            return null;
        });
        // More about me: each screen sends the JSON of its own entity; the occupation is the
        // family part's (its endpoint is handed the request after these fields).
        StubServer.Handler occupation = s.handler("/app/person/self/newUpdate");
        s.route("/app/person/self/newUpdate", r -> {
            JSONObject person = me(s, r);
            JSONObject sent = JSON.parseObject(r.need("personInfo"));
            if (sent.containsKey("height")) person.put("height", measure(sent, "height", 300, "身高"));
            if (sent.containsKey("weight")) person.put("weight", measure(sent, "weight", 700, "体重"));
            if (sent.containsKey("minority")) {
                JSONObject nation = entry(s, "MINORITY", sent.getString("minority"));
                person.put("minority", nation.getString("enumId"));
                person.put("minorityDesc", nation.getString("description"));
            }
            if (sent.containsKey("zodiacEnumId")) person.put("zodiacDesc", entry(s, "CHINESE_ZODIAC", sent.getString("zodiacEnumId")).getString("description"));
            if (sent.containsKey("constellationEnumId")) {
                person.put("constellationDesc", entry(s, "CONSTELLATION_TYPE", sent.getString("constellationEnumId")).getString("description"));
            }
            if (sent.containsKey("hobby")) {
                JSONArray hobbies = new JSONArray();
                for (Object id : sent.getJSONArray("hobby")) hobbies.add(entry(s, "PERSON_HOBBY", String.valueOf(id)));
                if (hobbies.isEmpty()) throw new Fail("请选择爱好");
                person.put("hobbyList", hobbies);
            }
            if (sent.containsKey("canBeChangedByAdmin")) person.put("canBeChangedByAdmin", sent.getBooleanValue("canBeChangedByAdmin"));
            if (sent.containsKey("conctacPhone")) changePhone(s, r, person, sent.getString("conctacPhone"), sent.getString("smsCode"));
            if (sent.containsKey("occupation") && occupation != null) return occupation.handle(r);
            return null;
        });
        s.route("/apptv/person/getZodiacOrStarList", r -> {
            r.user();
            JSONArray list = s.data.list("my", r.need("queryType"));
            if (list == null) throw new Fail("没有这个类型");
            return list;
        });
        s.route("/im-busi/app/friend/remarkname/update", r -> {
            String me = r.partyId();
            JSONObject friend = FamilyApi.personByMobile(s, r.need("userLoginId"));
            JSONObject row = friend == null ? null : s.store.first("friends",
                    f -> me.equals(f.getString("partyId")) && friend.getString("partyId").equals(f.getString("friendPartyId")));
            if (row == null) throw new Fail("对方不是您的好友");
            String remark = r.need("remarkName").trim();
            if (remark.length() > 20) throw new Fail("备注不能超过20个字");
            row.put("remarkName", remark);
            return null;
        });
        s.route("/apptv/setting/feedback/getFeedBackType", r -> s.data.list("my", "feedbackTypes"));
    }

    private static JSONObject me(StubServer s, Request r) throws Fail {
        JSONObject person = FamilyApi.person(s, r.partyId());
        if (person == null) throw new Fail("用户不存在");
        return person;
    }

    /** The address of a county, as the app's Address reads it, or null when the ids don't match. */
    private static JSONObject address(StubServer s, String provinceId, String cityId, String countyId) {
        for (Object p : s.data.list("services", "provinces")) {
            JSONObject province = (JSONObject) p;
            if (!province.getString("id").equals(provinceId)) continue;
            for (Object c : province.getJSONArray("childList")) {
                JSONObject city = (JSONObject) c;
                if (!city.getString("id").equals(cityId)) continue;
                for (Object k : city.getJSONArray("childList")) {
                    JSONObject county = (JSONObject) k;
                    if (!county.getString("id").equals(countyId)) continue;
                    JSONObject address = new JSONObject();
                    address.put("stateProvinceGeoId", provinceId);
                    address.put("stateProvinceGeoText", province.getString("name").replaceAll("省$", ""));
                    address.put("city", cityId);
                    address.put("cityText", city.getString("name"));
                    address.put("countyGeoId", countyId);
                    address.put("countyGeoText", county.getString("name"));
                    return address;
                }
            }
        }
        return null;
    }

    private static double measure(JSONObject sent, String field, double max, String what) throws Fail {
        double value = sent.getDoubleValue(field);
        if (value <= 0 || value > max) throw new Fail(what + "不对");
        return value;
    }

    /** The entry of a profile catalogue (zodiac, star signs, nations, hobbies). */
    private static JSONObject entry(StubServer s, String catalogue, String enumId) throws Fail {
        for (Object o : s.data.list("my", catalogue)) {
            if (((JSONObject) o).getString("enumId").equals(enumId)) return (JSONObject) o;
        }
        throw new Fail("没有这个选项");
    }

    private static void changePhone(StubServer s, Request r, JSONObject person, String mobile, String code) throws Fail {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("手机号不对");
        if (CoreApi.account(s, mobile) != null) throw new Fail("该号码已被使用");
        if (!s.sms.check(mobile, SMS_NEW_NUMBER, code)) throw new Fail("验证码错误");
        r.user().put("userLoginId", mobile);
        person.put("userLoginId", mobile);
    }

    // ------------------------------------------------------------------ my tab

    private static void badges(StubServer s) {
        s.route("/app/myTabBasicInfo", r -> {
            String me = r.partyId();
            long now = System.currentTimeMillis();
            JSONObject content = new JSONObject();
            content.put("waitPayCount", s.store.where("orders", o -> me.equals(o.getString("partyId"))
                    && ShopApi.CREATED.equals(o.getString("statusId"))).size());
            content.put("waitShippingCount", s.store.where("orders", o -> me.equals(o.getString("partyId"))
                    && ShopApi.PRE_SHIPPING.equals(o.getString("statusId"))).size());
            content.put("remindMeCount", s.store.where("reminds", x -> me.equals(x.getString("createPartyId"))
                    && x.getLongValue("nextFire") > 0).size());
            content.put("voucherCouponCardCount", s.store.where("voucher_cards", c -> me.equals(c.getString("partyId"))
                    && !c.getBooleanValue("used") && c.getLongValue("thruTime") > now).size());
            return content;
        });
    }

    // ------------------------------------------------------------------ invitations

    private static void invites(StubServer s) {
        s.route("/apptv/familytree/invite/info/query", r -> {
            JSONObject person = me(s, r);
            JSONObject tree = FamilyApi.tree(s, person.getString("partyId"));
            List<JSONObject> members = s.store.where("persons", p -> tree.getString("familyTreeId").equals(p.getString("familyTreeId")));
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < members.size() && i < 3; i++) names.append(i > 0 ? "、" : "").append(FamilyApi.name(members.get(i)));
            JSONObject bean = new JSONObject();
            bean.put("familyTreeId", tree.getString("familyTreeId"));
            bean.put("familyTreeName", tree.getString("familyTreeName"));
            bean.put("mainMembers", names.toString());
            bean.put("familyMemberCount", String.valueOf(members.size()));
            bean.put("inviteCode", inviteCode(s, person));
            return bean;
        });
        // The page that a shared invitation opens (m: the inviter's number, ic: the invite code),
        // and the sign-up it posts: the new account is the core's, the inviter earns credits.
        s.route("/rg", r -> new StubServer.Page("<html><head><meta charset=\"utf-8\"><title>加入亲伴</title></head><body>"
                + "<h3>" + escape(r.str("m")) + " 邀请您加入亲伴家庭圈</h3>"
                + "<form method=\"post\" action=\"/app/user/account/sms/send\"><input name=\"mobile\" placeholder=\"手机号\">"
                + "<input type=\"hidden\" name=\"type\" value=\"1\"><button>获取验证码</button></form>"
                + "<form method=\"post\" action=\"/rg/regist\"><input name=\"mobile\" placeholder=\"手机号\">"
                + "<input name=\"validateCode\" placeholder=\"验证码\"><input type=\"password\" name=\"password\" placeholder=\"密码\">"
                + "<input type=\"hidden\" name=\"ic\" value=\"" + escape(r.str("ic")) + "\"><button>注册</button></form></body></html>"));
        s.route("/rg/rule", r -> new StubServer.Page("<html><head><meta charset=\"utf-8\"><title>活动规则</title></head><body>"
                + "<p>每邀请一位好友用您分享的链接注册成功，您可获得" + s.data.object("my", "credits").getIntValue("friendInvited")
                + "积分。</p></body></html>"));
        StubServer.Handler signUp = s.handler("/app/user/account/regist");
        s.route("/rg/regist", r -> {
            JSONObject inviter = s.store.find("persons", "inviteCode", r.need("ic"));
            if (inviter == null) throw new Fail("邀请码无效");
            r.params.put("password", CoreApi.md5(r.need("password")));
            signUp.handle(r);
            int credits = s.data.object("my", "credits").getIntValue("friendInvited");
            credit(s, inviter.getString("partyId"), CT_FRIEND_INVITED, credits, "邀请好友" + r.str("mobile") + "注册");
            return new StubServer.Page("<html><head><meta charset=\"utf-8\"></head><body><h3>注册成功</h3><p>请下载亲伴并登录。</p></body></html>");
        });
    }

    private static String inviteCode(StubServer s, JSONObject person) {
        if (person.getString("inviteCode") == null) person.put("inviteCode", Long.toString(Long.parseLong(s.store.newId()) * 7919, 36).toUpperCase());
        return person.getString("inviteCode");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ credits and sign-in

    private static void credits(StubServer s) {
        s.route("/apptv/credits/self/query", r -> {
            String me = r.partyId(), type = r.str("queryType");
            long available = 0, history = 0, specified = 0;
            for (JSONObject row : s.store.where(CREDITS, c -> me.equals(c.getString("partyId")))) {
                long amount = row.getLongValue("creditsAmount");
                available += amount;
                if (amount > 0) history += amount;
                if (amount > 0 && type.equals(row.getString("creditsType"))) specified += amount;
            }
            JSONObject bean = new JSONObject();
            bean.put("partyId", Long.parseLong(me));
            bean.put("availableCredits", available);
            bean.put("historyCredits", history);
            bean.put("specifiedCredits", "CT_ALL".equals(type) || type.isEmpty() ? history : specified);
            return bean;
        });
        // type: "all", "income" or "used" (anything else: all); queryType: one kind, "" for all.
        s.route("/apptv/credits/history/query", r -> {
            String me = r.partyId(), type = r.str("type"), kind = r.str("queryType");
            List<JSONObject> rows = s.store.where(CREDITS, c -> me.equals(c.getString("partyId"))
                    && (kind.isEmpty() || kind.equals(c.getString("creditsType")))
                    && (!"income".equals(type) || c.getLongValue("creditsAmount") > 0)
                    && (!"used".equals(type) || c.getLongValue("creditsAmount") < 0));
            long total = 0;
            for (JSONObject row : rows) total += row.getLongValue("creditsAmount");
            java.util.Collections.reverse(rows);
            JSONObject pageData = new JSONObject();
            pageData.put("dataList", Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 10), 1));
            JSONObject content = new JSONObject();
            content.put("total", total);
            content.put("pageData", pageData);
            return content;
        });
        s.route("/apptv/usersignin/records/query/thisweek", r -> week(s, r.partyId()));
        s.route("/apptv/usersignin/signin/create", r -> signIn(s, r.partyId(), r.lng("signDate", 0)));
    }

    /** Adds a credit record (negative: credits spent). */
    static void credit(StubServer s, String partyId, String type, long amount, String description) {
        JSONObject row = new JSONObject();
        row.put("creditsId", s.store.newId());
        row.put("partyId", partyId);
        row.put("creditsType", type);
        row.put("creditsAmount", amount);
        row.put("creditsTime", now());
        row.put("description", description);
        s.store.insert(CREDITS, row);
    }

    private static long available(StubServer s, String partyId) {
        long sum = 0;
        for (JSONObject row : s.store.where(CREDITS, c -> partyId.equals(c.getString("partyId")))) sum += row.getLongValue("creditsAmount");
        return sum;
    }

    /**
     * How many days the sign-in calendar runs ahead of the machine's clock (0; tests move it to a
     * day that has earlier days in its week).
     */
    public static volatile int calendarDaysAhead;

    static long now() {
        return System.currentTimeMillis() + calendarDaysAhead * DAY;
    }

    static long today() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The Monday of this week, at midnight. */
    static long monday() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(today());
        int back = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        day.add(Calendar.DAY_OF_MONTH, -back);
        return day.getTimeInMillis();
    }

    private static long dayOf(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static JSONObject signedOn(StubServer s, String partyId, long day) {
        return s.store.first(SIGN_INS, x -> partyId.equals(x.getString("partyId")) && x.getLongValue("day") == day);
    }

    private static int reSignsThisWeek(StubServer s, String partyId) {
        long monday = monday();
        return s.store.where(SIGN_INS, x -> partyId.equals(x.getString("partyId")) && x.getBooleanValue("reSign")
                && x.getLongValue("signedAt") >= monday).size();
    }

    /** The days signed in a row up to the day (the day itself included when signed). */
    private static int daysInRow(StubServer s, String partyId, long day) {
        int days = 0;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(day);
        while (signedOn(s, partyId, at.getTimeInMillis()) != null) {
            days++;
            at.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }

    /** This week's days (Monday first) with the sign-ins and the counts, as SignInForWeekBean reads them. */
    private static JSONObject week(StubServer s, String partyId) {
        long today = today();
        JSONArray days = new JSONArray();
        int signed = 0, reSigned = 0, missed = 0;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(monday());
        for (int i = 0; i < 7; i++, at.add(Calendar.DAY_OF_MONTH, 1)) {
            long day = at.getTimeInMillis();
            JSONObject row = signedOn(s, partyId, day);
            JSONObject entry = new JSONObject();
            entry.put("signInDate", day);
            entry.put("today", day == today);
            entry.put("alreadySignIn", row != null);
            entry.put("reSign", row != null && row.getBooleanValue("reSign"));
            entry.put("creditsValue", row == null ? 0 : row.getIntValue("credits"));
            days.add(entry);
            if (row != null) signed++;
            if (row != null && row.getBooleanValue("reSign")) reSigned++;
            if (row == null && day < today) missed++;
        }
        int free = s.data.object("my", "credits").getIntValue("freeReSignsPerWeek");
        long history = 0;
        for (JSONObject row : s.store.where(CREDITS, c -> partyId.equals(c.getString("partyId")))) {
            if (row.getLongValue("creditsAmount") > 0) history += row.getLongValue("creditsAmount");
        }
        JSONObject bean = new JSONObject();
        bean.put("continuedDays", Math.max(daysInRow(s, partyId, today), daysInRow(s, partyId, today - DAY)));
        bean.put("thisWeekNoSignDays", missed);
        bean.put("thisWeekCanReSignTimes", Math.max(0, free - reSignsThisWeek(s, partyId)));
        bean.put("totalSignTimes", s.store.where(SIGN_INS, x -> partyId.equals(x.getString("partyId"))).size());
        bean.put("thisWeekSignTimes", signed);
        bean.put("thisWeekReSignedTimes", reSigned);
        bean.put("historyCredits", history);
        bean.put("availableCredits", available(s, partyId));
        bean.put("signList", days);
        return bean;
    }

    /**
     * Signs in for today (signDate 0) or, as a make-up, for an earlier day of this week: the week's
     * free make-ups first, then each costs credits. A sign-in earns credits, doubled when it makes
     * seven days in a row.
     */
    private static JSONObject signIn(StubServer s, String partyId, long signDate) throws Fail {
        JSONObject rules = s.data.object("my", "credits");
        long today = today(), day = signDate == 0 ? today : dayOf(signDate);
        boolean reSign = day != today;
        if (day > today) throw new Fail("还没到这一天");
        if (reSign && day < monday()) throw new Fail("只能补签本周的日子");
        if (signedOn(s, partyId, day) != null) throw new Fail("这一天已经签到了");
        boolean paid = reSign && reSignsThisWeek(s, partyId) >= rules.getIntValue("freeReSignsPerWeek");
        if (paid && available(s, partyId) < rules.getIntValue("reSignCost")) throw new Fail("对不起，您的积分不足");
        if (paid) credit(s, partyId, CT_RE_SIGN, -rules.getIntValue("reSignCost"), "补签消耗");
        JSONObject row = new JSONObject();
        row.put("partyId", partyId);
        row.put("day", day);
        row.put("reSign", reSign);
        row.put("signedAt", now());
        s.store.insert(SIGN_INS, row);
        boolean doubled = daysInRow(s, partyId, day) % 7 == 0;
        int credits = rules.getIntValue("signIn") * (doubled ? 2 : 1);
        row.put("credits", credits);
        credit(s, partyId, CT_SIGN_IN, credits, reSign ? "补签" : "签到");
        JSONObject bean = new JSONObject();
        bean.put("alreadySignIn", true);
        bean.put("creditsValue", credits);
        bean.put("doubleCredits", doubled);
        bean.put("noReSignChance", reSignsThisWeek(s, partyId) >= rules.getIntValue("freeReSignsPerWeek"));
        return bean;
    }
}
