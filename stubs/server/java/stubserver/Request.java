/*
 * Server stand-in: one request to it, with its form parameters (url-encoded or multipart), the
 * files of a multipart body, and the account of the session it carries.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private final StubServer server;

    private Request(StubServer server, String path) {
        this.server = server;
        this.path = path;
    }

    static Request parse(StubServer server, HttpExchange exchange, byte[] body) {
        Request request = new Request(server, exchange.getRequestURI().getPath());
        request.form(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            request.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            request.form(new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private void form(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(name, value);
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headerStart = start + mark.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0) break;
            int next = indexOf(body, mark, headerEnd);
            if (next < 0) break;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (name != null) {
                if (headers.contains("filename=")) files.put(name, content);
                else params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) at = headers.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The parameter, or "" when it wasn't sent. */
    public String str(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** The parameter; refused when it is missing or empty. */
    public String need(String name) throws StubServer.Fail {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) throw new StubServer.Fail("缺少参数 " + name);
        return value;
    }

    public int integer(String name, int fallback) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public long lng(String name, long fallback) {
        try {
            return Long.parseLong(str(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double dbl(String name, double fallback) {
        try {
            return Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean bool(String name) {
        return "true".equalsIgnoreCase(str(name)) || "1".equals(str(name));
    }

    /** The account of the request's session; refused (as an expired session) without one. */
    public JSONObject user() throws StubServer.Fail {
        JSONObject account = server.store.session(str("sessionID"));
        if (account == null) throw new StubServer.Fail(100001, "请重新登录");
        return account;
    }

    /** The party id of the request's session. */
    public String partyId() throws StubServer.Fail {
        return user().getString("partyId");
    }
}
