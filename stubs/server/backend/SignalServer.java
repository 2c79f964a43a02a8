/*
 * Stand-in for the SFU signalling server that bjyrtcsdk.SFUSession talks to (a server that commands
 * media servers; none here). A plain WebSocket server on 127.0.0.1 that answers join, get-servers,
 * publish, subscribe and unpublish as the client expects. Tests pass its url() as the session's
 * signalling URL. The answers carry an SDP made from the offer's own m-lines.
 * A connection is the user its tokenId was issued for (issueToken, as the live backend hands a
 * room's WebRTC token out); a token it did not issue falls back to the userNumber parameter.
 * It also takes the stats log socket (log server address + "/ws/") and keeps what is sent there in logs.
 * A joiner hears of the streams already published (pub-ready), as an SFU announces them; joins and the
 * subscriptions it answers are kept in seen. secure(port) is the SFU of the live-class stand-in's WebRTC
 * rooms: TLS (wss://) with the stand-in's own certificate (stubs/server/tls/signal.p12).
 * The live-class stand-in (LiveApi) reuses its socket handling through converse().
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SignalServer {
    private final ServerSocket server;
    private final List<OutputStream> clients = new CopyOnWriteArrayList<>();
    /** Who publishes, with their stream's props. */
    private final Map<String, JsonElement> publishers = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final List<JsonObject> logs = new CopyOnWriteArrayList<>();
    /** What the server did for whom, in order: "join USER", "subscribe USER FEED". */
    public final List<String> seen = new CopyOnWriteArrayList<>();

    public SignalServer() throws IOException {
        this(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
    }

    private SignalServer(ServerSocket server) {
        this.server = server;
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s), "signal-client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "signal-server");
        t.setDaemon(true);
        t.start();
    }

    /** The SFU on that port of this machine over TLS, with the stand-in's certificate (for 127.0.0.1 and localhost). */
    public static SignalServer secure(int port) throws IOException {
        char[] password = "stand-in".toCharArray();
        try (InputStream in = Files.newInputStream(Backend.root().resolve("stubs/server/tls/signal.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(km.getKeyManagers(), null, null);
            for (int tries = 0; ; tries++) {
                try {
                    return new SignalServer(tls.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress()));
                } catch (BindException e) {
                    // another run on this machine still holds the port
                    if (tries == 600) throw e;
                    Thread.sleep(500);
                }
            }
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    public String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/signal";
    }

    protected int port() {
        return server.getLocalPort();
    }

    /** A signalling token for one user of the room. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            converse(handshake(in, out), in, out);
            s.close();
        } catch (Exception e) {
            // client gone
        }
    }

    /** Answers a client's WebSocket handshake; gives the request target (path and query). */
    static String handshake(DataInputStream in, OutputStream out) throws Exception {
        String key = null, protocol = null, line;
        String request = readLine(in);
        while (!(line = readLine(in)).isEmpty()) {
            if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            if (line.toLowerCase().startsWith("sec-websocket-protocol:")) protocol = line.substring(23).trim();
        }
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n"
                + (protocol != null ? "Sec-WebSocket-Protocol: " + protocol + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        return request.substring(request.indexOf(' ') + 1, request.lastIndexOf(' '));
    }

    /** One client's messages after the handshake, until it closes. */
    protected void converse(String target, DataInputStream in, OutputStream out) throws Exception {
        int q = target.indexOf('?');
        String query = q < 0 ? "" : target.substring(q + 1);
        clients.add(out);
        String userId = tokens.getOrDefault(param(query, "tokenId"), param(query, "userNumber"));
        String text;
        while ((text = readFrame(in, out)) != null) {
            handle(out, userId, new JsonParser().parse(text).getAsJsonObject());
        }
        clients.remove(out);
    }

    private void handle(OutputStream out, String userId, JsonObject msg) throws IOException {
        String type = msg.get("type").getAsString();
        JsonObject reply = new JsonObject();
        switch (type) {
            case "join":
                reply.addProperty("type", "joined");
                reply.addProperty("sessionId", Integer.toHexString(System.identityHashCode(out)));
                reply.addProperty("userId", userId);
                reply.add("stun_servers", new JsonArray());
                send(out, reply);
                seen.add("join " + userId);
                for (Map.Entry<String, JsonElement> p : publishers.entrySet()) {
                    if (!p.getKey().equals(userId)) send(out, pubReady(p.getKey(), p.getValue()));
                }
                break;
            case "get-servers":
                reply.addProperty("type", "get-servers");
                reply.addProperty("servers", "127.0.0.1");
                send(out, reply);
                break;
            case "publish":
                reply.addProperty("type", "pub-answer");
                reply.addProperty("sdp", answer(msg.get("sdp").getAsString()));
                reply.addProperty("server", "127.0.0.1");
                send(out, reply);
                publishing(userId, msg.has("stream_props") ? msg.get("stream_props") : new JsonObject());
                break;
            case "subscribe":
                String feed = msg.get("feed").getAsString();
                if (!publishers.containsKey(feed)) {
                    JsonObject error = new JsonObject();
                    error.addProperty("code", 10007);
                    error.addProperty("message", "publisher not available");
                    reply.addProperty("type", "sub-answer");
                    reply.add("error", error);
                } else {
                    reply.addProperty("type", "sub-answer");
                    reply.addProperty("feed", feed);
                    reply.addProperty("server", "127.0.0.1");
                    reply.addProperty("sdp", answer(msg.get("sdp").getAsString()));
                    seen.add("subscribe " + userId + " " + feed);
                }
                send(out, reply);
                break;
            case "unpublish":
                publishers.remove(userId);
                reply.addProperty("type", "unpublished");
                reply.addProperty("userId", userId);
                reply.addProperty("reason", "normal");
                for (OutputStream c : clients) send(c, reply);
                break;
            default:
                logs.add(msg);
                break;
        }
    }

    /** A user's stream goes out through a media server (say a room's teacher on stage): everyone here hears of it. */
    public void publishing(String userId, JsonElement streamProps) throws IOException {
        publishers.put(userId, streamProps);
        for (OutputStream c : clients) send(c, pubReady(userId, streamProps));
    }

    private static JsonObject pubReady(String userId, JsonElement streamProps) {
        JsonObject ready = new JsonObject();
        ready.addProperty("type", "pub-ready");
        ready.addProperty("userId", userId);
        ready.addProperty("server", "127.0.0.1");
        ready.add("stream_props", streamProps);
        return ready;
    }

    /** An answer that accepts the offer's m-lines. */
    private static String answer(String offer) {
        return offer.replaceFirst("o=- \\d+", "o=- " + System.nanoTime());
    }

    private static String param(String query, String name) {
        for (String p : query.split("&")) {
            if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
        }
        return "";
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return b.toString("UTF-8");
    }

    /** Reads one client frame; answers pings; null when the client closes. */
    static String readFrame(DataInputStream in, OutputStream out) throws IOException {
        while (true) {
            int b0 = in.read();
            if (b0 == -1) return null;
            int b1 = in.read();
            long len = b1 & 0x7f;
            if (len == 126) len = in.readUnsignedShort();
            else if (len == 127) len = in.readLong();
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) in.readFully(mask);
            byte[] data = new byte[(int) len];
            in.readFully(data);
            for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
            int op = b0 & 0x0f;
            if (op == 8) return null;
            if (op == 9) frame(out, 0xA, data);
            if (op == 1) return new String(data, StandardCharsets.UTF_8);
        }
    }

    static void send(OutputStream out, JsonObject msg) throws IOException {
        frame(out, 1, msg.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void frame(OutputStream out, int op, byte[] data) throws IOException {
        synchronized (out) {
            out.write(0x80 | op);
            if (data.length < 126) {
                out.write(data.length);
            } else {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length & 0xff);
            }
            out.write(data);
            out.flush();
        }
    }
}
