/*
 * Server stand-in: what the app posts, kept in memory as tables of JSON rows, the sessions of
 * logged-in accounts, and uploaded files.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(10000);

    private Map<String, List<JSONObject>> startTables = new ConcurrentHashMap<>();
    private Map<String, byte[]> startFiles = new ConcurrentHashMap<>();

    /** Keeps what the parts stored at start (their seeded rows) to go back to. */
    void keepAsStart() {
        startTables = copy(tables);
        startFiles = new ConcurrentHashMap<>(files);
    }

    /** Forgets all that was stored since the start: tables, sessions and files. */
    public void backToStart() {
        tables.clear();
        tables.putAll(copy(startTables));
        sessions.clear();
        files.clear();
        files.putAll(startFiles);
    }

    private static Map<String, List<JSONObject>> copy(Map<String, List<JSONObject>> from) {
        Map<String, List<JSONObject>> to = new ConcurrentHashMap<>();
        for (Map.Entry<String, List<JSONObject>> table : from.entrySet()) {
            List<JSONObject> rows = Collections.synchronizedList(new ArrayList<>());
            synchronized (table.getValue()) {
                for (JSONObject row : table.getValue()) rows.add(com.alibaba.fastjson.JSON.parseObject(row.toJSONString()));
            }
            to.put(table.getKey(), rows);
        }
        return to;
    }

    /** The rows of a table, oldest first (a synchronized list: iterate in synchronized(list)). */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** A new id, unique in this server's life. */
    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public JSONObject insert(String table, JSONObject row) {
        table(table).add(row);
        return row;
    }

    /** A copy of the rows that match, oldest first. */
    public List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = table(table);
        List<JSONObject> found = new ArrayList<>();
        synchronized (rows) {
            for (JSONObject row : rows) if (test.test(row)) found.add(row);
        }
        return found;
    }

    public JSONObject first(String table, Predicate<JSONObject> test) {
        List<JSONObject> found = where(table, test);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first row whose field has the value. */
    public JSONObject find(String table, String field, Object value) {
        return first(table, row -> value != null && value.toString().equals(row.getString(field)));
    }

    public int delete(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = table(table);
        synchronized (rows) {
            int before = rows.size();
            rows.removeIf(test);
            return before - rows.size();
        }
    }

    /** A page of a list: pageIndex counts from firstIndex (0 or 1, as the app sends it). */
    public static <T> List<T> page(List<T> list, int pageIndex, int pageSize, int firstIndex) {
        if (pageSize <= 0) return list;
        int from = Math.max(0, (pageIndex - firstIndex) * pageSize);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    public String openSession(String partyId) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, partyId);
        return token;
    }

    public void closeSession(String token) {
        if (token != null) sessions.remove(token);
    }

    /** The party a session belongs to, or null. */
    public String sessionParty(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The account of a session, or null. */
    public JSONObject session(String token) {
        String partyId = token == null ? null : sessions.get(token);
        return partyId == null ? null : find("accounts", "partyId", partyId);
    }

    public void putFile(String key, byte[] data) {
        files.put(key, data);
    }

    public byte[] file(String key) {
        return files.get(key);
    }
}
