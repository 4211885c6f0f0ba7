/*
 * Server stand-in, part "health": measurements (saved by hand, by the meters and the scale) and
 * what is computed from them (newest readings, lists, history, dashboard, day/week/month reports,
 * the body-composition view, a printable report page), health devices bound to the user and their
 * users, following relatives' health (requests, answers, removal), medical records, the urine
 * test (its picture is read pad by pad), disease knowledge and question sessions, children and
 * their vaccine books, care-home members and the user's VIP card. Normal ranges, articles,
 * diseases, treatments, the vaccine plan and urine test items come from data/health.json; the
 * device kinds are the health devices among the shop's products (data/shop.json); everything else
 * is what the app posted (tables health_*).
 */
package stubserver.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import stubserver.Request;
import stubserver.StubServer;
import stubserver.StubServer.Fail;

public class HealthApi {

    /** The vitals, as findNewestHealthData orders them, with the app's list type names. */
    static final String[] VITALS = {"Nibp", "Tmp", "Ecg", "Glu", "Spo2"};
    static final String MEASURES = "health_measures";

    public static void register(StubServer s) {
        registerMeasures(s);
        registerReports(s);
        registerDevices(s);
        registerAttention(s);
        registerRecords(s);
        registerUrine(s);
        registerKnowledge(s);
        registerVaccines(s);
        registerMembers(s);
    }

    // ------------------------------------------------------------------ measurements

    private static void registerMeasures(StubServer s) {
        s.route("/app/health/saveHealthMeasureData", r -> {
            String party = who(r);
            JSONObject data = JSON.parseObject(r.need("measureData"));
            JSONObject measure = data.getJSONObject("healthMeasure");
            long begin = measure != null && measure.getLongValue("beginDate") > 0 ? measure.getLongValue("beginDate") : System.currentTimeMillis();
            String measureId = s.store.newId();
            int saved = 0;
            String[][] parts = {{"healthMeaNibp", "Nibp"}, {"healthMeaTmp", "Tmp"}, {"healthMeaEcg", "Ecg"}, {"healthMeaGlu", "Glu"},
                    {"healthMeaSpo2", "Spo2"}, {"healthBodyScale", "Scale"}, {"healthBodyData", "Girth"}};
            for (String[] part : parts) {
                JSONObject value = data.getJSONObject(part[0]);
                if (value == null) continue;
                JSONObject row = new JSONObject();
                row.putAll(value);
                row.put("type", part[1]);
                row.put("measureId", measureId);
                row.put("partyId", party);
                row.put("beginDate", begin);
                row.put("measureSource", r.integer("measureSource", 0));
                s.store.insert(MEASURES, row);
                saved++;
            }
            if (saved == 0) throw new Fail("没有测量数据");
            return measureId;
        });
        s.route("/apptv/health/findNewestHealthData", r -> {
            String party = who(r);
            JSONArray list = new JSONArray();
            for (String vital : VITALS) list.add(newest(s, party, vital));
            list.add(newestWeight(s, party));
            list.add(newestUrine(s, party));
            return list;
        });
        s.route("/apptv/health/findNewestHealthDataList", r -> {
            List<JSONObject> rows = measures(s, who(r), vital(r.need("dataType")));
            JSONArray list = new JSONArray();
            for (JSONObject row : rows.subList(0, Math.min(rows.size(), 20))) list.add(vitalView(s, row));
            return list;
        });
        s.route("/app/health/getAllHealthRecordHistoryNew", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : measures(s, who(r), vital(r.need("dataType")))) list.add(vitalView(s, row));
            return list;
        });
        s.route("/app/health/getHealthDataBrife", r -> {
            String party = who(r);
            JSONObject content = new JSONObject();
            for (String vital : VITALS) {
                List<JSONObject> rows = measures(s, party, vital);
                if (!rows.isEmpty()) content.put("healthMea" + ("Nibp".equals(vital) ? "Nibp" : vital), vitalView(s, rows.get(0)));
            }
            return content;
        });
        s.route("/apptv/health/setHealthDataReaded", r -> {
            s.store.insert("health_read", new JSONObject().fluentPut("partyId", who(r)).fluentPut("reader", r.partyId())
                    .fluentPut("time", System.currentTimeMillis()));
            return null;
        });
        s.route("/app/health/getHealthBodyDataVO", r -> {
            String party = who(r);
            JSONObject content = new JSONObject();
            JSONArray scale = new JSONArray(), girth = new JSONArray();
            List<JSONObject> scales = measures(s, party, "Scale");
            if (!scales.isEmpty()) bodyRows(s, scales.get(0), s.data.object("health", "scaleCodes"), scale);
            List<JSONObject> girths = measures(s, party, "Girth");
            if (!girths.isEmpty()) bodyRows(s, girths.get(0), s.data.object("health", "girthCodes"), girth);
            content.put("healthBodyScaleList", scale);
            content.put("healthBodyDataList", girth);
            content.put("statusData", scale.isEmpty() ? 0 : 1);
            content.put("statusName", scale.isEmpty() ? "" : "已测量");
            return content;
        });
        s.route("/app/health/findBodyBasicsTypeByKey", r -> {
            JSONArray list = new JSONArray();
            for (Object each : s.data.list("health", "bodyBasics")) {
                JSONObject basics = ((JSONObject) each).clone();
                basics.remove("rulers");
                basics.put("image", image(s, "product.png"));
                list.add(basics);
            }
            return list;
        });
        s.route("/app/health/findBodyBasicsByType", r -> {
            String id = r.need("bodyBasicsTypeId");
            for (Object each : s.data.list("health", "bodyBasics")) {
                JSONObject basics = (JSONObject) each;
                if (!id.equals(basics.getString("bodyBasicsTypeId"))) continue;
                JSONArray rulers = new JSONArray();
                JSONArray marks = basics.getJSONArray("rulers");
                double top = marks.getDoubleValue(marks.size() - 1);
                for (int i = 0; i < marks.size(); i++) {
                    rulers.add(new JSONObject().fluentPut("data", marks.getBigDecimal(i)).fluentPut("rateData", BigDecimal.valueOf(marks.getDoubleValue(i) / top)));
                }
                return new JSONObject().fluentPut("rulerDataList", rulers);
            }
            throw new Fail("没有该指标");
        });
    }

    /** A party's rows of one type, newest first. */
    static List<JSONObject> measures(StubServer s, String party, String type) {
        List<JSONObject> rows = s.store.where(MEASURES, row -> party.equals(row.getString("partyId")) && type.equals(row.getString("type")));
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("beginDate")).reversed());
        return rows;
    }

    /** "HealthMeaNibp" and the like to the stored type. */
    static String vital(String dataType) throws Fail {
        for (String vital : VITALS) if (dataType.equalsIgnoreCase("HealthMea" + vital)) return vital;
        throw new Fail("未知的数据类型 " + dataType);
    }

    /** The main value of a reading of a vital. */
    static double value(JSONObject row) {
        switch (row.getString("type")) {
            case "Nibp": return row.getDoubleValue("sysRate");
            case "Tmp": return row.getDoubleValue("tmpValue");
            case "Ecg": return row.getDoubleValue("heartRate");
            case "Glu": return row.getDoubleValue("gluValue");
            case "Spo2": return row.getDoubleValue("spo");
            default: return 0;
        }
    }

    /** Status of a value against the vital's normal range: 1 normal, 2 to watch (low or high). */
    static int status(StubServer s, String vital, double value, double value2) {
        JSONObject range = s.data.object("health", "ranges").getJSONObject(vital);
        boolean normal = value >= range.getDoubleValue("min") && value <= range.getDoubleValue("max");
        if (range.containsKey("min2")) normal &= value2 >= range.getDoubleValue("min2") && value2 <= range.getDoubleValue("max2");
        return normal ? 1 : 2;
    }

    static JSONObject diagnosed(StubServer s, String vital, int status, double value) {
        JSONObject range = s.data.object("health", "ranges").getJSONObject(vital);
        String name = range.getString("name");
        boolean low = status == 2 && value < range.getDoubleValue("min");
        String conclusion = status == 1 ? name + "正常" : name + (low ? "偏低" : "偏高");
        JSONObject d = new JSONObject();
        d.put("measureStatus", String.valueOf(status));
        d.put("diagConclusons", conclusion);
        d.put("shortDesc", conclusion);
        d.put("healthAdvice", status == 1 ? "请继续保持" : "请注意休息，必要时就医");
        d.put("colorData", status == 1 ? "#2e9e44" : "#ff7800");
        d.put("measureParaType", vital);
        d.put("measureMin", range.getFloatValue("min"));
        d.put("measureMax", range.getFloatValue("max"));
        return d;
    }

    /** A stored reading as the app's HealthMea* classes read it, with its diagnosis. */
    static JSONObject vitalView(StubServer s, JSONObject row) {
        JSONObject view = new JSONObject();
        view.putAll(row);
        String vital = row.getString("type");
        int status = status(s, vital, value(row), row.getDoubleValue("diaRate"));
        JSONObject data = new JSONObject();
        data.putAll(row);
        view.put("data", data);
        view.put("healthMeasureDiagnosed", diagnosed(s, vital, status, value(row)));
        view.put("statusName", diagnosed(s, vital, status, value(row)).getString("diagConclusons"));
        return view;
    }

    static JSONObject ruler(StubServer s, String vital, double value) {
        double full = s.data.object("health", "ranges").getJSONObject(vital).getDoubleValue("full");
        return new JSONObject().fluentPut("data", BigDecimal.valueOf(value)).fluentPut("rateData", BigDecimal.valueOf(full == 0 ? 0 : Math.min(1, value / full)));
    }

    /** The newest reading of a vital, as findNewestHealthData gives it (status "0": not measured). */
    static JSONObject newest(StubServer s, String party, String vital) {
        JSONObject range = s.data.object("health", "ranges").getJSONObject(vital);
        JSONObject entity = new JSONObject();
        entity.put("dataType", vital);
        entity.put("dataName", range.getString("name"));
        List<JSONObject> rows = measures(s, party, vital);
        if (rows.isEmpty()) {
            entity.put("status", "0");
            entity.put("statusName", "");
            entity.put("beginDate", 0L);
            entity.put("beginDateStr", "1970-01-01");
            entity.put("rulerData", ruler(s, vital, 0));
            entity.put("rulerData2", ruler(s, vital, 0));
            entity.put("healthMeasureDiagnosed", new JSONObject());
            return entity;
        }
        JSONObject row = rows.get(0);
        int status = status(s, vital, value(row), row.getDoubleValue("diaRate"));
        JSONObject diagnosed = diagnosed(s, vital, status, value(row));
        entity.put("status", String.valueOf(status));
        entity.put("statusName", diagnosed.getString("diagConclusons"));
        entity.put("healthMeasureDiagnosed", diagnosed);
        entity.put("beginDate", row.getLongValue("beginDate"));
        entity.put("beginDateStr", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(row.getLongValue("beginDate"))));
        entity.put("data", row);
        entity.put("rulerData", ruler(s, vital, value(row)));
        entity.put("rulerData2", ruler(s, vital, row.getDoubleValue("diaRate")));
        return entity;
    }

    static JSONObject newestWeight(StubServer s, String party) {
        JSONObject entity = new JSONObject().fluentPut("dataType", "Weight").fluentPut("dataName", "体重").fluentPut("status", "0").fluentPut("statusName", "");
        List<JSONObject> rows = measures(s, party, "Scale");
        double weight = rows.isEmpty() ? 0 : rows.get(0).getDoubleValue("weight");
        entity.put("beginDate", rows.isEmpty() ? 0L : rows.get(0).getLongValue("beginDate"));
        entity.put("beginDateStr", rows.isEmpty() ? "1970-01-01" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(rows.get(0).getLongValue("beginDate"))));
        if (!rows.isEmpty()) entity.put("status", "1");
        entity.put("rulerData", ruler(s, "Weight", weight));
        entity.put("healthMeasureDiagnosed", new JSONObject());
        return entity;
    }

    static JSONObject newestUrine(StubServer s, String party) {
        JSONObject entity = new JSONObject().fluentPut("dataType", "Niao").fluentPut("dataName", "尿检").fluentPut("status", "0").fluentPut("statusName", "");
        List<JSONObject> tests = urineTests(s, party);
        entity.put("beginDate", tests.isEmpty() ? 0L : tests.get(0).getLongValue("checkTime"));
        entity.put("beginDateStr", "1970-01-01");
        if (!tests.isEmpty()) {
            boolean normal = tests.get(0).getBooleanValue("normal");
            entity.put("status", normal ? "1" : "2");
            entity.put("statusName", normal ? "正常" : "异常");
            entity.put("beginDateStr", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(tests.get(0).getLongValue("checkTime"))));
        }
        entity.put("rulerData", ruler(s, "Niao", 0));
        entity.put("healthMeasureDiagnosed", new JSONObject());
        return entity;
    }

    /** The values of a weighing or a girth measure as rows of code and value. */
    static void bodyRows(StubServer s, JSONObject row, JSONObject codes, JSONArray into) {
        for (String field : codes.keySet()) {
            if (row.get(field) == null || row.getString(field).isEmpty()) continue;
            JSONObject item = new JSONObject();
            item.put("dataType", codes.getString(field));
            item.put("data", row.getFloatValue(field));
            item.put("beginDate", row.getLongValue("beginDate"));
            item.put("measureId", row.getString("measureId"));
            item.put("partyId", row.getString("partyId"));
            item.put("statusName", "");
            into.add(item);
        }
    }

    // ------------------------------------------------------------------ reports

    private static void registerReports(StubServer s) {
        s.route("/app/health/getHealthReport", r -> {
            String party = who(r), vital = vital(r.need("dataType"));
            long from = periodStart(r.str("periodName"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : measures(s, party, vital)) if (row.getLongValue("beginDate") >= from) rows.add(row);
            rows.sort(Comparator.comparingLong(row -> row.getLongValue("beginDate")));
            JSONArray list = new JSONArray();
            for (JSONObject row : rows) list.add(vitalView(s, row));
            JSONObject content = new JSONObject();
            String key = vital.equals("Nibp") ? "nibpList" : vital.equals("Tmp") ? "tmpList" : vital.equals("Ecg") ? "ecgList"
                    : vital.equals("Glu") ? "gluList" : "spoList";
            content.put(key, list);
            if (!list.isEmpty()) content.put(vital.equals("Glu") ? "lastGlu" : "lastSpo", list.get(list.size() - 1));
            return content;
        });
        s.route("/apptv/health/getHealthDashboard", r -> {
            String party = who(r);
            JSONObject content = new JSONObject();
            for (String vital : VITALS) {
                List<JSONObject> rows = measures(s, party, vital);
                JSONObject board = new JSONObject();
                JSONObject range = s.data.object("health", "ranges").getJSONObject(vital);
                board.put("normalRangeDesc", range.getString("min") + "~" + range.getString("max") + range.getString("unit"));
                JSONArray blocks = new JSONArray();
                blocks.add(new JSONObject().fluentPut("color", "#2e9e44").fluentPut("degreeBegin", 0f).fluentPut("degreeEnd", 180f));
                blocks.add(new JSONObject().fluentPut("color", "#ff7800").fluentPut("degreeBegin", 180f).fluentPut("degreeEnd", 360f));
                board.put("blocks", blocks);
                if (!rows.isEmpty()) {
                    JSONObject row = rows.get(0);
                    int status = status(s, vital, value(row), row.getDoubleValue("diaRate"));
                    board.put("dateStr", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(row.getLongValue("beginDate"))));
                    board.put("degree", (float) Math.min(360, 360 * value(row) / range.getDoubleValue("full")));
                    board.put("diagnoseResult", diagnosed(s, vital, status, value(row)).getString("diagConclusons"));
                    board.put("resultValue", vital.equals("Nibp") ? row.getIntValue("sysRate") + "/" + row.getIntValue("diaRate") : stripped(value(row)));
                    JSONObject org = new JSONObject();
                    org.putAll(row);
                    org.put("ecgResult", status == 1 ? 0 : 1);
                    board.put("orgData", org);
                }
                content.put(vital.equals("Nibp") ? "nibp" : vital.toLowerCase(Locale.ROOT), board);
            }
            return content;
        });
        // The report page that MeasureReportActivity and MeasurementReportFragment show: every
        // reading of one day, newest day first when no date is asked.
        s.route("/health/measure/report/pageOfDate", r -> {
            String party = r.need("partyId");
            StringBuilder html = new StringBuilder("<html><head><meta charset='utf-8'></head><body><h3>测量报告</h3>");
            boolean any = false;
            for (String vital : VITALS) {
                for (JSONObject row : measures(s, party, vital)) {
                    any = true;
                    JSONObject view = vitalView(s, row);
                    html.append("<p>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(row.getLongValue("beginDate"))))
                            .append(' ').append(s.data.object("health", "ranges").getJSONObject(vital).getString("name")).append(' ')
                            .append(vital.equals("Nibp") ? row.getIntValue("sysRate") + "/" + row.getIntValue("diaRate") : stripped(value(row)))
                            .append(' ').append(view.getString("statusName")).append("</p>");
                }
            }
            if (!any) html.append("<p>暂无测量数据</p>");
            return new StubServer.Page(html.append("</body></html>").toString());
        });
    }

    static long periodStart(String periodName) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if ("WEEK".equals(periodName)) c.add(Calendar.DAY_OF_MONTH, -6);
        else if ("MONTH".equals(periodName)) c.add(Calendar.DAY_OF_MONTH, -29);
        return c.getTimeInMillis();
    }

    static String stripped(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    // ------------------------------------------------------------------ devices

    private static void registerDevices(StubServer s) {
        s.route("/apptv/healthDevBind/findBoundProducts", r -> {
            String me = r.partyId();
            List<String> categories = r.str("categoryIds").isEmpty() ? null : java.util.Arrays.asList(r.str("categoryIds").split(","));
            JSONArray list = new JSONArray();
            for (JSONObject bind : s.store.where("health_binds", row -> me.equals(row.getString("partyId")))) {
                JSONObject kind = kind(s, bind.getString("productId"));
                if (categories != null && !categories.stream().anyMatch(kind.getJSONArray("categoryIds")::contains)) continue;
                list.add(bound(s, bind));
            }
            return list;
        });
        s.route("/apptv/healthDevBind/bindHealthDevice", r -> bind(s, r));
        s.route("/apptv/healthDevBind/bindHealthDevice2", r -> {
            if (r.str("devIdentity").trim().isEmpty()) throw new Fail("请扫描设备上的二维码");
            JSONArray list = new JSONArray();
            list.add(bind(s, r));
            return list;
        });
        s.route("/apptv/healthDevBind/deleteHealthDeviceBind", r -> {
            String me = r.partyId(), id = r.need("deviceId");
            if (s.store.delete("health_binds", row -> me.equals(row.getString("partyId")) && id.equals(row.getString("deviceId"))) == 0) {
                throw new Fail("设备未绑定");
            }
            return null;
        });
        s.route("/apptv/healthDevBind/updateHealthDeviceRemarkName", r -> {
            JSONObject bind = myBind(s, r);
            bind.put("deviceRemarkName", r.str("remarkName"));
            return bound(s, bind);
        });
        s.route("/apptv/healthDevBind/addOrReplaceHealthDevUser", r -> {
            JSONObject bind = myBind(s, r);
            int index = r.integer("userIndex", 0);
            JSONObject kind = kind(s, bind.getString("productId"));
            if (index < 0 || index >= kind.getIntValue("maxUserNum")) throw new Fail("用户位置无效");
            JSONArray users = bind.getJSONArray("users");
            while (users.size() <= index) users.add("");
            users.set(index, r.need("partyId"));
            return bound(s, bind).getJSONArray("deviceUsers");
        });
        s.route("/apptv/qbsyscfg/findEquipmentBluetooth", r -> {
            JSONArray names = new JSONArray();
            for (JSONObject kind : kinds(s)) {
                String name = kind.getString("androidDevName");
                if (!name.isEmpty() && !names.contains(name)) names.add(name);
            }
            return names;
        });
        s.route("/apptv/qbsyscfg/getQinbanBoxProductId", r -> s.data.object("health", "qinbanBox"));
        s.route("/apptv/health/findUserVipInfo", r -> {
            String party = who(r);
            JSONObject vip = s.store.find("health_vips", "partyId", party);
            JSONObject content = new JSONObject();
            content.put("vip", vip != null && vip.getLongValue("valedate") > System.currentTimeMillis());
            content.put("vipType", vip == null ? "NORMAL" : vip.getString("vipType"));
            content.put("vipTypeDescription", vip == null ? "普通用户" : vip.getString("vipTypeDescription"));
            content.put("gluMeasuerTimes", vip == null ? 0 : vip.getIntValue("gluMeasuerTimes"));
            content.put("valedate", vip == null ? 0L : vip.getLongValue("valedate"));
            return content;
        });
    }

    /** The device kinds: the products of the shop's catalogue (data/shop.json) that are health devices. */
    static List<JSONObject> kinds(StubServer s) {
        List<JSONObject> kinds = new ArrayList<>();
        for (Object each : s.data.list("shop", "products")) if (((JSONObject) each).containsKey("healthDevType")) kinds.add((JSONObject) each);
        return kinds;
    }

    /** A device kind by product id. */
    static JSONObject kind(StubServer s, String productId) throws Fail {
        for (JSONObject kind : kinds(s)) if (productId.equals(kind.getString("productId"))) return kind;
        throw new Fail("没有该设备");
    }

    /**
     * A product of the catalogue as the device screens read it (the shop's findTyHealthProductList
     * hands each product here): a health device gets its primary category and whether, and as what,
     * the user has bound it.
     */
    public static JSONObject device(StubServer s, JSONObject bean, String party) {
        if (!bean.containsKey("healthDevType")) return bean;
        bean.put("primaryProductCategoryId", bean.getJSONArray("categoryIds").getString(0));
        bean.put("healthDevice", true);
        String productId = bean.getString("productId");
        JSONObject bind = party == null ? null
                : s.store.first("health_binds", row -> party.equals(row.getString("partyId")) && productId.equals(row.getString("productId")));
        bean.put("deviceBound", bind != null);
        if (bind != null) {
            for (String key : new String[]{"deviceId", "devIdentity", "deviceRemarkName"}) bean.put(key, bind.getString(key));
        }
        return bean;
    }

    static Object bind(StubServer s, Request r) throws Fail {
        String me = r.partyId(), productId = r.need("productId");
        JSONObject kind = kind(s, productId);
        String identity = r.str("devIdentity").isEmpty() ? r.str("macAddress") : r.str("devIdentity");
        // A tracker's code holds its IMEI: only a tracker the devices part knows can be bound.
        if (kind.getJSONArray("categoryIds").contains("CL000150") && !s.data.list("devices", "trackers").stream()
                .anyMatch(t -> identity.equals(((JSONObject) t).getString("deviceId")))) {
            throw new Fail("设备不存在");
        }
        // A device on the network belongs to one user: no one else may bind it after.
        if ("network".equals(kind.getString("healthDevType")) && s.store.first("health_binds", row -> !me.equals(row.getString("partyId"))
                && productId.equals(row.getString("productId")) && identity.equals(row.getString("devIdentity"))) != null) {
            throw new Fail("该设备已被其他用户绑定");
        }
        JSONObject bind = s.store.first("health_binds", row -> me.equals(row.getString("partyId")) && productId.equals(row.getString("productId"))
                && identity.equals(row.getString("devIdentity")));
        if (bind == null) {
            bind = new JSONObject();
            bind.put("deviceId", s.store.newId());
            bind.put("partyId", me);
            bind.put("productId", productId);
            bind.put("devIdentity", identity);
            bind.put("macAddress", r.str("macAddress"));
            bind.put("deviceRemarkName", kind.getString("productName"));
            bind.put("users", new JSONArray().fluentAdd(me));
            s.store.insert("health_binds", bind);
        }
        return bound(s, bind);
    }

    static JSONObject myBind(StubServer s, Request r) throws Fail {
        String me = r.partyId(), id = r.need("deviceId");
        JSONObject bind = s.store.first("health_binds", row -> me.equals(row.getString("partyId")) && id.equals(row.getString("deviceId")));
        if (bind == null) throw new Fail("设备未绑定");
        return bind;
    }

    /** A bound device as BoundProductBean and BindHealthDeviceModel read it. */
    static JSONObject bound(StubServer s, JSONObject bind) throws Fail {
        JSONObject kind = kind(s, bind.getString("productId"));
        JSONObject bean = new JSONObject();
        bean.putAll(kind);
        bean.remove("categoryIds");
        bean.remove("image");
        bean.put("descriptionNoHtml", kind.getString("description"));
        bean.put("primaryProductCategoryId", kind.getJSONArray("categoryIds").getString(0));
        bean.put("imgUrl", new JSONArray().fluentAdd(image(s, kind.getString("image"))));
        bean.put("deviceId", bind.getString("deviceId"));
        bean.put("devIdentity", bind.getString("devIdentity"));
        bean.put("deviceRemarkName", bind.getString("deviceRemarkName"));
        bean.put("deviceBound", true);
        bean.put("healthDevice", true);
        JSONArray users = new JSONArray();
        for (Object id : bind.getJSONArray("users")) {
            JSONObject person = s.store.find("persons", "partyId", id);
            users.add(person == null ? new JSONObject() : userOf(person));
        }
        bean.put("deviceUsers", users);
        return bean;
    }

    static JSONObject userOf(JSONObject person) {
        JSONObject user = new JSONObject();
        for (String key : new String[]{"partyId", "firstName", "lastName", "gender", "profileImgUrl"}) user.put(key, person.get(key));
        return user;
    }

    // ------------------------------------------------------------------ following relatives' health

    private static void registerAttention(StubServer s) {
        // The user's friends (the friends table of part messages), each with the state of the
        // user's following: -1 not following, 1 asked, 0 followed.
        s.route("/im-busi/app/friend/findHealthAttentionList", r -> {
            String me = r.partyId();
            JSONArray list = new JSONArray();
            for (JSONObject friend : s.store.where("friends", row -> me.equals(row.getString("partyId")))) {
                JSONObject follow = follow(s, me, friend.getString("friendPartyId"));
                list.add(attentionEntity(s, friend, follow == null ? -1 : follow.getBooleanValue("accepted") ? 0 : 1));
            }
            return list;
        });
        // Who follows the user: 0 followed, 2 waiting for the user's answer.
        s.route("/im-busi/app/friend/healthAttentionMeList", r -> {
            String me = r.partyId();
            JSONArray list = new JSONArray();
            for (JSONObject follow : s.store.where("health_follows", row -> me.equals(row.getString("target")))) {
                JSONObject friend = s.store.first("friends", row -> me.equals(row.getString("partyId")) && follow.getString("follower").equals(row.getString("friendPartyId")));
                if (friend == null) friend = new JSONObject().fluentPut("friendPartyId", follow.getString("follower"));
                list.add(attentionEntity(s, friend, follow.getBooleanValue("accepted") ? 0 : 2));
            }
            return list;
        });
        StubServer.Handler create = r -> {
            String me = r.partyId();
            for (String target : r.need("partyIds").split(",")) {
                if (target.isEmpty() || target.equals(me)) continue;
                if (s.store.first("friends", row -> me.equals(row.getString("partyId")) && target.equals(row.getString("friendPartyId"))) == null) {
                    throw new Fail("只能关注好友的健康");
                }
                if (follow(s, me, target) == null) {
                    s.store.insert("health_follows", new JSONObject().fluentPut("follower", me).fluentPut("target", target).fluentPut("accepted", false));
                    // The target is asked (push 82, "applies to follow your health").
                    JSONObject asker = s.store.find("persons", "partyId", me);
                    s.push.send(target, MessagesApi.push(s, MessagesApi.SYSTEM_P2P_NOTIFY, 82, new JSONObject().fluentPut("lastName", asker.getString("lastName"))
                            .fluentPut("firstName", asker.getString("firstName")).toJSONString(), me, System.currentTimeMillis()));
                }
            }
            return null;
        };
        s.route("/apptv/health/attention/create", create);
        s.route("/apptv/health/attention/handleAttentionRequest", r -> {
            String me = r.partyId(), follower = r.need("partyId");
            JSONObject follow = follow(s, follower, me);
            if (follow == null) throw new Fail("没有该关注请求");
            if (r.bool("accept")) follow.put("accepted", true);
            else s.store.delete("health_follows", row -> row == follow);
            friendFlag(s, follower, me, r.bool("accept"));
            return null;
        });
        s.route("/apptv/health/attention/delete", r -> {
            String me = r.partyId(), target = r.need("partyId");
            s.store.delete("health_follows", row -> me.equals(row.getString("follower")) && target.equals(row.getString("target")));
            friendFlag(s, me, target, false);
            return null;
        });
        s.route("/apptv/health/attention/deleteOther", r -> {
            String me = r.partyId(), follower = r.need("partyId");
            s.store.delete("health_follows", row -> follower.equals(row.getString("follower")) && me.equals(row.getString("target")));
            friendFlag(s, follower, me, false);
            return null;
        });
    }

    /** Marks on the follower's friend row (table of part messages) that the friend's health is followed. */
    static void friendFlag(StubServer s, String follower, String target, boolean followed) {
        JSONObject friend = s.store.first("friends", row -> follower.equals(row.getString("partyId")) && target.equals(row.getString("friendPartyId")));
        if (friend != null) friend.put("healthAttention", followed);
    }

    static JSONObject follow(StubServer s, String follower, String target) {
        return s.store.first("health_follows", row -> follower.equals(row.getString("follower")) && target.equals(row.getString("target")));
    }

    static JSONObject attentionEntity(StubServer s, JSONObject friend, int status) {
        JSONObject entity = new JSONObject();
        JSONObject person = s.store.find("persons", "partyId", friend.getString("friendPartyId"));
        if (person != null) entity.putAll(userOf(person));
        entity.put("partyId", friend.getString("friendPartyId"));
        entity.put("familyCallName", friend.getString("familyCallName"));
        entity.put("relativeId", friend.getString("relativeId"));
        entity.put("remarkName", friend.getString("familyCallName"));
        entity.put("healthAttentionStatus", status);
        entity.put("healthAttention", status == 0);
        return entity;
    }

    // ------------------------------------------------------------------ medical records

    private static void registerRecords(StubServer s) {
        s.route("/app/medicalrecord/add", r -> {
            String party = who(r);
            JSONObject request = JSON.parseObject(r.need("medicalRecord"));
            JSONObject record = request.getJSONObject("medicalRecord");
            if (record == null || record.getString("title") == null || record.getString("title").trim().isEmpty()) throw new Fail("请填写病历名称");
            JSONArray images = request.getJSONArray("familyImages");
            String id = record.getString("id");
            JSONObject row = id == null ? null : s.store.first("health_records", x -> id.equals(x.getString("id")) && party.equals(x.getString("partyId")));
            if (row == null) {
                row = new JSONObject().fluentPut("id", s.store.newId()).fluentPut("partyId", party).fluentPut("createdDate", System.currentTimeMillis());
                s.store.insert("health_records", row);
            }
            row.put("title", record.getString("title"));
            row.put("name", record.getString("name"));
            row.put("images", images == null ? new JSONArray() : images);
            return row.getString("id");
        });
        s.route("/app/medicalrecord/findPageByKey", r -> {
            String party = who(r);
            List<JSONObject> rows = s.store.where("health_records", x -> party.equals(x.getString("partyId")));
            rows.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("createdDate")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject row : stubserver.Store.page(rows, r.integer("viewIndex", 1), r.integer("viewSize", 20), 1)) list.add(recordView(s, row));
            return new JSONObject().fluentPut("totalSize", rows.size()).fluentPut("dataList", list);
        });
        s.route("/app/medicalrecord/detail", r -> recordView(s, record(s, r)));
        s.route("/app/medicalrecord/delete", r -> {
            JSONObject row = record(s, r);
            s.store.delete("health_records", x -> x == row);
            return null;
        });
    }

    static JSONObject record(StubServer s, Request r) throws Fail {
        JSONObject row = s.store.find("health_records", "id", r.need("medicalRecordId"));
        if (row == null) throw new Fail("病历不存在");
        return row;
    }

    static JSONObject recordView(StubServer s, JSONObject row) {
        JSONObject record = new JSONObject();
        for (String key : new String[]{"id", "title", "name", "createdDate"}) record.put(key, row.get(key));
        JSONArray images = new JSONArray();
        for (Object each : row.getJSONArray("images")) {
            String url = ((JSONObject) each).getString("url");
            images.add(new JSONObject().fluentPut("url", url).fluentPut("fullUrl", url.startsWith("http") ? url : s.base() + "/dl/" + url));
        }
        return new JSONObject().fluentPut("medicalRecord", record).fluentPut("familyImages", images);
    }

    // ------------------------------------------------------------------ urine test

    private static void registerUrine(StubServer s) {
        // The picture of a test strip is read as equal bands across its width, one a test item;
        // a band whose mean colour leans to red or purple (red above green by more than 40) reads
        // positive.
        s.route("/app/health/peeDoctor/uploadImgAndGetResult", r -> {
            String party = who(r);
            byte[] file = s.store.file(r.need("imgKey"));
            if (file == null) throw new Fail("图片不存在");
            BufferedImage image;
            try {
                image = ImageIO.read(new ByteArrayInputStream(file));
            } catch (IOException e) {
                image = null;
            }
            if (image == null) throw new Fail("无法识别试纸图片");
            JSONArray items = s.data.list("health", "urineItems");
            JSONArray details = new JSONArray();
            boolean normal = true;
            String recordId = s.store.newId();
            int band = image.getWidth() / items.size();
            for (int i = 0; i < items.size(); i++) {
                long red = 0, green = 0, n = 0;
                for (int x = i * band; x < (i + 1) * band; x += 2) {
                    for (int y = 0; y < image.getHeight(); y += 2) {
                        int rgb = image.getRGB(x, y);
                        red += (rgb >> 16) & 0xff;
                        green += (rgb >> 8) & 0xff;
                        n++;
                    }
                }
                boolean positive = n > 0 && (red - green) / n > 40;
                normal &= !positive;
                JSONObject item = ((JSONObject) items.get(i)).clone();
                item.put("recordId", recordId);
                item.put("recordDetailValue", positive ? "阳性(+)" : "阴性(-)");
                item.put("recordDetailStatus", positive ? 1 : 0);
                item.put("detailValueDesc", positive ? item.getString("categoryDesc") + "，建议复查" : "正常");
                details.add(item);
            }
            JSONObject test = new JSONObject();
            test.put("recordId", recordId);
            test.put("partyId", party);
            test.put("checkTime", System.currentTimeMillis());
            test.put("normal", normal);
            test.put("statusText", normal ? "正常" : "异常");
            test.put("detail_data", details);
            s.store.insert("health_urine", test);
            return report(test);
        });
        s.route("/app/health/peeDoctor/findPersonRecentRecords", r -> {
            List<JSONObject> tests = urineTests(s, who(r));
            JSONArray list = new JSONArray();
            for (JSONObject test : stubserver.Store.page(tests, r.integer("pageIndex", 1), r.integer("pageSize", 10), 1)) {
                list.add(new JSONObject().fluentPut("recordId", test.getString("recordId")).fluentPut("checkTime", test.getLongValue("checkTime"))
                        .fluentPut("statusText", test.getString("statusText")));
            }
            return new JSONObject().fluentPut("dataList", list);
        });
        s.route("/app/health/peeDoctor/findReportDetailByReportId", r -> {
            JSONObject test = s.store.find("health_urine", "recordId", r.need("reportId"));
            if (test == null) throw new Fail("报告不存在");
            return report(test);
        });
    }

    static List<JSONObject> urineTests(StubServer s, String party) {
        List<JSONObject> tests = s.store.where("health_urine", x -> party.equals(x.getString("partyId")));
        tests.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("checkTime")).reversed());
        return tests;
    }

    static JSONObject report(JSONObject test) {
        boolean normal = test.getBooleanValue("normal");
        JSONObject report = new JSONObject();
        report.put("recordId", test.getString("recordId"));
        report.put("createTime", test.getLongValue("checkTime"));
        report.put("normal", normal);
        report.put("clinical_desc", normal ? "各项指标均为阴性" : "部分指标为阳性");
        report.put("expert_advice", normal ? "请保持良好的生活习惯" : "建议到医院复查");
        report.put("detail_data", test.getJSONArray("detail_data"));
        return report;
    }

    // ------------------------------------------------------------------ disease knowledge

    private static void registerKnowledge(StubServer s) {
        s.route("/pub/health/hospital/pedia/recommand", r -> {
            JSONArray list = new JSONArray();
            for (Object each : s.data.list("health", "pedia")) {
                list.add(new JSONObject().fluentPut("id", ((JSONObject) each).getString("id")).fluentPut("title", ((JSONObject) each).getString("title")));
            }
            return list;
        });
        s.route("/pub/health/hospital/pedia/detail", r -> {
            JSONObject pedia = byId(s, "pedia", r.need("pediaId"));
            return new JSONObject().fluentPut("title", pedia.getString("title")).fluentPut("body", pedia.getString("body"));
        });
        s.route("/pub/health/hospital/disease/detail", r -> {
            JSONObject disease = byId(s, "diseases", r.need("diseaseId"));
            JSONObject content = disease.clone();
            JSONArray treats = new JSONArray();
            for (Object id : disease.getJSONArray("treats")) {
                JSONObject treat = byId(s, "treats", (String) id);
                treats.add(new JSONObject().fluentPut("id", treat.getString("id")).fluentPut("name", treat.getString("name")));
            }
            content.put("possibleTreatMethod", treats);
            content.put("relatedPedia", pediaOf(s, disease));
            return content;
        });
        s.route("/pub/health/hospital/treat/detail", r -> byId(s, "treats", r.need("diseaseId")));
        s.route("/pub/health/hospital/diagnose/session/create", r -> {
            JSONObject session = new JSONObject().fluentPut("diagnoseSessionId", s.store.newId()).fluentPut("partyId", r.partyId());
            s.store.insert("health_diagnose_sessions", session);
            return diagnose(s, session.getString("diagnoseSessionId"), r.need("question"));
        });
        s.route("/pub/health/hospital/diagnose/session/item/create", r -> {
            String id = r.need("diagnoseSessionId");
            if (s.store.find("health_diagnose_sessions", "diagnoseSessionId", id) == null) throw new Fail("问诊已结束");
            return diagnose(s, id, r.need("question"));
        });
    }

    static JSONObject byId(StubServer s, String list, String id) throws Fail {
        for (Object each : s.data.list("health", list)) if (id.equals(((JSONObject) each).getString("id"))) return (JSONObject) each;
        throw new Fail("没有找到");
    }

    static JSONArray pediaOf(StubServer s, JSONObject disease) throws Fail {
        JSONArray pedia = new JSONArray();
        for (Object id : disease.getJSONArray("pedia")) {
            JSONObject one = byId(s, "pedia", (String) id);
            pedia.add(new JSONObject().fluentPut("id", one.getString("id")).fluentPut("title", one.getString("title")).fluentPut("url", ""));
        }
        return pedia;
    }

    /** The diseases whose keywords the question names, most likely first. */
    static JSONObject diagnose(StubServer s, String sessionId, String question) throws Fail {
        JSONArray possible = new JSONArray(), pedia = new JSONArray();
        for (Object each : s.data.list("health", "diseases")) {
            JSONObject disease = (JSONObject) each;
            int hits = 0;
            for (Object keyword : disease.getJSONArray("keywords")) if (question.contains((String) keyword)) hits++;
            if (hits == 0) continue;
            possible.add(new JSONObject().fluentPut("id", disease.getString("id")).fluentPut("name", disease.getString("name"))
                    .fluentPut("rate", String.valueOf(Math.min(99, disease.getIntValue("rate") + 5 * hits))));
            pedia.addAll(pediaOf(s, disease));
        }
        possible.sort(Comparator.comparingInt(x -> -Integer.parseInt(((JSONObject) x).getString("rate"))));
        s.store.insert("health_diagnose_items", new JSONObject().fluentPut("diagnoseSessionId", sessionId).fluentPut("question", question)
                .fluentPut("diseases", possible.size()));
        JSONObject content = new JSONObject();
        content.put("diagnoseSessionId", sessionId);
        content.put("answerType", possible.isEmpty() ? "TEXT" : "DIAGNOSE");
        content.put("title", possible.isEmpty() ? "没有找到相关的疾病，请描述更多症状" : "根据您的描述，可能的疾病如下");
        content.put("possibleDesease", possible);
        content.put("relatedPedia", pedia);
        return content;
    }

    // ------------------------------------------------------------------ children and vaccines

    private static void registerVaccines(StubServer s) {
        s.route("/apptv/vaccine/createVaccineTargetPerson", r -> {
            long birth = r.lng("birthDate", 0);
            if (birth <= 0 || birth > System.currentTimeMillis()) throw new Fail("请选择正确的出生日期");
            JSONObject child = new JSONObject();
            child.put("partyId", s.store.newId());
            child.put("parentPartyId", r.partyId());
            child.put("firstName", r.need("firstName"));
            child.put("lastName", r.str("lastName"));
            child.put("gender", r.str("sex"));
            child.put("birthDate", birth);
            child.put("headImgKey", r.str("headImg"));
            s.store.insert("health_children", child);
            return child.getString("partyId");
        });
        s.route("/apptv/vaccine/findMyCanSeeVaccineBookChildren", r -> {
            String me = r.partyId();
            JSONArray list = new JSONArray();
            for (JSONObject child : s.store.where("health_children", x -> me.equals(x.getString("parentPartyId")))) list.add(babyEntity(s, child));
            return list;
        });
        s.route("/apptv/vaccine/updateChildProfile", r -> {
            JSONObject child = child(s, r.need("partyId"), r.partyId());
            if (!r.str("firstName").isEmpty()) child.put("firstName", r.str("firstName"));
            if (r.params.containsKey("lastName")) child.put("lastName", r.str("lastName"));
            if (!r.str("headImgKey").isEmpty()) child.put("headImgKey", r.str("headImgKey"));
            if (r.lng("birthDate", 0) > 0) child.put("birthDate", r.lng("birthDate", 0));
            return babyEntity(s, child);
        });
        s.route("/apptv/vaccine/findVaccineBookListVO", r -> {
            JSONObject child = child(s, r.need("childPartyId"), r.partyId());
            JSONArray book = new JSONArray();
            for (JSONObject vaccine : vaccines(s, child)) {
                JSONObject page = null;
                for (Object each : book) if (((JSONObject) each).getString("itemName").equals(vaccine.getString("itemName"))) page = (JSONObject) each;
                if (page == null) {
                    page = new JSONObject().fluentPut("itemName", vaccine.getString("itemName")).fluentPut("vaccineItems", new JSONArray());
                    book.add(page);
                }
                page.getJSONArray("vaccineItems").add(vaccine);
            }
            return book;
        });
        s.route("/apptv/vaccine/findVaccineStatusVOList", r -> s.data.object("health", "vaccineStatus"));
        s.route("/apptv/vaccine/createOrUpdateVaccineStatus", r -> {
            JSONObject child = child(s, r.need("childPartyId"), r.partyId());
            String infoId = r.need("infoId"), statusId = r.need("statusId");
            boolean known = false;
            for (Object each : s.data.object("health", "vaccineStatus").getJSONArray("statusItemList")) {
                JSONObject status = (JSONObject) each;
                if (!statusId.equals(status.getString("statusId"))) continue;
                known = true;
                if (status.getBooleanValue("dateSelect") && r.lng("vaccinateDate", 0) <= 0) throw new Fail("请选择接种日期");
            }
            if (!known) throw new Fail("接种状态无效");
            s.store.delete("health_vaccine_signs", x -> child.getString("partyId").equals(x.getString("childPartyId")) && infoId.equals(x.getString("infoId")));
            s.store.insert("health_vaccine_signs", new JSONObject().fluentPut("childPartyId", child.getString("partyId")).fluentPut("infoId", infoId)
                    .fluentPut("statusId", statusId).fluentPut("vaccinateDate", r.lng("vaccinateDate", System.currentTimeMillis())));
            return null;
        });
    }

    static JSONObject child(StubServer s, String childId, String me) throws Fail {
        JSONObject child = s.store.first("health_children", x -> childId.equals(x.getString("partyId")) && me.equals(x.getString("parentPartyId")));
        if (child == null) throw new Fail("没有该宝宝");
        return child;
    }

    /** The child's vaccine plan with each vaccine's status. */
    static List<JSONObject> vaccines(StubServer s, JSONObject child) {
        List<JSONObject> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Object each : s.data.list("health", "vaccines")) {
            JSONObject vaccine = ((JSONObject) each).clone();
            Calendar plan = Calendar.getInstance();
            plan.setTimeInMillis(child.getLongValue("birthDate"));
            plan.add(Calendar.MONTH, vaccine.getIntValue("monthAge"));
            vaccine.put("planTime", plan.getTimeInMillis());
            JSONObject sign = s.store.first("health_vaccine_signs", x -> child.getString("partyId").equals(x.getString("childPartyId"))
                    && vaccine.getString("infoId").equals(x.getString("infoId")));
            String status = sign == null ? "2" : sign.getString("statusId");
            if ("1".equals(status)) {
                vaccine.put("statusName", "已接种");
                vaccine.put("vaccineTime", sign.getLongValue("vaccinateDate"));
            } else if ("3".equals(status)) {
                vaccine.put("statusName", "无需接种");
            } else {
                vaccine.put("statusName", plan.getTimeInMillis() < now - 24L * 3600 * 1000 ? "已逾期" : "未接种");
            }
            list.add(vaccine);
        }
        return list;
    }

    static JSONObject babyEntity(StubServer s, JSONObject child) {
        JSONObject baby = new JSONObject();
        baby.putAll(child);
        String key = child.getString("headImgKey");
        baby.put("profileImgUrl", key == null || key.isEmpty() ? "" : s.base() + "/dl/" + key);
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(child.getLongValue("birthDate"));
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) months--;
        months = Math.max(0, months);
        baby.put("ageName", months >= 12 ? months / 12 + "岁" + (months % 12 > 0 ? months % 12 + "个月" : "") : months + "个月");
        JSONArray next = new JSONArray();
        for (JSONObject vaccine : vaccines(s, child)) {
            String status = vaccine.getString("statusName");
            if (next.size() < 2 && ("未接种".equals(status) || "已逾期".equals(status))) next.add(vaccine);
        }
        baby.put("vaccineList", next);
        if (next.isEmpty()) {
            baby.put("nextVaccineDays", -1);
            baby.put("tabItemName", "");
        } else {
            JSONObject first = next.getJSONObject(0);
            long days = (first.getLongValue("planTime") - System.currentTimeMillis()) / (24L * 3600 * 1000);
            baby.put("nextVaccineDays", Math.max(0, days));
            baby.put("tabItemName", first.getString("itemName"));
        }
        return baby;
    }

    // ------------------------------------------------------------------ care-home members

    private static void registerMembers(StubServer s) {
        s.route("/app/findGeraMembers", r -> {
            String me = r.partyId();
            JSONArray list = new JSONArray();
            for (JSONObject member : s.store.where("health_members", x -> me.equals(x.getString("carer")))) list.add(memberView(s, member));
            return list;
        });
        s.route("/app/geraMember/addOrUpdateMember", r -> {
            String me = r.partyId(), mobile = r.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            JSONObject member = r.str("partyId").isEmpty() ? null
                    : s.store.first("health_members", x -> r.str("partyId").equals(x.getString("partyId")) && me.equals(x.getString("carer")));
            if (member == null) {
                member = new JSONObject().fluentPut("partyId", s.store.newId()).fluentPut("carer", me).fluentPut("createdDate", System.currentTimeMillis());
                s.store.insert("health_members", member);
            }
            member.put("firstName", r.need("firstName"));
            member.put("lastName", r.str("lastName"));
            member.put("mobile", mobile);
            String head = r.str("headImg").isEmpty() ? r.str("headImgKey") : r.str("headImg");
            if (!head.isEmpty()) member.put("headImg", head);
            return member.getString("partyId");
        });
        s.route("/app/geraMember/deleteMember", r -> {
            String me = r.partyId(), id = r.need("partyId");
            if (s.store.delete("health_members", x -> id.equals(x.getString("partyId")) && me.equals(x.getString("carer"))) == 0) throw new Fail("没有该成员");
            return null;
        });
        s.route("/app/geraMember/queryMemberByMobile", r -> {
            String me = r.partyId(), id = r.need("partyId");
            JSONObject member = s.store.find("health_members", "partyId", id);
            JSONObject view = member == null ? new JSONObject() : memberView(s, member);
            view.put("partyId", id);
            view.put("inMyGera", member != null && me.equals(member.getString("carer")));
            view.put("inOtherGera", member != null && !me.equals(member.getString("carer")));
            return view;
        });
        // Face recognition stands in as matching the picture's bytes with a registered one.
        s.route("/app/geraMember/faceRecognition/registMember", r -> {
            String me = r.partyId(), id = r.need("partyId");
            JSONObject member = s.store.first("health_members", x -> id.equals(x.getString("partyId")) && me.equals(x.getString("carer")));
            if (member == null) throw new Fail("没有该成员");
            byte[] face = s.store.file(r.need("imgKey"));
            if (face == null) throw new Fail("图片不存在");
            member.put("faceImg", r.str("imgKey"));
            member.put("faceHash", java.util.Arrays.hashCode(face));
            return memberView(s, member);
        });
        s.route("/app/geraMember/faceRecognition/findByImg", r -> {
            String me = r.partyId();
            byte[] face = s.store.file(r.need("imgKey"));
            if (face == null) throw new Fail("图片不存在");
            int hash = java.util.Arrays.hashCode(face);
            JSONObject member = s.store.first("health_members", x -> me.equals(x.getString("carer")) && x.get("faceHash") != null && x.getIntValue("faceHash") == hash);
            if (member == null) throw new Fail("没有识别到成员，请先采集头像");
            return memberView(s, member);
        });
        s.route("/app/commuhealth/oldmeninfo/submit", r -> {
            JSONObject member = s.store.find("health_members", "partyId", r.need("partyId"));
            if (member == null) throw new Fail("没有该成员");
            s.store.insert("health_member_measures", new JSONObject().fluentPut("qrCode", r.need("qrCode")).fluentPut("partyId", member.getString("partyId")));
            return null;
        });
        s.route("/app/commuhealth/measure/complete", r -> {
            String code = r.need("qrCode");
            JSONArray list = new JSONArray();
            for (JSONObject row : s.store.where("health_member_measures", x -> code.equals(x.getString("qrCode")))) {
                JSONObject member = s.store.find("health_members", "partyId", row.getString("partyId"));
                if (member != null) list.add(memberView(s, member));
            }
            return list;
        });
    }

    static JSONObject memberView(StubServer s, JSONObject member) {
        JSONObject view = new JSONObject();
        view.put("partyId", member.getString("partyId"));
        view.put("firstName", member.getString("firstName"));
        view.put("lastName", member.getString("lastName"));
        view.put("telePhone", new JSONObject().fluentPut("countryCode", "86").fluentPut("contactNumber", member.getString("mobile")));
        String head = member.getString("headImg");
        view.put("profileImgUrl", head == null ? "" : s.base() + "/dl/" + head);
        view.put("faceRegisted", member.get("faceImg") != null);
        view.put("createdDate", member.getLongValue("createdDate"));
        return view;
    }

    /** The address of a picture of data/, served from the stand-in's files. */
    static String image(StubServer s, String name) {
        if (s.store.file(name) == null) {
            try {
                s.store.putFile(name, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), name)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return s.base() + "/dl/" + name;
    }

    /** The party the request is about: its partyId, else the logged-in user. */
    static String who(Request r) throws Fail {
        return r.str("partyId").isEmpty() ? r.partyId() : r.str("partyId");
    }
}
