/*
 * Server stand-in: push. The app's IM client connects to ws://host:port/ws?sessionID=<token>;
 * when one user's action concerns another, the endpoint sends that user the message the app's
 * IMClient parses.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Push extends WebSocketServer {
    private final StubServer server;
    private final Map<String, List<WebSocket>> sockets = new ConcurrentHashMap<>();

    Push(StubServer server, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.server = server;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        String query = handshake.getResourceDescriptor();
        String token = query.contains("sessionID=") ? query.substring(query.indexOf("sessionID=") + 10).split("&")[0] : "";
        JSONObject account = server.store.session(token);
        if (account == null) {
            socket.close(1008, "no session");
            return;
        }
        socket.setAttachment(account.getString("partyId"));
        sockets.computeIfAbsent(account.getString("partyId"), k -> new CopyOnWriteArrayList<>()).add(socket);
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        Object partyId = socket.getAttachment();
        if (partyId != null && sockets.containsKey(partyId.toString())) sockets.get(partyId.toString()).remove(socket);
    }

    @Override
    public void onMessage(WebSocket socket, String message) {
        // Heartbeats from the app: answered with the same text.
        socket.send(message);
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        if (socket == null) e.printStackTrace();
    }

    @Override
    public void onStart() {
    }

    /** Sends a message to every open socket of the user; false when the user has none open. */
    public boolean send(String partyId, Object message) {
        List<WebSocket> list = sockets.get(partyId);
        if (list == null || list.isEmpty()) return false;
        String text = message instanceof String ? (String) message : JSON.toJSONString(message);
        for (WebSocket socket : list) if (socket.isOpen()) socket.send(text);
        return true;
    }
}
