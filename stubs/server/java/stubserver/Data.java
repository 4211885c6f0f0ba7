/*
 * Server stand-in: the catalogues that no user creates (categories, products, services, songs,
 * food, vaccine plans, ads, versions ...), read from the JSON files in stubs/server/data.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Data {
    private final Path dir;
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    Data(String dir) {
        this.dir = Paths.get(dir);
    }

    /** The whole of data/<file>.json. */
    public Object file(String file) {
        return cache.computeIfAbsent(file, name -> {
            try {
                return JSON.parse(new String(Files.readAllBytes(dir.resolve(name + ".json")), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("stub data file missing: " + name, e);
            }
        });
    }

    /** An object of data/<file>.json (a file holding one JSON object). */
    public JSONObject object(String file, String key) {
        return ((JSONObject) file(file)).getJSONObject(key);
    }

    /** A list of data/<file>.json: the file itself when it is a list, else its entry under key. */
    public JSONArray list(String file, String key) {
        Object value = file(file);
        return value instanceof JSONArray ? (JSONArray) value : ((JSONObject) value).getJSONArray(key);
    }
}
