/*
 * Server stand-in, part "core": accounts (exists, SMS codes, register, log-in, password reset,
 * log-out), the upload token with the upload itself, the latest ad and version, a user's detail.
 */
package stubserver.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import stubserver.Request;
import stubserver.StubServer;
import stubserver.StubServer.Fail;

public class CoreApi {

    /** SMS code purposes, as the app sends them. */
    static final String SMS_REGISTER = "1", SMS_RESET = "3", SMS_LOGIN = "100";

    public static void register(StubServer s) {
        s.route("/app/user/account/exists", r -> account(s, r.need("mobile")) != null);
        // The content tells whether the code went out (the love-pay screens read it).
        s.route("/app/user/account/sms/send", r -> {
            s.sms.send(r.need("mobile"), r.need("type"));
            return true;
        });
        s.route("/app/user/account/sms/check", r -> {
            String mobile = r.need("mobile");
            boolean right = s.sms.check(mobile, r.need("type"), r.need("validateCode"));
            // A code checked for log-in becomes the password (its MD5), as the app logs in and
            // later logs in again with it.
            JSONObject account = account(s, mobile);
            if (right && SMS_LOGIN.equals(r.str("type")) && account != null) account.put("password", md5(r.str("validateCode")));
            return right;
        });
        s.route("/app/user/account/regist", r -> {
            String mobile = r.need("mobile");
            if (account(s, mobile) != null) throw new Fail("该号码已被使用");
            if (!s.sms.check(mobile, SMS_REGISTER, r.need("validateCode"))) throw new Fail("验证码错误");
            String partyId = s.store.newId();
            JSONObject account = new JSONObject();
            account.put("partyId", partyId);
            account.put("userLoginId", mobile);
            account.put("password", r.need("password"));
            s.store.insert("accounts", account);
            JSONObject person = new JSONObject();
            person.put("partyId", partyId);
            person.put("userLoginId", mobile);
            person.put("nickname", mobile);
            person.put("firstName", "");
            person.put("lastName", "");
            person.put("gender", "");
            person.put("birthDate", 0L);
            s.store.insert("persons", person);
            return null;
        });
        s.route("/app-login", r -> {
            String mobile = r.need("userLoginId");
            JSONObject account = account(s, mobile);
            if (account == null) throw new Fail("该号码没有注册");
            String password = r.need("password");
            if (!password.equalsIgnoreCase(account.getString("password"))) throw new Fail("密码错误");
            return loginContent(s, account, s.store.openSession(account.getString("partyId")));
        });
        s.route("/app/user/account/pwd/find", r -> {
            String mobile = r.need("mobile");
            JSONObject account = account(s, mobile);
            if (account == null) throw new Fail("该号码没有注册");
            if (!s.sms.check(mobile, SMS_RESET, r.need("validateCode"))) throw new Fail("验证码错误");
            account.put("password", r.need("password"));
            return null;
        });
        s.route("/app-logout", r -> {
            s.store.closeSession(r.str("sessionID"));
            return null;
        });
        s.route("/file-cloud/app/upload/token/apply", r -> {
            JSONObject token = new JSONObject();
            token.put("uploadToken", s.store.openSession("upload"));
            token.put("uploadUrl", s.base() + "/upload");
            token.put("downloadUrlPrefix", s.base() + "/dl/");
            return token;
        });
        // The file upload answers without the envelope: {key, hash}, as the app's PostFileResponse reads.
        s.route("/upload", r -> {
            if (!"upload".equals(s.store.sessionParty(r.str("token")))) {
                throw new Fail("上传凭证无效");
            }
            byte[] file = r.files.get("file");
            if (file == null) throw new Fail("没有文件");
            String key = s.store.newId() + fileType(file);
            s.store.putFile(key, file);
            JSONObject reply = new JSONObject();
            reply.put("key", key);
            reply.put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
            return new StubServer.Raw(reply);
        });
        s.route("/pub/common/getLastAd", r -> {
            JSONArray ads = s.data.list("core", "ads");
            long now = System.currentTimeMillis();
            for (int i = ads.size() - 1; i >= 0; i--) {
                JSONObject ad = ads.getJSONObject(i);
                if (ad.getLongValue("endTime") != 0 && ad.getLongValue("endTime") < now) continue;
                JSONObject content = new JSONObject();
                content.putAll(ad);
                String image = ad.getString("image");
                if (s.store.file(image) == null) {
                    try {
                        s.store.putFile(image, Files.readAllBytes(Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), image)));
                    } catch (java.io.IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
                content.put("imageUrl1Url", s.base() + "/dl/" + image);
                return content;
            }
            return null;
        });
        s.route("/common/getLastVersion", r -> {
            JSONObject latest = s.data.object("core", "version");
            JSONObject info = new JSONObject();
            info.putAll(latest);
            info.put("downloadUrl", s.base() + latest.getString("downloadPath"));
            info.put("needUpdate", compareVersions(latest.getString("versionName"), r.str("appVersion")) > 0);
            return info;
        });
        // The web pages of the app (terms, privacy, the guide) from the data file.
        JSONObject pages = s.data.object("core", "pages");
        for (String path : pages.keySet()) {
            s.route(path, r -> new StubServer.Page(pages.getString(path)));
        }
        s.route("/app/person/detail", r -> {
            r.user();
            JSONObject person = s.store.find("persons", "partyId", r.need("partyId"));
            if (person == null) throw new Fail("用户不存在");
            JSONObject detail = new JSONObject();
            detail.putAll(person);
            detail.put("percentOfPesonalInfo", completeness(person));
            if (!r.str("familyId").isEmpty()) detail.put("familyId", r.str("familyId"));
            DevicesApi.tvFields(s, r.partyId(), detail);
            FamilyApi.relativeFields(s, r.partyId(), detail);
            return detail;
        });
    }

    /** The account registered under the phone number, or null. */
    public static JSONObject account(StubServer s, String mobile) {
        return s.store.find("accounts", "userLoginId", mobile);
    }

    /** What the app's LoginContent reads after a log-in. */
    static JSONObject loginContent(StubServer s, JSONObject account, String session) {
        JSONObject person = s.store.find("persons", "partyId", account.getString("partyId"));
        JSONObject userLogin = new JSONObject();
        userLogin.put("partyId", account.getString("partyId"));
        userLogin.put("userLoginId", account.getString("userLoginId"));
        userLogin.put("nickname", person.getString("nickname"));
        userLogin.put("firstName", person.getString("firstName"));
        userLogin.put("lastName", person.getString("lastName"));
        userLogin.put("headPhotoUrl", person.getString("profileImgUrl"));
        userLogin.put("appUserRole", "USER");
        JSONObject personInfo = new JSONObject();
        long birth = person.getLongValue("birthDate");
        personInfo.put("birthDate", birth);
        personInfo.put("age", birth == 0 ? 0 : age(birth));
        personInfo.put("gender", person.getString("gender"));
        personInfo.put("familyId", person.getString("familyId"));
        personInfo.put("muiltiFriendAddUsed", person.getBooleanValue("muiltiFriendAddUsed"));
        JSONObject content = new JSONObject();
        content.put("sessionID", session);
        content.put("userLogin", userLogin);
        content.put("personInfo", personInfo);
        content.put("caasUserName", "");
        content.put("appDownloadUrl", s.base() + "/pub/app/download");
        content.put("guidePageUrl", s.base() + "/apptv/guide/page");
        content.put("todaySigned", false);
        content.put("vipLevel", "0");
        return content;
    }

    /** The share of the profile's fields that are filled, in percent. */
    static int completeness(JSONObject person) {
        String[] fields = {"firstName", "lastName", "nickname", "gender", "birthDate", "profileImgUrl", "occupation",
                "height", "weight", "address", "minorityDesc", "hobbyList"};
        int filled = 0;
        for (String field : fields) {
            Object value = person.get(field);
            if (value != null && !"".equals(value.toString()) && !"0".equals(value.toString()) && !"[]".equals(value.toString())) filled++;
        }
        return filled * 100 / fields.length;
    }

    static int age(long birthMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMillis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--;
        return Math.max(age, 0);
    }

    /** Positive when a is a later version than b ("1.2.0" against "1.1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p - q;
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fileType(byte[] file) {
        if (file.length > 3 && (file[0] & 0xff) == 0x89 && file[1] == 'P') return ".png";
        if (file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8) return ".jpg";
        return "";
    }

    /** The lower-case hex MD5 of the text, as the app's MD5Util makes it. */
    public static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
