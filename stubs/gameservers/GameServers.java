// Stand-in for the game's own servers (www.gameserver.example, scores.example, www.promo-host.example,
// www.game-data.example): a small http server on this machine. A run reaches it as its http proxy
// (-Dhttp(s).proxyHost=localhost -Dhttp(s).proxyPort=<port>), so the code's URLs stay as they are. It
// answers the game's scripts from what players pushed to it and serves the files put to it (PUT
// http(s)://<host>/<path>). An https tunnel (CONNECT) gets TLS with its own certificate for
// www.game-data.example and graph.facebook.com (gameservers.p12 here, read from the project root;
// truststore.p12 holds the certificate alone for a run to trust; password "gameservers"), then the
// same answers as plain http.
package gameservers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class GameServers {
    private static final Pattern SCRIPT = Pattern.compile("/taptapdash/fb/(\\w+?)(?:_(\\d+))?\\.php");

    private static final char[] PASSWORD = "gameservers".toCharArray();

    /** The port the run reaches; it hands each connection on to the http server. */
    private final ServerSocket front;
    private final HttpServer server;
    private final SSLSocketFactory tls;
    /** Files by host and path. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** By world and id: "level|tile|score|lang", and crowns as "0101...". */
    private final Map<String, String> progress = new HashMap<>();
    private final Map<String, String> crowns = new HashMap<>();
    /** Survival: by id, the best {level, tile} of each day; and the players counted per day and level. */
    private final Map<String, TreeMap<Integer, int[]>> survival = new HashMap<>();
    private final Map<String, List<Integer>> totals = new HashMap<>();

    private GameServers(int port) {
        try (InputStream in = new FileInputStream("stubs/gameservers/gameservers.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            tls = context.getSocketFactory();
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            front = new ServerSocket();
            front.bind(new InetSocketAddress("localhost", port));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        daemon(this::accept);
    }

    /** Starts an empty stand-in; port 0 takes a free port. */
    public static GameServers start(int port) {
        return new GameServers(port);
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        try {
            front.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) {
        GameServers servers = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Game servers stand-in on localhost:" + servers.port());
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                daemon(() -> tunnel(client));
            } catch (IOException ignored) {
            }
        }
    }

    /** Hands a connection on to the http server; a CONNECT tunnel is answered and then speaks TLS. */
    private void tunnel(Socket client) {
        try (Socket inner = new Socket("localhost", server.getAddress().getPort())) {
            String line = readLine(client.getInputStream());
            Socket outer = client;
            if (line.startsWith("CONNECT ")) {
                while (!readLine(client.getInputStream()).isEmpty()) {
                    // the tunnel's headers are not needed
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
                SSLSocket secure = (SSLSocket) tls.createSocket(client, null, client.getPort(), true);
                secure.setUseClientMode(false);
                outer = secure;
            } else {
                inner.getOutputStream().write((line + "\r\n").getBytes("ISO-8859-1"));
            }
            Socket from = outer;
            daemon(() -> copy(from, inner));
            copy(inner, outer);
        } catch (IOException ignored) {
        } finally {
            close(client);
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException ignored) {
        }
        close(from);
        close(to);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) if (c != '\r') line.append((char) c);
        return line.toString();
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] answer = null;
        synchronized (this) {
            switch (exchange.getRequestMethod()) {
                case "PUT": files.put(host + path, body); answer = new byte[0]; break;
                // A GET to graph.facebook.com gets back only the bytes a run earlier PUT at the
                // same host and path, and 404 with no body otherwise. The query string plays no
                // part, since only the path is used as the key, so the fields and access token a
                // graph request sends change nothing. The real Graph API instead builds its JSON
                // answer from the node and fields asked for.
                case "GET": answer = files.get(host + path); break;
                case "POST":
                    Matcher m = SCRIPT.matcher(path);
                    if (m.matches()) {
                        String result = script(m.group(1), m.group(2) == null ? "0" : m.group(2), form(new String(body, "UTF-8")));
                        if (result != null) answer = result.getBytes("UTF-8");
                    }
                    break;
                default: break;
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
        exchange.close();
    }

    private String script(String name, String world, Map<String, List<String>> form) {
        String id = first(form, "fb_id");
        String key = world + "/" + id;
        switch (name) {
            case "push_data": {
                // Keeps the best level (then tile) and the best score pushed.
                String[] got = first(form, "data").split("\\|");
                String old = progress.get(key);
                if (old != null) {
                    String[] had = old.split("\\|");
                    int level = Integer.parseInt(got[0]), tile = Integer.parseInt(got[1]);
                    int oldLevel = Integer.parseInt(had[0]), oldTile = Integer.parseInt(had[1]);
                    if (oldLevel > level || oldLevel == level && oldTile > tile) {
                        got[0] = had[0];
                        got[1] = had[1];
                    }
                    got[2] = "" + Math.max(Integer.parseInt(got[2]), Integer.parseInt(had[2]));
                }
                progress.put(key, String.join("|", got));
                return progress.get(key);
            }
            case "get_data": {
                List<String> found = new ArrayList<>();
                for (String friend : all(form, "fb_id[]")) {
                    String data = progress.get(world + "/" + friend);
                    if (data != null) found.add(friend + ":" + data);
                }
                return String.join(",", found);
            }
            case "push_crowns": {
                // A crown once pushed stays.
                String got = first(form, "data");
                String had = crowns.containsKey(key) ? crowns.get(key) : "";
                StringBuilder merged = new StringBuilder();
                for (int i = 0; i < Math.max(got.length(), had.length()); i++) {
                    boolean crown = i < got.length() && got.charAt(i) == '1' || i < had.length() && had.charAt(i) == '1';
                    merged.append(crown ? '1' : '0');
                }
                crowns.put(key, merged.toString());
                return merged.toString();
            }
            case "delete_data":
                progress.remove(key);
                crowns.remove(key);
                return "";
            case "push_n_get_friends": {
                // Records "id:day:level:tile:day:level:tile" of the player and the friends, the
                // last two days each ("-" where a day is missing).
                int day = Integer.parseInt(first(form, "day"));
                int[] got = {Integer.parseInt(first(form, "level")), Integer.parseInt(first(form, "tile"))};
                TreeMap<Integer, int[]> days = survival.computeIfAbsent(id, k -> new TreeMap<>());
                int[] had = days.get(day);
                if (had == null || had[0] < got[0] || had[0] == got[0] && had[1] < got[1]) days.put(day, got);
                List<String> ids = new ArrayList<>(all(form, "friends_id[]"));
                ids.add(0, id);
                List<String> records = new ArrayList<>();
                for (String player : ids) {
                    TreeMap<Integer, int[]> known = survival.get(player);
                    if (known == null) continue;
                    StringBuilder record = new StringBuilder(player);
                    Integer d = known.lastKey();
                    for (int i = 0; i < 2; i++) {
                        if (d == null) {
                            record.append(":-:-:-");
                        } else {
                            record.append(':').append(d).append(':').append(known.get(d)[0]).append(':').append(known.get(d)[1]);
                            d = known.lowerKey(d);
                        }
                    }
                    records.add(record.toString());
                }
                return String.join(",", records);
            }
            case "push_total": {
                // One more player reached this level on this day.
                List<Integer> counts = totals.computeIfAbsent(first(form, "day"), k -> new ArrayList<>());
                int level = Integer.parseInt(first(form, "level"));
                while (counts.size() <= level) counts.add(0);
                counts.set(level, counts.get(level) + 1);
                return "";
            }
            case "get_total": {
                // Players per level of the day, "n0:n1:...".
                List<Integer> counts = totals.get(first(form, "day"));
                StringBuilder result = new StringBuilder();
                for (int i = 0; counts != null && i < counts.size(); i++) {
                    if (i > 0) result.append(':');
                    result.append(counts.get(i));
                }
                return result.toString();
            }
            default:
                return null;
        }
    }

    private static String first(Map<String, List<String>> form, String name) {
        List<String> values = all(form, name);
        return values.isEmpty() ? "" : values.get(0);
    }

    private static List<String> all(Map<String, List<String>> form, String name) {
        return form.containsKey(name) ? form.get(name) : new ArrayList<>();
    }

    private static Map<String, List<String>> form(String body) throws IOException {
        Map<String, List<String>> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            form.computeIfAbsent(name, k -> new ArrayList<>()).add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim());
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
