// Replacement for the live lesson's chat server: a socket.io relay (netty-socketio 1.7, the protocol the
// socket.io-client 1.0 in the app speaks). A client joins the room named by the "room" query parameter of its
// URL; "login" {id, avater, name} makes it known to the room ("online" to everybody for the newcomer, and to the
// newcomer for everybody already there), "send message" (content, type) is relayed to the whole room as
// "message" {type, date, content}, and a disconnect sends "offline" {id} to the room.
package com.bellenor.stub;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.MultiTypeArgs;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;
import com.corundumstudio.socketio.listener.MultiTypeEventListener;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ChatServer {

    private final int port;
    private SocketIOServer server;
    /** room -> (session -> user) of the clients that sent "login". */
    private final Map<String, Map<UUID, Map<String, Object>>> rooms = new HashMap<String, Map<UUID, Map<String, Object>>>();

    /** @param port 0 = a free port */
    public ChatServer(int port) throws IOException {
        if (port == 0) {
            ServerSocket probe = new ServerSocket(0);
            port = probe.getLocalPort();
            probe.close();
        }
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void start() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // a restart on the same port must not wait for the old connections' TIME_WAIT
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        server.addConnectListener(new com.corundumstudio.socketio.listener.ConnectListener() {
            @Override
            public void onConnect(SocketIOClient client) {
                client.joinRoom(room(client));
            }
        });
        server.addEventListener("login", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                String room = room(client);
                Map<String, Object> user = new LinkedHashMap<String, Object>();
                user.put("id", data.get("id"));
                user.put("avater", data.get("avater"));
                user.put("name", data.get("name"));
                List<Map<String, Object>> present;
                synchronized (ChatServer.this) {
                    Map<UUID, Map<String, Object>> users = users(room);
                    present = new ArrayList<Map<String, Object>>(users.values());
                    users.put(client.getSessionId(), user);
                }
                for (Map<String, Object> other : present) {
                    client.sendEvent("online", other);
                }
                server.getRoomOperations(room).sendEvent("online", user);
                if (ack.isAckRequested()) {
                    ack.sendAckData("ok");
                }
            }
        });
        server.addMultiTypeEventListener("send message", new MultiTypeEventListener() {
            @Override
            public void onData(SocketIOClient client, MultiTypeArgs args, AckRequest ack) {
                String room = room(client);
                Object content = args.size() > 0 ? args.get(0) : null;
                Object type = args.size() > 1 ? args.get(1) : "C";
                Map<String, Object> message = new LinkedHashMap<String, Object>();
                message.put("type", type);
                message.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                message.put("content", content);
                server.getRoomOperations(room).sendEvent("message", message);
                if (ack.isAckRequested()) {
                    ack.sendAckData("ok");
                }
            }
        }, Map.class, String.class);
        server.addDisconnectListener(new DisconnectListener() {
            @Override
            public void onDisconnect(SocketIOClient client) {
                String room = room(client);
                Map<String, Object> user;
                synchronized (ChatServer.this) {
                    user = users(room).remove(client.getSessionId());
                }
                if (user != null) {
                    Map<String, Object> gone = new LinkedHashMap<String, Object>();
                    gone.put("id", user.get("id"));
                    server.getRoomOperations(room).sendEvent("offline", gone);
                }
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private Map<UUID, Map<String, Object>> users(String room) {
        Map<UUID, Map<String, Object>> users = rooms.get(room);
        if (users == null) {
            users = new LinkedHashMap<UUID, Map<String, Object>>();
            rooms.put(room, users);
        }
        return users;
    }

    private static String room(SocketIOClient client) {
        String room = client.getHandshakeData().getSingleUrlParam("room");
        return room == null ? "" : room;
    }
}
