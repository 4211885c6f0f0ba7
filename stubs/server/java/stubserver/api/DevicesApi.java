/*
 * Server stand-in, part "devices": trackers (device info and settings, position, track, fences,
 * family numbers, Wi-Fi, commands, recordings of the surroundings, voice reminders), the user's
 * own reminders with their push when they are due, and TV boxes (binding, home, remark name,
 * elder's profile, the list to share a family show with, the show forwarded to a box; a box takes
 * the friend requests sent to it). The trackers and TV boxes themselves are devices: what they
 * report (points, Wi-Fi networks, recordings) comes from data/devices.json; what the app sets is
 * stored.
 */
package stubserver.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import stubserver.Request;
import stubserver.StubServer;
import stubserver.StubServer.Fail;

public class DevicesApi {

    private static final String P = "/apptv/device/aiqiangua/";
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** A device holds at most this many voice reminders. */
    static final int MAX_ALERTS = 4;
    /** The relations a TV box can have to the user's homes. */
    static final List<String> HOMES = java.util.Arrays.asList("REL_TYPE_SELF", "REL_TYPE_GF", "REL_TYPE_PR", "REL_TYPE_WPR");

    public static void register(StubServer s) {
        tvBoxes(s);
        s.route(P + "getDeviceInfo", r -> deviceInfo(s, tracker(s, r)));
        s.route(P + "setDeviceInfo", r -> setDeviceInfo(s, r, tracker(s, r)));
        s.route(P + "getLocationdata", r -> location(s, tracker(s, r)));
        s.route(P + "openDeviceAction", r -> action(s, r, tracker(s, r)));
        s.route(P + "getAiqianguaFencesList", r -> fences(s, tracker(s, r)));
        s.route(P + "setAiqianguaFences", r -> setFence(s, r, tracker(s, r)));
        s.route(P + "delAiqianguaFences", r -> {
            JSONObject t = tracker(s, r);
            String infoId = r.need("infoId");
            if (s.store.delete("tracker_fences", f -> infoId.equals(f.getString("infoid")) && t.getString("deviceId").equals(f.getString("deviceid"))) == 0) {
                throw new Fail("围栏不存在");
            }
            return true;
        });
        s.route(P + "getAiqianguaTrailDateList", r -> trailDates(s, r, tracker(s, r)));
        s.route(P + "getAiqianguaTrailListByDate", r -> trail(s, r, tracker(s, r)));
        s.route(P + "getAiqianguaSosNumberList", r -> numbers(s, tracker(s, r)));
        s.route(P + "setAiqianguaSosNumber", r -> setNumber(s, r, tracker(s, r)));
        s.route(P + "getAiqianguaWifiList", r -> device(s, tracker(s, r)).getJSONArray("wifi"));
        s.route(P + "getTrailTimeList", r -> {
            r.user();
            return s.data.list("devices", "trailTimes");
        });
        s.route(P + "getServiceCategoryList", r -> {
            r.user();
            return s.data.list("devices", "serviceCategories");
        });
        s.route(P + "getAlertCategoryList", r -> {
            r.user();
            return s.data.list("devices", "alertCategories");
        });
        s.route(P + "deviceEnvVoiceList", r -> voices(s, tracker(s, r)));
        s.route(P + "getAiqianguaAlertList", r -> alerts(s, r, tracker(s, r)));
        s.route(P + "setAiqianguaAlert", r -> setAlert(s, r, tracker(s, r)));
        s.route(P + "delAiqianguaAlert", r -> {
            JSONObject t = tracker(s, r);
            String infoId = r.need("infoId");
            if (s.store.delete("tracker_alerts", a -> infoId.equals(a.getString("infoId")) && t.getString("deviceId").equals(a.getString("deviceid"))) == 0) {
                throw new Fail("提醒不存在");
            }
            return true;
        });
        s.route("/app/remind/create", r -> createRemind(s, r));
        s.route("/apptv/remind/myCreatedRemindList", r -> remindList(s, r));
        s.route("/apptv/remind/update", r -> updateRemind(s, r));
        s.route("/app/remind/delete", r -> {
            String me = r.partyId(), id = r.need("remindId");
            if (s.store.delete("reminds", x -> id.equals(x.getString("remindId")) && me.equals(x.getString("createPartyId"))) == 0) {
                throw new Fail("提醒不存在");
            }
            return null;
        });
        s.route("/apptv/remind/canRemindList", r -> canRemind(s, r.user()));
        s.route("/app/tvadminbind2/appSubmitDatas", r -> bindTv(s, r));
        s.route("/app/tvadminbind2/updateUserBind", r -> {
            JSONObject rel = tvRelation(s, r.partyId(), r.need("tvPartyId"));
            rel.put("relationType", home(r.need("type")));
            return null;
        });
        s.route("/app/tvadminbind2/deleteTvUserRelation", r -> {
            String me = r.partyId(), tv = r.need("tvPartyId");
            if (s.store.delete("tv_relations", x -> me.equals(x.getString("partyId")) && tv.equals(x.getString("tvPartyId"))) == 0) {
                throw new Fail("你还没有添加这台电视");
            }
            return null;
        });
        s.route("/apptv/family/updateTvRemarkName", r -> {
            JSONObject rel = tvRelation(s, r.partyId(), r.need("tvPartyId"));
            rel.put("tvRemarkName", r.need("tvRemarkName").trim());
            return null;
        });
        s.route("/app/tvadminbind/appSubmitDatas", r -> tvProfile(s, r));
        s.route("/im-busi/app/friend/listTV", r -> tvList(s, r.partyId()));
        s.route("/app/familyShow/forward/add", r -> {
            String me = r.partyId(), tv = r.need("partyId");
            JSONObject show = s.store.find("familyShows", "id", r.need("familyShowId"));
            if (show == null) throw new Fail("家族秀不存在");
            tvRelation(s, me, tv);
            s.store.insert("tv_show_forwards", new JSONObject().fluentPut("familyShowId", show.getString("id"))
                    .fluentPut("tvPartyId", tv).fluentPut("fromPartyId", me).fluentPut("time", System.currentTimeMillis()));
            return null;
        });
        remindPusher(s);
    }

    // ------------------------------------------------------------------ trackers

    private static final Object TRACKERS = new Object();

    /** The stored state of the request's tracker, made from the device's data on first use. */
    static JSONObject tracker(StubServer s, Request r) throws Fail {
        r.user();
        String id = r.need("deviceId");
        synchronized (TRACKERS) {
            JSONObject row = s.store.find("trackers", "deviceId", id);
            if (row != null) return row;
            JSONObject device = catalogue(s, id);
            if (device == null) throw new Fail("设备不存在");
            row = new JSONObject();
            row.put("deviceId", id);
            row.put("infoId", s.store.newId());
            row.put("simphone", device.getString("simphone"));
            defaults(row);
            return s.store.insert("trackers", row);
        }
    }

    /** The settings a tracker has when new and after a factory reset. */
    private static void defaults(JSONObject row) {
        row.put("mute", "N");
        row.put("trail", "Y");
        row.put("trailTime", "10");
        row.put("wifi", "");
        row.put("tel", "N");
    }

    private static JSONObject catalogue(StubServer s, String deviceId) {
        JSONArray trackers = s.data.list("devices", "trackers");
        for (int i = 0; i < trackers.size(); i++) {
            if (deviceId.equals(trackers.getJSONObject(i).getString("deviceId"))) return trackers.getJSONObject(i);
        }
        return null;
    }

    /** What the device itself reports. */
    private static JSONObject device(StubServer s, JSONObject tracker) {
        return catalogue(s, tracker.getString("deviceId"));
    }

    static JSONObject deviceInfo(StubServer s, JSONObject t) {
        JSONObject device = device(s, t);
        JSONObject c = new JSONObject();
        c.put("deviceid", t.getString("deviceId"));
        c.put("imei", t.getString("deviceId"));
        c.put("infoid", t.getString("infoId"));
        c.put("name", device.getString("name"));
        c.put("type", device.getString("type"));
        c.put("softwareversion", device.getString("softwareVersion"));
        for (String key : new String[]{"simphone", "mute", "trail", "trailTime", "wifi", "tel"}) c.put(key, t.getString(key));
        c.put("remainingpower", device.getBooleanValue("online") ? "80" : "0");
        c.put("partyId", t.getString("userPartyId"));
        JSONObject vo = new JSONObject();
        vo.put("devidentity", t.getString("deviceId"));
        vo.put("deviceid", t.getString("deviceId"));
        vo.put("productname", device.getString("name"));
        vo.put("primaryproductcategoryid", "CL000150");
        vo.put("devicebound", true);
        vo.put("imgurl", new JSONArray());
        c.put("healthdevicevo", vo);
        JSONObject user = t.getString("userPartyId") == null ? null : s.store.find("persons", "partyId", t.getString("userPartyId"));
        if (user != null) {
            JSONObject p = new JSONObject();
            p.put("partyId", user.getString("partyId"));
            p.put("firstName", user.getString("firstName"));
            p.put("lastName", user.getString("lastName"));
            p.put("familyCallName", t.getString("userCallName"));
            p.put("gender", user.getString("gender") == null ? "" : user.getString("gender"));
            p.put("fullProfileImgUrl", user.getString("profileImgUrl"));
            c.put("personVO", p);
        }
        return c;
    }

    /** type: 0 mute, 1 track, 2 reporting interval, 3 Wi-Fi, 4 family calls only, 5 user, 6 SIM number. */
    static Object setDeviceInfo(StubServer s, Request r, JSONObject t) throws Fail {
        String value = r.str("value").trim();
        switch (r.integer("type", -1)) {
            case 0:
                t.put("mute", yesNo(value));
                break;
            case 1:
                t.put("trail", yesNo(value));
                break;
            case 2:
                if (!has(s.data.list("devices", "trailTimes"), "enumId", value)) throw new Fail("不支持的定位频率");
                t.put("trailTime", value);
                break;
            case 3:
                // The device can only join a network it sees.
                if (!has(device(s, t).getJSONArray("wifi"), "ssid", value)) return false;
                t.put("wifi", value);
                break;
            case 4:
                t.put("tel", yesNo(value));
                break;
            case 5:
                JSONObject person = s.store.find("persons", "partyId", value);
                if (person == null) throw new Fail("使用者不存在");
                t.put("userPartyId", value);
                JSONObject kin = FamilyApi.friend(s, r.partyId(), value);
                t.put("userCallName", value.equals(r.partyId()) ? "自己" : kin == null ? "" : kin.getString("familyCallName"));
                break;
            case 6:
                if (!value.matches("\\d{5,15}")) throw new Fail("号码格式不对");
                t.put("simphone", value);
                break;
            default:
                throw new Fail("不支持的设置");
        }
        return true;
    }

    private static String yesNo(String value) throws Fail {
        if (!"Y".equals(value) && !"N".equals(value)) throw new Fail("取值只能是Y或N");
        return value;
    }

    private static boolean has(JSONArray list, String field, String value) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(field))) return true;
        }
        return false;
    }

    static long midnight(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * When the device reported an entry of its data: a day before today at its clock time, or
     * today at the fraction "at" of the time gone since midnight.
     */
    private static long reportedAt(JSONObject entry, long now) {
        long today = midnight(now);
        if (entry.getIntValue("day") == 0 && entry.containsKey("at")) {
            return today + (long) ((now - today) * entry.getDoubleValue("at"));
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        c.add(Calendar.DAY_OF_MONTH, -entry.getIntValue("day"));
        String[] hm = entry.getString("time").split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        return c.getTimeInMillis();
    }

    /** The points the device reported until now, oldest first, each with its time. */
    private static List<JSONObject> points(StubServer s, JSONObject t) {
        long now = System.currentTimeMillis();
        JSONArray all = device(s, t).getJSONArray("points");
        List<JSONObject> points = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            JSONObject p = all.getJSONObject(i).clone();
            p.put("time", reportedAt(p, now));
            if (p.getLongValue("time") <= now) points.add(p);
        }
        points.sort(Comparator.comparingLong(p -> p.getLongValue("time")));
        return points;
    }

    static Object location(StubServer s, JSONObject t) throws Fail {
        List<JSONObject> points = points(s, t);
        if (points.isEmpty()) throw new Fail("设备还没有定位");
        JSONObject last = points.get(points.size() - 1);
        boolean online = device(s, t).getBooleanValue("online");
        JSONObject point = new JSONObject();
        point.put("type", "Point");
        point.put("coordinates", new JSONArray(java.util.Arrays.asList(last.getDouble("lon"), last.getDouble("lat"))));
        JSONObject locationdata = new JSONObject();
        locationdata.put("point", point);
        locationdata.put("accuracy", 20);
        JSONObject rawdata = new JSONObject();
        rawdata.put("locationdata", locationdata);
        rawdata.put("online", online);
        rawdata.put("remainingPower", online ? 80 : 0);
        JSONObject c = new JSONObject();
        c.put("address", last.getString("address"));
        c.put("city", last.getString("city"));
        c.put("coordinateslatitude", String.valueOf(last.getDouble("lat")));
        c.put("coordinateslongitude", String.valueOf(last.getDouble("lon")));
        c.put("timebegin", String.valueOf(last.getLongValue("time")));
        c.put("online", online ? "Y" : "N");
        c.put("type", "GPS");
        c.put("rawdata", rawdata);
        return c;
    }

    static Object trailDates(StubServer s, Request r, JSONObject t) {
        int year = r.integer("year", 0), month = r.integer("month", 0);
        TreeSet<Long> days = new TreeSet<>();
        Calendar c = Calendar.getInstance();
        for (JSONObject p : points(s, t)) {
            c.setTimeInMillis(p.getLongValue("time"));
            if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month) days.add(midnight(p.getLongValue("time")));
        }
        return new ArrayList<>(days);
    }

    static Object trail(StubServer s, Request r, JSONObject t) {
        long day = midnight(r.lng("date", System.currentTimeMillis()));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : points(s, t)) {
            long time = p.getLongValue("time");
            if (time < day || time >= day + DAY) continue;
            JSONObject row = new JSONObject();
            row.put("address", p.getString("address"));
            row.put("city", p.getString("city"));
            row.put("lat", p.getDouble("lat"));
            row.put("lon", p.getDouble("lon"));
            row.put("timebegin", time);
            row.put("datebegin", day);
            row.put("deviceid", t.getString("deviceId"));
            row.put("infoid", t.getString("infoId"));
            row.put("biztype", "GPS");
            rows.add(row);
        }
        int index = Math.max(1, r.integer("pageIndex", 1)), size = Math.max(1, r.integer("pageSize", 20));
        int pages = (rows.size() + size - 1) / size;
        JSONObject c = new JSONObject();
        c.put("datalist", stubserver.Store.page(rows, index, size, 1));
        c.put("listsize", rows.size());
        c.put("viewindex", index);
        c.put("viewsize", size);
        c.put("pagecount", pages);
        c.put("prepage", Math.max(1, index - 1));
        c.put("nextpage", Math.min(Math.max(pages, 1), index + 1));
        JSONArray range = new JSONArray();
        for (int i = 1; i <= pages; i++) range.add(i);
        c.put("pagerange", range);
        return c;
    }

    static Object fences(StubServer s, JSONObject t) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : s.store.where("tracker_fences", f -> t.getString("deviceId").equals(f.getString("deviceid")))) {
            list.add(f.clone());
        }
        return list;
    }

    /** A fence: its outline ("lat,lon;..." closed on its first point), hours and weekdays. */
    static Object setFence(StubServer s, Request r, JSONObject t) throws Fail {
        String area = r.need("safeArea");
        String[] points = area.split(";");
        if (points.length < 4) throw new Fail("围栏至少要三个点");
        for (String point : points) {
            String[] latLon = point.trim().split(",");
            try {
                if (latLon.length != 2 || Math.abs(Double.parseDouble(latLon[0])) > 90 || Math.abs(Double.parseDouble(latLon[1])) > 180) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                throw new Fail("围栏的点不对");
            }
        }
        String begin = r.need("timeBegin"), end = r.need("timeEnd"), freq = r.need("freq");
        if (!begin.matches("([01]\\d|2[0-3]):[0-5]\\d") || !end.matches("([01]\\d|2[0-3]):[0-5]\\d")) throw new Fail("时间格式不对");
        if (!freq.matches("[1-7](,[1-7])*")) throw new Fail("重复日不对");
        String infoId = r.str("infoId");
        JSONObject fence;
        if (infoId.isEmpty()) {
            fence = new JSONObject();
            fence.put("infoid", s.store.newId());
            fence.put("deviceid", t.getString("deviceId"));
            fence.put("enable", 1);
            s.store.insert("tracker_fences", fence);
        } else {
            fence = s.store.first("tracker_fences", f -> infoId.equals(f.getString("infoid")) && t.getString("deviceId").equals(f.getString("deviceid")));
            if (fence == null) throw new Fail("围栏不存在");
        }
        fence.put("safeArea", area);
        fence.put("timeBegin", begin);
        fence.put("timeEnd", end);
        fence.put("freq", freq);
        return true;
    }

    /** Family numbers 1 and 2 as set, the service number (3) of the device. */
    static Object numbers(StubServer s, JSONObject t) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : s.store.where("tracker_numbers", n -> t.getString("deviceId").equals(n.getString("deviceId")))) {
            JSONObject row = new JSONObject();
            row.put("sortNo", n.getString("sortNo"));
            row.put("name", n.getString("name"));
            row.put("num", n.getString("num"));
            list.add(row);
        }
        list.sort(Comparator.comparing(n -> n.getString("sortNo")));
        JSONObject service = device(s, t).getJSONObject("service");
        if (service != null) {
            JSONObject row = new JSONObject();
            row.put("sortNo", "3");
            row.putAll(service);
            list.add(row);
        }
        return list;
    }

    static Object setNumber(StubServer s, Request r, JSONObject t) throws Fail {
        String sortNo = r.need("sortNo"), name = r.need("name").trim(), phone = r.need("phone").trim();
        if (!"1".equals(sortNo) && !"2".equals(sortNo)) throw new Fail("只能设置亲情号码1和2");
        if (name.length() > 4) throw new Fail("名字不能超过四个字");
        if (!phone.matches("\\d{3,15}")) throw new Fail("电话号码格式不对");
        JSONObject row = s.store.first("tracker_numbers", n -> t.getString("deviceId").equals(n.getString("deviceId")) && sortNo.equals(n.getString("sortNo")));
        if (row == null) {
            row = new JSONObject();
            row.put("deviceId", t.getString("deviceId"));
            row.put("sortNo", sortNo);
            s.store.insert("tracker_numbers", row);
        }
        row.put("name", name);
        row.put("num", phone);
        return null;
    }

    /** Commands to the device; false when the device is not online to take them. */
    static Object action(StubServer s, Request r, JSONObject t) throws Fail {
        String action = r.need("action");
        if (!java.util.Arrays.asList("ring", "restart", "restore", "monitor").contains(action)) throw new Fail("不支持的操作");
        if (!device(s, t).getBooleanValue("online")) return false;
        String id = t.getString("deviceId");
        if ("restore".equals(action)) {
            defaults(t);
            s.store.delete("tracker_numbers", n -> id.equals(n.getString("deviceId")));
            s.store.delete("tracker_fences", f -> id.equals(f.getString("deviceid")));
        } else if ("monitor".equals(action)) {
            // The device records its surroundings now.
            JSONObject voice = new JSONObject();
            voice.put("deviceId", id);
            voice.put("time", System.currentTimeMillis());
            s.store.insert("tracker_voices", voice);
        }
        return true;
    }

    /** The recordings of the surroundings, newest first: those the device made before and those asked for. */
    static Object voices(StubServer s, JSONObject t) {
        String url = voiceFile(s);
        long now = System.currentTimeMillis();
        List<Long> times = new ArrayList<>();
        JSONArray made = device(s, t).getJSONArray("voices");
        for (int i = 0; i < made.size(); i++) times.add(reportedAt(made.getJSONObject(i), now));
        for (JSONObject v : s.store.where("tracker_voices", v -> t.getString("deviceId").equals(v.getString("deviceId")))) {
            times.add(v.getLongValue("time"));
        }
        times.sort(Comparator.reverseOrder());
        List<JSONObject> list = new ArrayList<>();
        for (long time : times) {
            JSONObject date = new JSONObject();
            date.put("$date", time);
            JSONObject row = new JSONObject();
            row.put("url", url);
            row.put("voice_time", date);
            list.add(row);
        }
        return list;
    }

    /** The address of the device's recording, stored once from data/voice.amr. */
    private static String voiceFile(StubServer s) {
        synchronized (TRACKERS) {
            if (s.store.file("voice.amr") == null) {
                try {
                    s.store.putFile("voice.amr", Files.readAllBytes(Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), "voice.amr")));
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return s.base() + "/dl/voice.amr";
    }

    // ------------------------------------------------------------------ voice reminders of a tracker

    static Object alerts(StubServer s, Request r, JSONObject t) throws Fail {
        String me = r.partyId();
        JSONObject device = device(s, t);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : s.store.where("tracker_alerts", a -> t.getString("deviceId").equals(a.getString("deviceid")))) {
            JSONObject row = a.clone();
            row.remove("createdBy");
            row.put("deviceName", device.getString("name"));
            row.put("deviceImg", "");
            row.put("editInfo", me.equals(a.getString("createdBy")) ? "Y" : "N");
            list.add(row);
        }
        return list;
    }

    /** type 1 adds a reminder, type 2 changes the one of infoId. */
    static Object setAlert(StubServer s, Request r, JSONObject t) throws Fail {
        String me = r.partyId();
        String name = r.need("name").trim(), category = r.need("category"), sub = r.str("subCategory");
        JSONObject kind = null;
        JSONArray kinds = s.data.list("devices", "alertCategories");
        for (int i = 0; i < kinds.size(); i++) if (category.equals(kinds.getJSONObject(i).getString("id"))) kind = kinds.getJSONObject(i);
        if (kind == null) throw new Fail("提醒类别不存在");
        if (!sub.isEmpty() && !has(kind.getJSONArray("subcategorylist"), "id", sub)) throw new Fail("提醒类别不存在");
        String upfile = r.need("upfile");
        if (s.store.file(upfile) == null) throw new Fail("提醒语音不存在");
        String days = remindDays(r.need("remindDays"));
        long time = r.lng("remindTime", -1);
        if (time <= 0) throw new Fail("提醒时间不对");
        String enable = r.str("enable").isEmpty() ? "1" : r.str("enable");
        if (!"1".equals(enable) && !"0".equals(enable)) throw new Fail("开关只能是1或0");
        JSONObject alert;
        if (r.integer("type", 1) == 2) {
            String infoId = r.need("infoId");
            alert = s.store.first("tracker_alerts", a -> infoId.equals(a.getString("infoId")) && t.getString("deviceId").equals(a.getString("deviceid")));
            if (alert == null) throw new Fail("提醒不存在");
        } else {
            synchronized (TRACKERS) {
                if (s.store.where("tracker_alerts", a -> t.getString("deviceId").equals(a.getString("deviceid"))).size() >= MAX_ALERTS) {
                    throw new Fail("每台设备最多" + MAX_ALERTS + "条提醒");
                }
                alert = new JSONObject();
                alert.put("infoId", s.store.newId());
                alert.put("deviceid", t.getString("deviceId"));
                alert.put("createdBy", me);
                s.store.insert("tracker_alerts", alert);
            }
        }
        alert.put("name", name);
        alert.put("category", category);
        alert.put("subCategory", sub);
        alert.put("upfile", upfile);
        alert.put("remindDays", days);
        alert.put("remindTime", String.valueOf(time));
        alert.put("enable", Integer.parseInt(enable));
        return alert;
    }

    /** "0" for once, else weekdays 1 (Monday) to 7 (Sunday), comma-separated. */
    private static String remindDays(String days) throws Fail {
        if (!"0".equals(days) && !days.matches("[1-7](,[1-7])*")) throw new Fail("重复日不对");
        return days;
    }

    // ------------------------------------------------------------------ the user's reminders

    /**
     * Who the user may set reminders for: the user, the user's relatives (the family part's
     * friends) and the TV boxes the user has added.
     */
    static List<JSONObject> canRemind(StubServer s, JSONObject account) {
        String me = account.getString("partyId");
        List<JSONObject> list = new ArrayList<>();
        JSONObject self = s.store.find("persons", "partyId", me);
        JSONObject mine = new JSONObject();
        mine.put("partyId", me);
        mine.put("familyCallName", "自己");
        mine.put("tvRemarkName", "");
        mine.put("nickname", self.getString("nickname"));
        mine.put("profileImgUrl", self.getString("profileImgUrl"));
        list.add(mine);
        for (JSONObject kin : FamilyApi.friendsOf(s, me)) {
            JSONObject person = s.store.find("persons", "partyId", kin.getString("friendPartyId"));
            if (person == null || person.getBooleanValue("tvUser")) continue;
            JSONObject row = new JSONObject();
            row.put("partyId", person.getString("partyId"));
            row.put("familyCallName", kin.getString("familyCallName"));
            row.put("tvRemarkName", "");
            row.put("nickname", person.getString("nickname"));
            row.put("profileImgUrl", person.getString("profileImgUrl"));
            list.add(row);
        }
        for (JSONObject rel : s.store.where("tv_relations", x -> me.equals(x.getString("partyId")))) {
            JSONObject tv = s.store.find("persons", "partyId", rel.getString("tvPartyId"));
            if (tv == null) continue;
            JSONObject row = new JSONObject();
            row.put("partyId", tv.getString("partyId"));
            row.put("familyCallName", "电视");
            row.put("tvRemarkName", remarkOrName(rel, tv));
            row.put("nickname", tv.getString("nickname"));
            row.put("tvUser", true);
            list.add(row);
        }
        return list;
    }

    private static String remarkOrName(JSONObject relation, JSONObject tv) {
        String remark = relation.getString("tvRemarkName");
        return remark == null || remark.isEmpty() ? tv.getString("nickname") : remark;
    }

    private static String remindable(StubServer s, JSONObject account, String partyId) throws Fail {
        for (JSONObject p : canRemind(s, account)) if (p.getString("partyId").equals(partyId)) return partyId;
        throw new Fail("不能给TA设置提醒");
    }

    private static String ring(String ringId) throws Fail {
        if (!ringId.matches("000[1-4]")) throw new Fail("铃声不存在");
        return ringId;
    }

    static Object createRemind(StubServer s, Request r) throws Fail {
        JSONObject account = r.user();
        String partyId = remindable(s, account, r.need("remindPartyId"));
        String text = r.str("remindText").trim(), voice = r.str("voiceUrl");
        if (text.isEmpty() && voice.isEmpty()) throw new Fail("提醒内容不能为空");
        if (!voice.isEmpty() && s.store.file(voice) == null) throw new Fail("提醒语音不存在");
        String days = remindDays(r.need("remindDays"));
        long time = r.lng("remindTime", -1);
        if (time <= 0) throw new Fail("提醒时间不对");
        if ("0".equals(days) && time < System.currentTimeMillis() / 60000 * 60000) throw new Fail("提醒时间已过");
        JSONObject row = new JSONObject();
        row.put("remindId", s.store.newId());
        row.put("createPartyId", account.getString("partyId"));
        row.put("createTime", System.currentTimeMillis());
        row.put("remindPartyId", partyId);
        row.put("remindText", voice.isEmpty() ? text : "");
        row.put("voiceUrl", voice);
        row.put("voiceLenSeconds", voice.isEmpty() ? "" : String.valueOf(r.integer("voiceLenSeconds", 0)));
        row.put("remindTime", time);
        row.put("remindDays", days);
        row.put("ringId", ring(r.need("ringId")));
        row.put("nextFire", nextFire(time, days, System.currentTimeMillis()));
        return s.store.insert("reminds", row);
    }

    static Object updateRemind(StubServer s, Request r) throws Fail {
        JSONObject account = r.user();
        String id = r.need("remindId");
        JSONObject row = s.store.first("reminds", x -> id.equals(x.getString("remindId")) && account.getString("partyId").equals(x.getString("createPartyId")));
        if (row == null) throw new Fail("提醒不存在");
        String partyId = remindable(s, account, r.need("partyId"));
        String days = remindDays(r.need("remindDays"));
        long time = r.lng("remindTime", -1);
        if (time <= 0) throw new Fail("提醒时间不对");
        row.put("remindPartyId", partyId);
        row.put("remindDays", days);
        row.put("remindTime", time);
        row.put("ringId", ring(r.need("ringId")));
        if (row.getString("voiceUrl").isEmpty()) row.put("remindText", r.str("remindText"));
        row.put("nextFire", nextFire(time, days, System.currentTimeMillis()));
        return null;
    }

    /** One page of the reminders the user made, newest first, as RemindBean reads them. */
    static Object remindList(StubServer s, Request r) throws Fail {
        JSONObject account = r.user();
        String me = account.getString("partyId");
        List<JSONObject> rows = s.store.where("reminds", x -> me.equals(x.getString("createPartyId")));
        rows.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("createTime")).reversed());
        List<JSONObject> beans = new ArrayList<>();
        for (JSONObject x : rows) {
            JSONObject bean = x.clone();
            bean.remove("nextFire");
            bean.remove("voiceUrl");
            JSONObject who = s.store.find("persons", "partyId", x.getString("remindPartyId"));
            JSONObject kin = FamilyApi.friend(s, me, x.getString("remindPartyId"));
            bean.put("remindPartyPersonName", who == null ? "" : me.equals(x.getString("remindPartyId")) ? "自己" : kin != null ? kin.getString("familyCallName") : who.getString("nickname"));
            bean.put("remindPartyImg", who == null ? "" : who.getString("profileImgUrl"));
            JSONObject rel = s.store.first("tv_relations", t -> me.equals(t.getString("partyId")) && x.getString("remindPartyId").equals(t.getString("tvPartyId")));
            bean.put("tvRemarkName", rel == null ? "" : rel.getString("tvRemarkName"));
            bean.put("voiceFullUrl", x.getString("voiceUrl").isEmpty() ? "" : s.base() + "/dl/" + x.getString("voiceUrl"));
            bean.put("remindPeriod", "0".equals(x.getString("remindDays")) ? 0 : "1,2,3,4,5,6,7".equals(x.getString("remindDays")) ? 1 : 2);
            beans.add(bean);
        }
        int index = Math.max(1, r.integer("viewIndex", 1)), size = r.integer("viewSize", 10);
        JSONObject c = new JSONObject();
        c.put("dataList", stubserver.Store.page(beans, index, size, 1));
        c.put("listSize", beans.size());
        c.put("viewIndex", index);
        c.put("viewSize", size);
        return c;
    }

    /**
     * When a reminder goes off next: a one-time reminder at its time, a repeating one at its clock
     * time on the next of its weekdays (this minute counts); 0 when a one-time reminder is past.
     */
    static long nextFire(long time, String days, long now) {
        long minute = now / 60000 * 60000;
        if ("0".equals(days)) return time >= minute ? time : 0;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 8; i++) {
            int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            if (("," + days + ",").contains("," + weekday + ",") && c.getTimeInMillis() >= minute) return c.getTimeInMillis();
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return 0;
    }

    /**
     * Pushes each reminder that is due to the person it is for (a notice of type 69), once the
     * person is connected; a reminder missed by more than a minute waits for its next time.
     */
    private static void remindPusher(StubServer s) {
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "stub-reminders");
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleWithFixedDelay(() -> {
            try {
                tvBoxesAccept(s);
                long now = System.currentTimeMillis();
                for (JSONObject x : s.store.where("reminds", x -> x.getLongValue("nextFire") > 0 && x.getLongValue("nextFire") <= now)) {
                    boolean sent = s.push.send(x.getString("remindPartyId"), remindPush(s, x));
                    if (sent || now - x.getLongValue("nextFire") > 60000) {
                        x.put("nextFire", "0".equals(x.getString("remindDays")) ? 0 : nextFire(x.getLongValue("remindTime"), x.getString("remindDays"), now + 60000));
                    }
                }
            } catch (RuntimeException e) {
                // One bad row stops neither the reminders nor the TV boxes.
                e.printStackTrace();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    static JSONObject remindPush(StubServer s, JSONObject x) {
        JSONObject content = new JSONObject();
        content.put("remindId", x.getString("remindId"));
        content.put("remindDays", x.getString("remindDays"));
        content.put("remindText", x.getString("remindText"));
        content.put("remindTime", x.getLongValue("remindTime"));
        content.put("ringId", x.getString("ringId"));
        content.put("voiceUrl", x.getString("voiceUrl").isEmpty() ? "" : s.base() + "/dl/" + x.getString("voiceUrl"));
        content.put("voiceLenSeconds", x.getString("voiceLenSeconds").isEmpty() ? 0 : Integer.parseInt(x.getString("voiceLenSeconds")));
        JSONObject push = new JSONObject();
        push.put("sendType", 5);
        push.put("contentType", 69);
        push.put("content", content.toJSONString());
        push.put("createTime", System.currentTimeMillis());
        return push;
    }

    // ------------------------------------------------------------------ TV boxes

    /** The TV boxes there are: persons (TV users) with their numbers. */
    private static void tvBoxes(StubServer s) {
        JSONArray boxes = s.data.list("devices", "tvBoxes");
        for (int i = 0; i < boxes.size(); i++) {
            JSONObject box = boxes.getJSONObject(i);
            if (s.store.find("persons", "partyId", box.getString("partyId")) != null) continue;
            JSONObject person = new JSONObject();
            person.put("partyId", box.getString("partyId"));
            person.put("userLoginId", box.getString("userLoginId"));
            person.put("nickname", box.getString("nickname"));
            person.put("firstName", "");
            person.put("lastName", "");
            person.put("gender", "");
            person.put("birthDate", 0L);
            person.put("tvUser", true);
            s.store.insert("persons", person);
        }
    }

    private static String home(String type) throws Fail {
        if (!HOMES.contains(type)) throw new Fail("请选择设备归属的家");
        return type;
    }

    /** The user's link to a TV box; refused when the user has not added it. */
    private static JSONObject tvRelation(StubServer s, String me, String tvPartyId) throws Fail {
        JSONObject rel = s.store.first("tv_relations", x -> me.equals(x.getString("partyId")) && tvPartyId.equals(x.getString("tvPartyId")));
        if (rel == null) throw new Fail("你还没有添加这台电视");
        return rel;
    }

    private static JSONObject link(StubServer s, String me, String tvPartyId) {
        synchronized (TRACKERS) {
            JSONObject rel = s.store.first("tv_relations", x -> me.equals(x.getString("partyId")) && tvPartyId.equals(x.getString("tvPartyId")));
            if (rel != null) return rel;
            rel = new JSONObject();
            rel.put("partyId", me);
            rel.put("tvPartyId", tvPartyId);
            rel.put("tvRemarkName", "");
            // The first to bind a TV box is its administrator.
            rel.put("admin", s.store.first("tv_relations", x -> tvPartyId.equals(x.getString("tvPartyId")) && x.getBooleanValue("admin")) == null);
            return s.store.insert("tv_relations", rel);
        }
    }

    /**
     * A TV box takes every friend request sent to it (the messages part's friendApplies): the two
     * become friends, and the box is one of the user's TV boxes.
     */
    private static void tvBoxesAccept(StubServer s) {
        for (JSONObject apply : s.store.where("friendApplies", x -> {
            JSONObject to = s.store.find("persons", "partyId", x.getString("toPartyId"));
            return to != null && to.getBooleanValue("tvUser");
        })) {
            String from = apply.getString("fromPartyId"), tv = apply.getString("toPartyId");
            s.store.delete("friendApplies", x -> x == apply);
            // Accepted as part messages accepts a friend request.
            FamilyApi.relate(s, from, tv, apply.getString("relativeId"));
            link(s, from, tv).put("relativeId", apply.getString("relativeId"));
        }
    }

    /** The user's TV boxes as the app's Friend reads them. */
    static Object tvList(StubServer s, String me) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject rel : s.store.where("tv_relations", x -> me.equals(x.getString("partyId")))) {
            JSONObject tv = s.store.find("persons", "partyId", rel.getString("tvPartyId"));
            if (tv == null) continue;
            JSONObject friend = new JSONObject();
            for (String field : new String[]{"partyId", "userLoginId", "nickname", "gender", "birthDate", "profileImgUrl"}) friend.put(field, tv.get(field));
            friend.put("firstName", "");
            friend.put("lastName", "");
            friend.put("tvRemarkName", rel.getString("tvRemarkName"));
            friend.put("remarkName", remarkOrName(rel, tv));
            friend.put("familyCallName", "");
            friend.put("relativeId", rel.getString("relativeId"));
            friend.put("tvUser", true);
            list.add(friend);
        }
        return list;
    }

    /** Binding by the code the TV box shows: a text that ends with the box's number. */
    static Object bindTv(StubServer s, Request r) throws Fail {
        String me = r.partyId();
        String type = home(r.need("type"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\s*$").matcher(r.need("qrUrl"));
        JSONObject tv = m.find() ? s.store.first("persons", p -> p.getBooleanValue("tvUser") && m.group(1).equals(p.getString("userLoginId"))) : null;
        if (tv == null) throw new Fail("二维码无效");
        link(s, me, tv.getString("partyId")).put("relationType", type);
        return null;
    }

    /** The elder's profile the TV box asked for (commonId: the box's number, its "qinNo"). */
    static Object tvProfile(StubServer s, Request r) throws Fail {
        String me = r.partyId(), number = r.need("commonId");
        JSONObject tv = s.store.first("persons", p -> p.getBooleanValue("tvUser") && number.equals(p.getString("userLoginId")));
        if (tv == null) throw new Fail("电视不存在");
        String name = r.need("nickName").trim(), sex = r.need("sex");
        if (!"M".equals(sex) && !"F".equals(sex)) throw new Fail("性别不对");
        tv.put("nickname", name);
        tv.put("gender", sex);
        tv.put("birthDate", r.lng("birthDate", 0));
        if (!r.str("headImg").isEmpty()) tv.put("profileImgUrl", s.base() + "/dl/" + r.str("headImg"));
        JSONObject rel = link(s, me, tv.getString("partyId"));
        rel.put("relativeId", r.need("relativeId"));
        return null;
    }

    /** What a person's detail says of a TV box to the user who asks: admin, home and remark name. */
    public static void tvFields(StubServer s, String me, JSONObject detail) {
        if (!detail.getBooleanValue("tvUser")) return;
        JSONObject rel = s.store.first("tv_relations", x -> me.equals(x.getString("partyId")) && detail.getString("partyId").equals(x.getString("tvPartyId")));
        detail.put("tvAdminIsMe", rel != null && rel.getBooleanValue("admin"));
        detail.put("deviceUserRelationType", rel == null ? null : rel.getString("relationType"));
        detail.put("tvRemarkName", rel == null ? "" : rel.getString("tvRemarkName"));
        detail.put("familyCallName", "");
        detail.put("contactPhone", detail.getString("userLoginId"));
    }
}
